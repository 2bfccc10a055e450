/*
 * Wraps the UserInfoService login, phone, WeChat binding, payment and account-deletion calls as
 * Observables. Each method runs the same chain: the Retrofit call, ServerResponseFunc to reject
 * nonzero codes (logging out on 401), HttpResponseFunc as the error fallback, then
 * ObjectLoader.observe for DESTROY cancellation, retries and main-thread delivery.
 */
package com.ixberen.hud.http;

import com.ixberen.hud.bean.AliPayInfo;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.CodeInfo;
import com.ixberen.hud.bean.LoginUserInfo;
import com.ixberen.hud.bean.WxPayInfo;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

public class UserInfoLoader extends ObjectLoader {

    private final UserInfoService userInfoService;

    public UserInfoLoader(PublishSubject<LifeCycleEvent> lifecycleSubject) {
        super(lifecycleSubject);
        // Uses the shared Retrofit instance, so the interceptor's empty-value filtering and
        // headers apply to every call here.
        userInfoService = RetrofitHelper.getHelper().create(UserInfoService.class);
    }

    /**
     * 获取验证码
     */
    public Observable<CodeInfo> getCode(String phone, int type) {
        return observe(userInfoService.getCode(phone, type)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * Differs from getCode only in its endpoint and in taking type as a String.
     */
    public Observable<CodeInfo> getPhoneCode(String phone, String type) {
        return observe(userInfoService.getPhoneCode(phone, type)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 短信验证码登录
     */
    public Observable<LoginUserInfo> loginByCode(String phone, String code) {
        return observe(userInfoService.loginByCode(phone, code)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 极光一键登录
     */
    public Observable<LoginUserInfo> oneLogin(String loginToken) {
        return observe(userInfoService.oneLogin(loginToken)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 换绑手机号
     */
    public Observable<LoginUserInfo> rebinding(Map<String, String> map) {
        // Map entries are sent as form fields; entries with empty values are dropped by the
        // interceptor before sending.
        return observe(userInfoService.rebinding(map)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 微信登录
     */
    public Observable<LoginUserInfo> loginByWx(Map<String, String> map) {
        // The map's keys become form field names exactly as given.
        return observe(userInfoService.loginByWx(map)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 微信登录创建
     */
    public Observable<LoginUserInfo> loginByWx2(Map<String, String> map) {
        return observe(userInfoService.loginByWx2(map)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 绑定微信
     */
    public Observable<LoginUserInfo> bindWx(String openid, String wxtoken) {
        // openid and wxtoken are sent as form fields; an empty one is removed by the interceptor.
        return observe(userInfoService.bindWx(openid, wxtoken)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 解绑微信
     */
    public Observable<LoginUserInfo> unbindWx(String uuid) {
        // The uuid argument is sent under the form field name text.
        return observe(userInfoService.unbindWx(uuid)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 支付宝支付
     */
    public Observable<AliPayInfo> getOrderInfo(int deviceId, int months) {
        // deviceId and months are sent as form fields, and the response is parsed into AliPayInfo.
        return observe(userInfoService.getOrderInfo(deviceId, months)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 微信支付
     */
    public Observable<WxPayInfo> getWxOrderInfo(int deviceId, int months) {
        // Takes the same parameters as getOrderInfo but parses the response into WxPayInfo
        // instead.
        return observe(userInfoService.getWxOrderInfo(deviceId, months)
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

    /**
     * 删除账号
     */
    public Observable<Base<String>> delete() {
        // Sends no parameters; only the interceptor's headers, including any cached token, go with
        // it.
        return observe(userInfoService.delete()
                .map(new ServerResponseFunc())
                .onErrorResumeNext(new HttpResponseFunc()));
    }

}

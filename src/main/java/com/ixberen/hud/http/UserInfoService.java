/*
 * Retrofit interface for the user, login, WeChat, payment and account endpoints.
 */
package com.ixberen.hud.http;

import com.ixberen.hud.bean.AliPayInfo;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.CodeInfo;
import com.ixberen.hud.bean.LoginUserInfo;
import com.ixberen.hud.bean.WxPayInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the base URL and keeps its
 * path.
 */
interface UserInfoService {

    /**
     * type is sent as an int here but as a String in getPhoneCode.
     */
    @FormUrlEncoded
    @POST("wx/user/phone/reg/code")
    Observable<CodeInfo> getCode(@Field("phone") String phone, @Field("type") int type);

    @FormUrlEncoded
    @POST("wx/user/phone/code")
    Observable<CodeInfo> getPhoneCode(@Field("phone") String phone, @Field("type") String type);

    @FormUrlEncoded
    @POST("wx/user/phone/CreateUser/Bycode")
    Observable<LoginUserInfo> loginByCode(@Field("phone") String phone, @Field("code") String code);

    @FormUrlEncoded
    @POST("wx/user/phone/jiguang/loginTokenVerify")
    Observable<LoginUserInfo> oneLogin(@Field("loginToken") String loginToken);

    @FormUrlEncoded
    @POST("wx/user/phone/rebinding")
    Observable<LoginUserInfo> rebinding(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("wx/App/user/login")
    Observable<LoginUserInfo> loginByWx(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("wx/App/user/create")
    Observable<LoginUserInfo> loginByWx2(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("wx/App/user/wechartBinding")
    Observable<LoginUserInfo> bindWx(@Field("openid") String openid, @Field("wxtoken") String wxtoken);

    /**
     * The Java parameter is named uuid, but its form field name is text.
     */
    @FormUrlEncoded
    @POST("wx/App/user/wechartunBinding")
    Observable<LoginUserInfo> unbindWx(@Field("text") String uuid);

    /**
     * Both ints are sent as their decimal text in the form body.
     */
    @FormUrlEncoded
    @POST("alipay/getOrderInfo")
    Observable<AliPayInfo> getOrderInfo(@Field("deviceId") int deviceId, @Field("months") int months);

    @FormUrlEncoded
    @POST("wxapppay/unifiedOrder2")
    Observable<WxPayInfo> getWxOrderInfo(@Field("deviceId") int deviceId, @Field("months") int months);

    @POST("wx/user/delete/user")
    Observable<Base<String>> delete();

}

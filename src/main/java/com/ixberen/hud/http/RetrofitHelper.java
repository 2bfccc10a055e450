/*
 * Builds the one Retrofit instance that all services share, with a Gson converter, an RxJava2 call
 * adapter and an OkHttp client whose interceptor rewrites every request. The interceptor strips
 * empty form fields and empty query parameters, then adds fixed, token and device headers before
 * sending. The instance is created lazily through a holder class on the first getHelper call.
 */
package com.ixberen.hud.http;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.Utils;
import com.ixberen.hud.util.ACacheUtil;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * The server base URL can be overridden with the hud.server system property; otherwise the
     * default is used.
     */
    public static final String BASE_URL = System.getProperty("hud.server", "https://api.hud-vendor.example/");
    private final Retrofit retrofit;

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }


    private OkHttpClient createOkHttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Read, write and connect each time out after 30 seconds.
        builder.readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS);
        builder
                .addInterceptor(chain -> {
                    // 过滤空参数
                    Request request = chain.request();
                    HttpUrl httpUrl = request.url().newBuilder().build();

                    FormBody formBody = null;
                    // Form bodies are rebuilt keeping only non-empty values; TextUtils.isEmpty
                    // counts null and "" as empty, so fields phone=123 and code="" leave only
                    // phone=123.
                    if (request.body() instanceof FormBody) {
                        FormBody body = (FormBody) request.body();
                        FormBody.Builder formBuilder = new FormBody.Builder();
                        for (int i = 0; i < body.size(); i++) {
                            if (!TextUtils.isEmpty(body.value(i))) {
                                formBuilder.add(body.name(i), body.value(i));
                            }
                        }
                        formBody = formBuilder.build();
                    }

                    HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                    Iterable<String> names = httpUrl.queryParameterNames();
                    for (String s : names) {
                        List<String> values = httpUrl.queryParameterValues(s);
                        // A query name is removed, with all its values, when its first value is
                        // empty or absent: ?carid=&page=2 becomes ?page=2.
                        if (values.isEmpty() || TextUtils.isEmpty(values.get(0))) {
                            urlBuilder.removeAllQueryParameters(s);
                        }
                    }
                    httpUrl = urlBuilder.build();

                    Request.Builder requestBuilder = request.newBuilder().url(httpUrl);
                    // addHeader appends, so these headers are added alongside any the request
                    // already carries.
                    requestBuilder.addHeader("Administrator", "Minghao");
                    requestBuilder.addHeader("Device", "Android");
                    String token = ACacheUtil.getToken(Utils.getApp());
                    // The token header is sent only once a non-empty token is cached, so requests
                    // made before login go without it.
                    if (!TextUtils.isEmpty(token)) {
                        requestBuilder.addHeader("token", token);
                    }
                    requestBuilder.addHeader("VersionName", AppUtils.getAppVersionName());
                    requestBuilder.addHeader("VersionCode", AppUtils.getAppVersionCode() + "");
                    requestBuilder.addHeader("SystemVersion", DeviceUtils.getSDKVersionCode() + "");
                    // Model and manufacturer headers are omitted when the device reports them
                    // empty.
                    if (!TextUtils.isEmpty(DeviceUtils.getModel())) {
                        requestBuilder.addHeader("SystemModel", DeviceUtils.getModel());
                    }
                    if (!TextUtils.isEmpty(DeviceUtils.getManufacturer())) {
                        requestBuilder.addHeader("DeviceBrand", DeviceUtils.getManufacturer());
                    }
                    Request build;
                    // Form requests are re-posted with the filtered body; other requests keep
                    // their original method and body.
                    if ((request.body() instanceof FormBody)) {
                        build = requestBuilder.post(formBody).build();
                    } else {
                        build = requestBuilder.build();
                    }
                    return chain.proceed(build);
                });
        return builder.build();
    }

    private Retrofit createRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(createOkHttpClient())
                .build();
    }

    /**
     * Holder idiom: the class loader initializes H once, on the first getHelper call, so the
     * single instance is built only then.
     */
    private static class H {
        private static final RetrofitHelper mRetrofitHelper = new RetrofitHelper();
    }

    public static RetrofitHelper getHelper() {
        return RetrofitHelper.H.mRetrofitHelper;
    }

    private RetrofitHelper() {
        retrofit = createRetrofit();
    }
}

/*
 * Sends raw OkHttp requests through the app's own client to show what its interceptor does before
 * a request leaves. Form fields and query parameters with empty values are removed. The
 * Administrator, Device, VersionName and VersionCode headers are set, and the token header appears
 * only after a login has cached one.
 */
package com.ixberen.hud.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixberen.hud.BuildConfig;
import com.ixberen.hud.Host;

import java.lang.reflect.Field;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Retrofit;

/** The interceptor every call passes: empty form fields and query values dropped, headers added. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitHelperTest {
    /**
     * The app's client with one recording interceptor appended.
     */
    private OkHttpClient client;
    /**
     * A one-slot holder written from the interceptor lambda, which cannot assign a local variable.
     */
    private final Request[] sent = new Request[1];

    @Before
    public void up() throws Exception {
        Host.up();
        // retrofit is private in RetrofitHelper, so reflection is used to reach its call factory.
        Field f = RetrofitHelper.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        OkHttpClient app = (OkHttpClient) ((Retrofit) f.get(RetrofitHelper.getHelper())).callFactory();
        // newBuilder keeps the app's interceptors and appends this one last. OkHttp runs
        // application interceptors in order, so sent[0] holds the request after the app has
        // rewritten it.
        client = app.newBuilder().addInterceptor(chain -> chain.proceed(sent[0] = chain.request())).build();
    }

    private String post(String path, FormBody form) throws Exception {
        Request request = new Request.Builder().url(Host.server.url() + path).post(form).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().string();
        }
    }

    @Test
    public void emptyValuesAreDroppedAndHeadersAdded() throws Exception {
        String answer = post("wx/user/phone/code", new FormBody.Builder().add("phone", "").add("type", "binding").build());
        // The server sees no phone field at all, which shows the empty value was dropped rather
        // than sent blank.
        assertEquals("{\"code\":500,\"msg\":\"缺少参数phone\"}", answer);
        FormBody form = (FormBody) sent[0].body();
        assertEquals(1, form.size());
        assertEquals("type", form.name(0));
        assertNull(sent[0].header("token"));
        assertEquals("Minghao", sent[0].header("Administrator"));
        assertEquals("Android", sent[0].header("Device"));
        assertEquals(BuildConfig.VERSION_NAME, sent[0].header("VersionName"));
        assertEquals(String.valueOf(BuildConfig.VERSION_CODE), sent[0].header("VersionCode"));

        String token = Host.login("13400134000").getMsg();
        // package_name is empty in the query and page is not, so only page=1 may remain.
        post("apkversion/apkversion/latestVersion?package_name=&page=1", new FormBody.Builder().build());
        assertEquals("page=1", sent[0].url().query());
        assertEquals(token, sent[0].header("token"));
    }
}

/*
 * Follows how an answer or a failure turns into what a screen sees. ServerResponseFunc passes code
 * 0 and throws a ServerException for other codes. HttpResponseFunc.handle maps each kind of
 * Throwable to an ApiException code and message. RetryFunction resubscribes on network failures
 * but not on server answers. One test runs the real car-list chain against the server Host starts.
 */
package com.ixberen.hud.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParseException;
import com.ixberen.hud.Host;
import com.ixberen.hud.activity.SplashActivity;
import com.ixberen.hud.bean.Base;
import com.ixberen.hud.bean.CarInfo;
import com.ixberen.hud.util.ACacheUtil;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Response;

/** ServerResponseFunc, HttpResponseFunc and RetryFunction: how answers and failures reach the screens. */
@RunWith(RobolectricTestRunner.class)
public class ResponseChainTest {
    @After
    public void down() {
        // Host.down runs after every test, including those that never reach Host.up.
        Host.down();
    }

    @Test
    public void serverCodesPassOrFail() {
        Base<String> ok = new Base<>(0, "x");
        // Code 0 returns the very same Base object, as assertSame shows.
        assertSame(ok, new ServerResponseFunc<>(false).apply(ok));
        try {
            new ServerResponseFunc<>(false).apply(new Base<>(500, "验证码错误"));
            // Reached only if apply fails to throw, so the test cannot pass silently.
            throw new AssertionError();
        } catch (ServerException e) {
            assertEquals(500, e.code);
            assertEquals("验证码错误", e.message);
        }
    }

    @Test
    public void unknownTokenLogsOutThroughTheRealChain() throws Exception {
        Host.up();
        // This token is unknown to the server, so the car-list call comes back as a login failure.
        ACacheUtil.setToken("expired", Host.app());
        ApiException[] failed = new ApiException[1];
        // getCarList goes through the same Retrofit service, response functions and subscriber
        // class the screens use.
        new CarInfoLoader(PublishSubject.create()).getCarList().subscribe(new RxSubscriber<CarInfo>() {
            @Override
            public void onNext(CarInfo result) {
            }

            @Override
            protected void onError(ApiException ex) {
                failed[0] = ex;
                // Calling super keeps RxSubscriber's own error handling running; the toast, the
                // cleared token and the SplashActivity checked below follow that call.
                super.onError(ex);
            }
        });
        // The call completes on other threads, so the test polls for up to 10 s instead of
        // asserting at once.
        assertTrue(Host.until(() -> failed[0] != null, 10000));
        assertEquals(401, failed[0].code);
        assertEquals("登录失效", failed[0].message);
        assertEquals("登录失效", Host.toast());
        assertNull(ACacheUtil.getToken(Host.app()));
        assertTrue(Host.next() instanceof SplashActivity);
    }

    private static ApiException handle(Throwable e) {
        return HttpResponseFunc.handle(e);
    }

    @Test
    public void failuresBecomeCodesAndMessages() {
        ApiException server = handle(new ServerException(500, "车辆不存在"));
        assertEquals(500, server.code);
        assertEquals("车辆不存在", server.message);
        ApiException http = handle(new HttpException(Response.error(404, ResponseBody.create(MediaType.get("text/plain"), ""))));
        assertEquals(404, http.code);
        assertEquals("网络错误", http.message);
        // SocketTimeoutException is itself an IOException, yet it gets -2 and its own message, so
        // handle checks for the timeout before the general network case.
        assertEquals("连接超时", handle(new SocketTimeoutException()).message);
        assertEquals(-2, handle(new SocketTimeoutException()).code);
        assertEquals(-1, handle(new IOException()).code);
        assertEquals("网络连接失败", handle(new IOException()).message);
        assertEquals(-3, handle(new JsonParseException("")).code);
        assertEquals("未知错误", handle(new IllegalStateException()).message);
        // An ApiException that was already mapped comes back unchanged, so handling a failure
        // twice does not wrap it again.
        assertSame(server, handle(server));
    }

    @Test
    public void onlyNetworkFailuresAreRetried() {
        AtomicInteger tries = new AtomicInteger();
        IOException io = new IOException();
        // Observable.error with a supplier calls it on every subscription, so tries counts the
        // first attempt plus each retry.
        Observable.error(() -> {
            tries.incrementAndGet();
            return HttpResponseFunc.handle(io);
        }).retryWhen(new RetryFunction(2, 0)).test().awaitDone(5, TimeUnit.SECONDS).assertError(e -> e.getCause() == io);
        // RetryFunction(2, 0) allows two retries with no delay: three attempts in all, and the
        // final error keeps the IOException as its cause.
        assertEquals(3, tries.get());

        tries.set(0);
        Observable.error(() -> {
            tries.incrementAndGet();
            return HttpResponseFunc.handle(new ServerException(500, "x"));
        }).retryWhen(new RetryFunction(2, 0)).test().awaitDone(5, TimeUnit.SECONDS).assertError(ApiException.class);
        // A server answer is not retried: there is one attempt and the ApiException goes straight
        // through.
        assertEquals(1, tries.get());
    }
}

package com.ixrovan.qdy.business.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ixrovan.qdy.business.http.imgcode.ImgCodeHttpHelpImpl;
import com.ixrovan.qdy.business.http.imgcode.ImgCodeParams;
import com.ixrovan.qdy.business.http.imgcode.ImgCodeResponse;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.loginuser.UserLoginHttpHelperImpl;
import com.ixrovan.qdy.business.http.loginuser.UserLoginParams;
import com.ixrovan.qdy.business.http.userinfo.UserInfoHttpHelperImpl;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import http.TaskCallback;

@RunWith(RobolectricTestRunner.class)
public class NetHttpTest {

    /** Records the callbacks and the thread of the last one. */
    static class Recorder<P, R> implements TaskCallback<P, R> {
        final List<String> events = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        volatile R result;
        volatile String code;
        volatile Thread thread;

        @Override
        public void onStart(P params) {
            events.add("start");
        }

        @Override
        public void onSuccess(R r) {
            events.add("success");
            result = r;
            thread = Thread.currentThread();
            done.countDown();
        }

        @Override
        public void onFailed(String retCode, String error) {
            events.add("failed");
            code = retCode;
            thread = Thread.currentThread();
            done.countDown();
        }

        Recorder<P, R> await() throws InterruptedException {
            assertTrue("no callback", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void setUp() {
        backend.BackendStandIn.start();
    }

    @Test
    public void userDetailRoundTripsOffTheMainThread() throws Exception {
        UserInfoParams params = new UserInfoParams();
        params.setUserId(10001);
        params.setCurPageIndex(1);
        Recorder<UserInfoParams, LoginResponse> callback = new Recorder<>();

        new UserInfoHttpHelperImpl().request("https://api.service.example:8080/app_api/user_detail", params, callback);

        callback.await();
        assertEquals("[start, success]", callback.events.toString());
        assertNotSame(Looper.getMainLooper().getThread(), callback.thread);
        // the @c_2 keys of UserInfo reach Gson
        assertEquals(10001, callback.result.getData().getUserId());
        assertEquals("test123", callback.result.getData().getUserCode());
        assertTrue(callback.result.getTimestamp().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void loginErrorCodesReachOnFailed() throws Exception {
        ImgCodeParams codeParams = new ImgCodeParams();
        codeParams.setKey("test123");
        Recorder<ImgCodeParams, ImgCodeResponse> codeCallback = new Recorder<>();
        new ImgCodeHttpHelpImpl().syncRequest("https://api.app-backend.example:8080/qdy_api/get_img_code", codeParams, codeCallback);
        assertNotNull(codeCallback.result.getImgCodeInfo().getImgCodeData());
        String code = backend.BackendStandIn.issuedImgCode("test123");

        assertEquals("100050", login("0000".equals(code) ? "1111" : "0000", "pass123").code);

        new ImgCodeHttpHelpImpl().syncRequest("https://api.app-backend.example:8080/qdy_api/get_img_code", codeParams, new Recorder<>());
        Recorder<UserLoginParams, LoginResponse> wrongPassword = login(backend.BackendStandIn.issuedImgCode("test123"), "nope123");
        assertEquals("[start, failed]", wrongPassword.events.toString());
        assertEquals("100052", wrongPassword.code);
    }

    private static Recorder<UserLoginParams, LoginResponse> login(String imgCode, String password) throws Exception {
        UserLoginParams params = new UserLoginParams();
        params.setUserNumber("test123");
        params.setLoginPassword(password);
        params.setImgCodeText(imgCode);
        Recorder<UserLoginParams, LoginResponse> callback = new Recorder<>();
        new UserLoginHttpHelperImpl().request("https://api.app-backend.example:8080/qdy_api/user_login", params, callback);
        return callback.await();
    }
}

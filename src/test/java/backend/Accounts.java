package backend;

import app.login2.LoginDataModel;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderHttpHelpImpl;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderParams;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderResponse;
import com.ixrovan.qdy.business.http.createvippayorder.CreateVipPayOrderHttpHelpImpl;
import com.ixrovan.qdy.business.http.createvippayorder.CreateVipPayOrderResponse;
import com.ixrovan.qdy.business.http.imgcode.ImgCodeHttpHelpImpl;
import com.ixrovan.qdy.business.http.imgcode.ImgCodeParams;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.loginuser.UserLoginParams;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: signs a user in through the app's own login against the backend stand-in, and places a
 * VIP or recharge order through the app's own request that the test then reports paid as the payment
 * platform would, so VIP days and coins come only from an order paid during the run.
 */
public final class Accounts {

    private Accounts() {
    }

    /** Signs in through the app's login (LoginDataModel), which stores the user; returns the stored user. */
    public static UserInfo signIn(String account, String password) {
        ImgCodeParams code = new ImgCodeParams();
        code.setKey(account);
        new ImgCodeHttpHelpImpl().syncRequest("https://api.app-backend.example:8080/qdy_api/get_img_code", code, null);
        // The login answers through a callback, so the latch holds this thread for up to 20 s.
        CountDownLatch done = new CountDownLatch(1);
        // An array, so the anonymous callback can write to it.
        String[] failure = new String[1];
        new LoginDataModel().login(account, password, BackendStandIn.issuedImgCode(account),
                new MainThreadCallback<UserLoginParams, LoginResponse>(null, null) {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        done.countDown();
                    }

                    @Override
                    public void onFailed(String retCode, String message) {
                        failure[0] = retCode + " " + message;
                        done.countDown();
                    }
                });
        try {
            // Fails on a timeout as well as on onFailed.
            if (!done.await(20, TimeUnit.SECONDS) || failure[0] != null) {
                throw new AssertionError("login of " + account + " failed: " + failure[0]);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Returns the user the login stored, not the response.
        return UserInfoManager.getUserInfo();
    }

    /** Places a VIP or recharge order of the card through the app's own request; returns its payId. */
    public static String order(long userId, String cardId, boolean vip) {
        CreatePayOrderParams params = new CreatePayOrderParams();
        params.setUserId(userId);
        params.setCardId(cardId);
        params.setPayWay("0");
        params.setCurPageIndex(1);
        if (vip) {
            Reply<CreateVipPayOrderResponse> reply = new Reply<>();
            new CreateVipPayOrderHttpHelpImpl().syncRequest("https://api.example:8080/app_api/create_vip_pay_order", params, reply);
            return reply.get().getCreateVipPayOrderInfo().getPayId();
        }
        Reply<CreatePayOrderResponse> reply = new Reply<>();
        new CreatePayOrderHttpHelpImpl().syncRequest("https://api.example:8080/app_api/create_pay_order", params, reply);
        return reply.get().getCreatePayOrderInfo().getPayId();
    }

    /** The payment platform reports the pay as paid to the stand-in. */
    public static void notifyPaid(String payId) {
        try {
            HttpURLConnection notify = (HttpURLConnection) new URL(BackendStandIn.start() + "/qdy_api/pay_notify").openConnection();
            notify.setDoOutput(true);
            try (OutputStream out = notify.getOutputStream()) {
                out.write(("{\"payId\":\"" + payId + "\"}").getBytes(StandardCharsets.UTF_8));
            }
            if (notify.getResponseCode() != 200) {
                throw new AssertionError("pay_notify answered " + notify.getResponseCode());
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Orders the card for the user and has it paid now: VIP days or coins reach the user. */
    public static void pay(long userId, String cardId, boolean vip) {
        notifyPaid(order(userId, cardId, vip));
    }

    /**
     * Calling get() right after syncRequest relies on the callback having run before syncRequest
     * returns. "no reply" remains if neither callback ran.
     */
    private static final class Reply<R> implements TaskCallback<CreatePayOrderParams, R> {
        private R response;
        private String failure = "no reply";

        R get() {
            // A null response counts as a failure, even when onSuccess was called with null.
            if (response == null) {
                throw new AssertionError(failure);
            }
            return response;
        }

        public void onStart(CreatePayOrderParams params) {
        }

        public void onSuccess(R r) {
            response = r;
        }

        public void onFailed(String retCode, String message) {
            failure = retCode + " " + message;
        }
    }
}

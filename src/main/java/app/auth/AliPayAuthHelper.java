/*
 * Fetches an auth-info string from the backend, passes it to the Alipay SDK's AuthTask, and
 * reports the outcome through AuthCallback. requestAuthCode starts the HTTP request through the
 * shared helper. The request's onStart maps to onStart2, an HTTP failure goes straight to
 * onFailed2, and a successful response runs the SDK auth, whose status picks onSuccess2 or
 * onFailed2. cancelAuth works through the same helper.
 */
package app.auth;

import android.app.Activity;
import android.text.TextUtils;

import app.log.SdkLog;
import http.TaskCallback;

import com.alipay.sdk.app.AuthTask;
import com.ixrovan.qdy.business.http.BaseParams;
import com.ixrovan.qdy.business.http.alipayauth.AliPayAuthHttpHelperImpl;
import com.ixrovan.qdy.business.http.alipayauth.AlipayAuthResponse;

import java.util.Map;

public class AliPayAuthHelper {

    public interface AuthCallback {
        void onSuccess2(String authCode);
        void onFailed2(String errorCode, String errorDesc);
        void onStart2();
    }


    /**
     * One helper per instance, used by both requestAuthCode and cancelAuth, so cancelAuth calls
     * cancel on the same helper that made the request.
     */
    public AliPayAuthHttpHelperImpl helper = new AliPayAuthHttpHelperImpl();


    public void cancelAuth() {
        helper.cancel();
    }


    public void requestAuthCode(final Activity activity, final AuthCallback authCallback) {
        String url = "https://api.backend.example:8080/qdy_api/alipay_auth_info";
        BaseParams reqParams = new BaseParams();

        helper.request(url, reqParams, new TaskCallback<BaseParams, AlipayAuthResponse>() {
            @Override
            public void onStart(BaseParams reqParams) {
                // authCallback may be null; every hook checks it first, so the request and the SDK
                // auth still run with no listener.
                if (authCallback != null) {
                    authCallback.onStart2();
                }
            }

            @Override
            public void onSuccess(AlipayAuthResponse response) {
                String aliPayAuthInfo  = response.getData();
                SdkLog.debug("AliPayAuthCodeHelper", "reqAliPayAuthCode | aliPay authInfo = " + aliPayAuthInfo );
                AuthTask authTask = new AuthTask(activity);
                // The backend string is handed to authV2 unchanged, and the SDK's result comes
                // back as a key/value map that AuthResult reads.
                Map<String, String> params = authTask.authV2(aliPayAuthInfo, true);
                AuthResult authResult = new AuthResult(params, true);
                String resultStatus = authResult.getResultStatus();
                SdkLog.debug("AliPayAuthCodeHelper", "reqAliPayAuthCode | resultStatus = "
                        + resultStatus + ", resultCode() = "
                        + authResult.getResultCode());

                // 判断resultStatus 为“9000”，同时result_code 为“200”，则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    if (authCallback != null) {
                        authCallback.onSuccess2(authResult.getAuthCode());
                    }
                } else {
                    if (authCallback != null) {
                        // Either check failing lands here, e.g. status 9000 with a result code
                        // other than 200; errorCode gets the result code and errorDesc gets the
                        // raw resultStatus rather than text.
                        authCallback.onFailed2(authResult.getResultCode(), resultStatus);
                    }
                }
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                if (authCallback != null) {
                    // The HTTP layer's code and message are passed on unchanged, so a caller can't
                    // tell this from an SDK auth failure by the callback method alone.
                    authCallback.onFailed2(errorCode, errorMsg);
                }
            }
        });

    }


}

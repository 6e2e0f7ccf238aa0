/*
 * Runs quick login for a screen. loginByAlipay first gets an Alipay auth code through
 * AliPayAuthHelper. It then posts that code with LoginHttpHelperImpl, stores the returned user
 * info and reports start, success or failure to one MainThreadCallback. loginByPlatform hands off
 * to WxApiHelper. cancel stops both the auth step and the HTTP step, because either may be in
 * progress when the screen goes away.
 */
package app.login;

import android.app.Activity;

import app.auth.AliPayAuthHelper;
import app.datastat.DataStatManager;
import app.log.SdkLog;
import app.pay.WxApiHelper;
import common.cancel.Cancelable;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.login.LoginHttpHelperImpl;
import com.ixrovan.qdy.business.http.login.LoginParams;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

public class FastLoginDataImpl implements Cancelable {

    public AliPayAuthHelper aliPayHelper = new AliPayAuthHelper();

    public LoginHttpHelperImpl loginHttpHelper = new LoginHttpHelperImpl();

    public void loginByAlipay(final Activity activity, final MainThreadCallback<LoginParams, LoginResponse> callback) {
        //这里判断用户是否已经登录
        if (UserInfoManager.getUserInfo() != null) {
            SdkLog.debug("FastLoginDataImpl", "reqAliPayLogin | read local user info is not null, so return.");
            // Returns without touching the callback, so the caller gets no onStart, onSuccess or
            // onFailed when a user is already stored.
            return;
        }

        // One params object is shared by both stages. onStart2 hands it to the caller before the
        // code is known, and onSuccess2 fills in the auth code before the request is sent.
        final LoginParams params = new LoginParams();
        aliPayHelper.requestAuthCode(activity, new AliPayAuthHelper.AuthCallback() {

            @Override
            public void onStart2() {
                if (callback != null) {
                    callback.onStart(params);
                }
            }

            @Override
            public void onSuccess2(String authCode) {

                params.setUserCode(authCode);

                // Auth failures and HTTP failures both end in callback.onFailed, so the caller can
                // tell them apart only by code and msg.
                loginHttpHelper.request("https://api.app-backend.example:8080/qdy_api/alipay_login", params, new TaskCallback<LoginParams, LoginResponse>() {

                    @Override
                    public void onStart(LoginParams params) {

                    }

                    @Override
                    public void onSuccess(LoginResponse result) {
                        DataStatManager.getInstance().login("3", String.valueOf(result.getData().getUserCode()));
                        // User info is saved before callback.onSuccess, so code run from onSuccess
                        // can read it from UserInfoManager. It also makes later loginByAlipay
                        // calls stop at the stored-user check.
                        UserInfoManager.saveUserInfo(result.getData());
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailed(String code, String msg) {
                        if (callback != null) {
                            callback.onFailed(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onFailed2(String code, String msg) {
                if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

    public void loginByPlatform(final Activity activity, final MainThreadCallback<LoginParams, LoginResponse> callback) {
        // Only sends the login request through the WxApiHelper instance for the application; the
        // callback is never invoked in this method.
        WxApiHelper.getInstance(activity.getApplication()).sendLoginRequest();
    }

    @Override
    public void cancel() {
        // Both helpers are cancelled because a call may be waiting on authorization or on the
        // login request.
        aliPayHelper.cancelAuth();
        loginHttpHelper.cancel();
    }
}

package app.login2;

import android.app.Activity;

import common.cancel.Cancelable;
import app.datastat.DataStatManager;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.loginuser.UserLoginHttpHelperImpl;
import com.ixrovan.qdy.business.http.loginuser.UserLoginParams;

/**
 * The data model of login page.
 */
public class LoginDataModel implements Cancelable {
    /** Image code */
    private ImgCodeHelper imgCodeHelper;

    /** login */
    private UserLoginHttpHelperImpl loginHttpHelper;

    /**
     * Constructor
     */
    public LoginDataModel() {
        // Each data model owns its own ImgCodeHelper, so bitmaps are not shared between pages.
        imgCodeHelper = new ImgCodeHelper();
        loginHttpHelper = new UserLoginHttpHelperImpl();
    }

    /**
     * Request image code.
     *
     * @param activity The current activity.
     * @param mobileNumber The mobile number.
     * @param callback The callback to process result of image code.
     */
    public void requestImgCode(Activity activity, String mobileNumber, ImgCodeCallback callback) {
        // Results reach callback on the main thread through MainThreadCallback.
        imgCodeHelper.requestImgCode(activity, mobileNumber, callback);
    }

    /**
     * Request to login.
     *
     * @param mobileNumber The mobile number.
     * @param originalPwd The original password.
     * @param imgCode The image code.
     * @param callback The callback to process result of login.
     */
    public void login(String mobileNumber, String originalPwd, String imgCode, final MainThreadCallback<UserLoginParams, LoginResponse> callback) {
        UserLoginParams params = new UserLoginParams();
        params.setImgCodeText(imgCode);
        params.setLoginPassword(originalPwd);
        params.setUserNumber(mobileNumber);
        // The raw callback runs the wrapping MainThreadCallback, which delivers to the view.
        loginHttpHelper.request("https://api.app-backend.example:8080/qdy_api/user_login", params, new TaskCallback<UserLoginParams, LoginResponse>() {
            @Override
            public void onStart(UserLoginParams requestParams) {
                callback.onStart(requestParams);
            }

            @Override
            public void onSuccess(LoginResponse response) {
                // Login statistics are recorded before the user info is saved; response.getData()
                // must be non-null.
                DataStatManager.getInstance().login("5", String.valueOf(response.getData().getUserCode()));
                // User info is saved before the callback runs, so the view sees the stored login
                // state.
                UserInfoManager.saveUserInfo(response.getData());
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(String code, String msg) {
                callback.onFailed(code, msg);
            }
        });
    }

    @Override
    public void cancel() {
        imgCodeHelper.cancel();
        loginHttpHelper.cancel();
    }
}

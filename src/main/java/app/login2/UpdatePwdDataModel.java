package app.login2;

import android.app.Activity;

import common.cancel.Cancelable;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.loginuser.UserUpdatePwdHttpHelperImpl;
import com.ixrovan.qdy.business.http.loginuser.UserUpdatePwdParams;

/**
 * The data model of update pwd page.
 */
public class UpdatePwdDataModel implements Cancelable {
    /** Image code */
    private ImgCodeHelper imgCodeHelper;

    /** Update password */
    private UserUpdatePwdHttpHelperImpl updatePwdHttpHelper;

    /**
     * Constructor
     */
    public UpdatePwdDataModel() {
        // Owns its own ImgCodeHelper, independent of the login and register pages.
        imgCodeHelper = new ImgCodeHelper();
        updatePwdHttpHelper = new UserUpdatePwdHttpHelperImpl();
    }

    /**
     * Request image code.
     *
     * @param activity The current activity.
     * @param mobileNumber The mobile number.
     * @param callback The callback to process result of image code.
     */
    public void requestImgCode(Activity activity, String mobileNumber, ImgCodeCallback callback) {
        // Image code results arrive on the main thread.
        imgCodeHelper.requestImgCode(activity, mobileNumber, callback);
    }

    /**
     * Request to update the password.
     *
     * @param mobileNumber The mobile number.
     * @param originalPwd The password.
     * @param imgCode The image code.
     * @param callback The callback to process result of updating the password.
     */
    public void updatePwd(String mobileNumber, String originalPwd, String questionOneAnswer, String questionTwoAnswer, String questionThreeAnswer, String imgCode, final MainThreadCallback<UserUpdatePwdParams, LoginResponse> callback) {
        UserUpdatePwdParams params = new UserUpdatePwdParams();
        params.setImgCodeText(imgCode);
        // The password argument is sent as the login password field.
        params.setLoginPassword(originalPwd);
        params.setUserNumber(mobileNumber);
        params.setQuestionOneAnswer(questionOneAnswer);
        params.setQuestionTwoAnswer(questionTwoAnswer);
        params.setQuestionThreeAnswer(questionThreeAnswer);
        // Has no nickname field; the three answers go with the request.
        updatePwdHttpHelper.request("https://api.app-backend.example:8080/qdy_api/user_update_pwd", params, new TaskCallback<UserUpdatePwdParams, LoginResponse>() {
            @Override
            public void onStart(UserUpdatePwdParams requestParams) {
                callback.onStart(requestParams);
            }

            @Override
            public void onSuccess(LoginResponse response) {
                // Saves returned user info before notifying, so the user is stored after a
                // password update.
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
        updatePwdHttpHelper.cancel();
    }
}

package app.login2;

import android.app.Activity;

import common.cancel.Cancelable;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.loginuser.UserLoginParams;
import com.ixrovan.qdy.business.http.loginuser.UserRegisterHttpHelperImpl;
import com.ixrovan.qdy.business.http.loginuser.UserRegisterParams;

/**
 * The data model of register page.
 */
public class RegisterDataModel implements Cancelable {
    /** Image code */
    private ImgCodeHelper imgCodeHelper;

    /** Register */
    private UserRegisterHttpHelperImpl registerHttpHelper;

    /**
     * Constructor
     */
    public RegisterDataModel() {
        // Image codes and registration use separate helpers owned by this model.
        imgCodeHelper = new ImgCodeHelper();
        registerHttpHelper = new UserRegisterHttpHelperImpl();
    }

    /**
     * Request image code.
     *
     * @param activity The current activity.
     * @param mobileNumber The mobile number.
     * @param callback The callback to process result of image code.
     */
    public void requestImgCode(Activity activity, String mobileNumber, ImgCodeCallback callback) {
        // Delegates to the shared helper; results arrive on the main thread.
        imgCodeHelper.requestImgCode(activity, mobileNumber, callback);
    }

    /**
     * Request to register.
     *
     * @param mobileNumber The mobile number.
     * @param originalPwd The original password.
     * @param nickName The nick name
     * @param questionOneAnswer The first answer
     * @param questionTwoAnswer The second answer
     * @param questionThreeAnswer The third answer
     * @param imgCode The image code.
     * @param callback The callback to process result of register.
     */
    public void register(String mobileNumber, String originalPwd, String nickName, String questionOneAnswer, String questionTwoAnswer, String questionThreeAnswer, String imgCode, final MainThreadCallback<UserLoginParams, LoginResponse> callback) {
        UserRegisterParams params = new UserRegisterParams();
        params.setImgCodeText(imgCode);
        params.setLoginPassword(originalPwd);
        params.setUserNumber(mobileNumber);
        params.setNickName(nickName);
        params.setQuestionOneAnswer(questionOneAnswer);
        params.setQuestionTwoAnswer(questionTwoAnswer);
        params.setQuestionThreeAnswer(questionThreeAnswer);
        // The callback is typed for UserLoginParams while the request uses UserRegisterParams.
        registerHttpHelper.request("https://api.app-backend.example:8080/qdy_api/user_register", params, new TaskCallback<UserRegisterParams, LoginResponse>() {
            @Override
            public void onStart(UserRegisterParams requestParams) {
                callback.onStart(requestParams);
            }

            @Override
            public void onSuccess(LoginResponse response) {
                // A successful registration stores the returned user info, as login does, before
                // notifying the callback.
                UserInfoManager.saveUserInfo(response.getData());
                // Unlike login, no login statistics are recorded here.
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
        registerHttpHelper.cancel();
    }
}

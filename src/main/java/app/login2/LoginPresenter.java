/*
 * Connects a LoginView to a LoginDataModel. It starts image-code and login requests with the
 * view's activity and turns each start, success or failure into the matching view call. cancel is
 * forwarded to the model, which cancels both its image-code and its login requests.
 */
package app.login2;

import android.graphics.Bitmap;

import common.cancel.CancelTask;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.loginuser.UserLoginParams;

/**
 * The presenter of login
 */
public class LoginPresenter implements CancelTask {
	private LoginView view;
	private LoginDataModel loginModel;
	
    public LoginPresenter(LoginView loginView) {
		this.view = loginView;
		loginModel = new LoginDataModel();
	}
    
	public void requestImgCode(String mobileNumber) {
		loginModel.requestImgCode(view.getActivity(), mobileNumber, new ImgCodeCallback() {
			
			@Override
			public void onStart() {
				view.showImgCodeLoading();
			}
			
			@Override
			public void onSuccess(Bitmap bitmap) {
				view.showImgCode(bitmap);
			}
			
			@Override
			public void onFailed(String code, String msg) {
				view.showImgCodeError(code, msg);
			}
		});
	}
	
	public void login(String mobileNumber, String originalPwd, String imgCode) {
		// The model records the login stat and saves the returned user info before this onSuccess
		// runs, so onLoginSuccess sees the user info already stored.
		loginModel.login(mobileNumber, originalPwd, imgCode, new MainThreadCallback<UserLoginParams, LoginResponse>(view.getActivity(), new TaskCallback<UserLoginParams, LoginResponse>() {

			@Override
			public void onStart(UserLoginParams requestParams) {
				view.onLoginStart();
			}

			@Override
			public void onSuccess(LoginResponse response) {
				view.onLoginSuccess(response);
			}

			@Override
			public void onFailed(String code, String msg) {
				view.onLoginFailed(code, msg);
			}
		}));
	}

	@Override
	public void cancel() {
		loginModel.cancel();
	}
}

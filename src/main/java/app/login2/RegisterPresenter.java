/*
 * Connects a RegisterView to a RegisterDataModel. It starts image-code and registration requests
 * with the view's activity and passes each start, success or failure to the matching view method.
 * cancel is forwarded to the model, which cancels both its image-code and register HTTP helpers.
 */
package app.login2;

import android.graphics.Bitmap;

import common.cancel.CancelTask;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.loginuser.UserLoginParams;

/**
 * The presenter of register
 */
public class RegisterPresenter implements CancelTask {
	/** View */
	private RegisterView view;
	
    public RegisterPresenter(RegisterView registerView) {
    	this.view = registerView;
    	// registerModel is declared below the constructor but is still an instance field; every
    	// other method relies on this assignment.
    	registerModel = new RegisterDataModel();
	}
    
    /** Data Model */
    private RegisterDataModel registerModel;
    
	public void requestImgCode(String mobileNumber) {
		registerModel.requestImgCode(view.getActivity(), mobileNumber, new ImgCodeCallback() {
			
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

	public void register(String mobileNumber, String originalPwd, String nickName, String questionOneAnswer, String questionTwoAnswer, String questionThreeAnswer, String imgCode) {
		// The model saves the returned user info before calling onSuccess, so onRegisterSuccess
		// runs after the user info is stored.
		registerModel.register(mobileNumber, originalPwd, nickName, questionOneAnswer, questionTwoAnswer, questionThreeAnswer, imgCode, new MainThreadCallback<UserLoginParams, LoginResponse>(view.getActivity(), new TaskCallback<UserLoginParams, LoginResponse>() {

			@Override
			public void onStart(UserLoginParams requestParams) {
				view.onRegisterStart();
			}

			@Override
			public void onSuccess(LoginResponse response) {
				view.onRegisterSuccess(response);
			}

			@Override
			public void onFailed(String code, String msg) {
				view.onRegisterFailed(code, msg);
			}
		}));
	}

	@Override
	public void cancel() {
		registerModel.cancel();
	}
}

/*
 * Connects an UpdatePwdView to an UpdatePwdDataModel. It starts image-code and password-update
 * requests with the view's activity and passes each start, success or failure to the matching view
 * method. cancel is forwarded to the model, which cancels both its image-code and update-password
 * HTTP helpers.
 */
package app.login2;

import android.graphics.Bitmap;

import common.cancel.CancelTask;
import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.loginuser.UserUpdatePwdParams;

/**
 * The presenter of update pwd page.
 */
public class UpdatePwdPresenter implements CancelTask {
	/** View */
	private UpdatePwdView view;
	
    public UpdatePwdPresenter(UpdatePwdView updatePwdView) {
    	this.view = updatePwdView;
    	// updatePwdModel is declared below the constructor but is still an instance field; every
    	// other method relies on this assignment.
    	updatePwdModel = new UpdatePwdDataModel();
	}
    
    /** Data Model */
    private UpdatePwdDataModel updatePwdModel;
    
	public void requestImgCode(String mobileNumber) {
		updatePwdModel.requestImgCode(view.getActivity(), mobileNumber, new ImgCodeCallback() {
			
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
	
	public void updatePwd(String mobileNumber, String originalPwd, String questionOneAnswer, String questionTwoAnswer, String questionThreeAnswer, String imgCode) {
		// originalPwd is sent as the login password together with the three answers and the image
		// code; on success the model saves the returned user info before onUpdatePwdSuccess runs.
		updatePwdModel.updatePwd(mobileNumber, originalPwd, questionOneAnswer, questionTwoAnswer, questionThreeAnswer, imgCode, new MainThreadCallback<UserUpdatePwdParams, LoginResponse>(view.getActivity(), new TaskCallback<UserUpdatePwdParams, LoginResponse>() {

			@Override
			public void onStart(UserUpdatePwdParams requestParams) {
				view.onUpdatePwdStart();
			}

			@Override
			public void onSuccess(LoginResponse response) {
				view.onUpdatePwdSuccess(response);
			}

			@Override
			public void onFailed(String code, String msg) {
				view.onUpdatePwdFailed(code, msg);
			}
		}));
	}

	@Override
	public void cancel() {
		updatePwdModel.cancel();
	}
}

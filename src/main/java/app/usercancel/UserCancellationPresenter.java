/*
 * Drives account cancellation for a view: it asks the model to cancel the account and wraps the
 * view's callbacks in a MainThreadCallback bound to the view's activity. On success it clears
 * local login state and drops the account-safety and settings screens from the activity stack; on
 * failure it only reports the error. cancel() stops the model's request.
 */
package app.usercancel;

import http.MainThreadCallback;
import http.TaskCallback;

import app.activity.ActivityStack;
import app.datastat.DataStatManager;
import common.cancel.CancelTask;

import com.ixrovan.qdy.app.activity.accountsafe.AccountSafeActivity;
import com.ixrovan.qdy.app.activity.settings.SettingsActivity;
import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

public class UserCancellationPresenter implements CancelTask {

    public UserCancellationView view;

    public UserCancellationModel model;

    public UserCancellationPresenter(UserCancellationView view) {
        this.view = view;
        this.model = new UserCancellationModelImpl();
    }

    public void cancelAccount() {
        model.cancelUserAccount(new MainThreadCallback<>(view.getActivity(), new TaskCallback<UserInfoParams, BaseResponse>() {
            @Override
            public void onStart(UserInfoParams params) {
                view.showCancelProgress();
            }

            @Override
            public void onSuccess(BaseResponse result) {
                view.hideCancelProgress();
                // Local logout runs in this order: statistics first, then the stored user info,
                // then the two screens are removed by their simple class names.
                DataStatManager.getInstance().logout();
                UserInfoManager.delUserInfo();
                ActivityStack.getInstance().removeActivity(AccountSafeActivity.class.getSimpleName());
                ActivityStack.getInstance().removeActivity(SettingsActivity.class.getSimpleName());
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                view.showCancelError(errorCode, errorMsg);
            }
        }));
    }

    @Override
    public void cancel() {
        model.cancel();
    }
}

/*
 * Cancels the signed-in user's account by reading the stored user info and sending its id to the
 * cancellation endpoint through one HTTP helper, which cancel() also stops.
 */
package app.usercancel;

import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;
import com.ixrovan.qdy.business.http.usercancellation.UserCancellationHttpHelperImpl;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import app.error.ErrorCodes;
import http.TaskCallback;

public class UserCancellationModelImpl implements UserCancellationModel {

    public UserCancellationHttpHelperImpl httpHelper = new UserCancellationHttpHelperImpl();

    @Override
    public void cancelUserAccount(TaskCallback<UserInfoParams, BaseResponse> callback) {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // With no logged-in user the callback gets onFailed at once and no request is sent, so
        // onStart is never called.
        if (userInfo == null) {
            callback.onFailed(ErrorCodes.userNotLoggedIn.getCode(), ErrorCodes.userNotLoggedIn.getDescription());
            return;
        }
        UserInfoParams params = new UserInfoParams();
        // The page index is fixed at 1; only the user id varies per call.
        params.setCurPageIndex(1);
        params.setUserId(userInfo.getUserId());
        httpHelper.request("https://api.service.example:8080/qdy_api/user_cancellation", params, callback);
    }

    @Override
    public void cancel() {
        httpHelper.cancel();
    }
}

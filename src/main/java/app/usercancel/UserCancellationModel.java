/*
 * Cancelable model contract: cancel the current user's account, reporting progress and result
 * through a TaskCallback.
 */
package app.usercancel;

import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import common.cancel.Cancelable;
import http.TaskCallback;

public interface UserCancellationModel extends Cancelable {

    void cancelUserAccount(TaskCallback<UserInfoParams, BaseResponse> callback);

}

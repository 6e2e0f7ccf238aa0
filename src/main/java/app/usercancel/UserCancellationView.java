/*
 * Screen hooks for account cancellation: progress on and off, error display, and its activity.
 */
package app.usercancel;

import com.ixrovan.qdy.app.activity.BaseActivity;

public interface UserCancellationView {

    void showCancelProgress();

    void hideCancelProgress();

    void showCancelError(String errorCode, String errorMsg);

    BaseActivity getActivity();
}

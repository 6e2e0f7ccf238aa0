/*
 * Callbacks MyPresenter uses to drive the user page: loading, not-logged-in, cached, remote and
 * error states, the VIP dialog, and the activity used for main-thread delivery.
 */
package app.mine;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfo;

public interface MyView {

    BaseActivity getActivity();

    void showUserInfo(UserInfo localUserInfo);

    void showError(String code, String msg);

    void showLoading();

    void showRemoteUserInfo(LoginResponse response);

    void showNotLoggedIn();

    void showVipDialog();

    void showCachedUserInfo(UserInfo userInfo);
}

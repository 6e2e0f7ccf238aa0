/*
 * Drives the user page. refreshUserInfo shows loading, then either the not-logged-in state or the
 * cached user. In the logged-in case it follows with a server request whose result or error
 * reaches the view through a MainThreadCallback built with the view's activity. The other calls
 * pass straight to the shared model or to the view.
 */
package app.mine;

import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import http.MainThreadCallback;
import http.TaskCallback;
import app.log.SdkLog;
import common.cancel.CancelTask;

public class MyPresenter implements CancelTask {
    private MyView view;

    private MyData model;

    public MyPresenter(MyView view) {
        this.view = view;
        model = MyDataImpl.getInstance();
    }

    public void refreshUserInfo() {
        SdkLog.debug("MyPresenter", "refreshUserInfo");
        if (view == null) {
            SdkLog.error("MyPresenter", "refreshUserInfo | mMyViewCallback == null, so return.");
            return;
        }
        view.showLoading();
        // 加载本地缓存数据
        UserInfo localUserInfo = model.isLogin();
        // 当前没有登录
        if (localUserInfo == null) {
            SdkLog.debug("MyPresenter", "refreshUserInfo | user is not login.");
            view.showNotLoggedIn();
            return;
        }
        // The cached user is shown before the request starts, so the page has content while
        // waiting for the server.
        view.showCachedUserInfo(localUserInfo);

        // 加载网络数据
        model.requestUserInfo(new MainThreadCallback<>(view.getActivity(), new TaskCallback<UserInfoParams, LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                view.showRemoteUserInfo(response);
            }

            @Override
            public void onFailed(String code, String msg) {
                view.showError(code, msg);
            }

            @Override
            public void onStart(UserInfoParams userInfoParams) {
                // nothing to do
            }
        }));
    }

    public MyDataImpl.VipInfo checkVip(String currentTime, long vipExpireTime) {
        return model.checkVip(currentTime, vipExpireTime);
    }

    public void refreshLocalUserInfo() {
        UserInfo localUserInfo = model.isLogin();
        // A logged-out user reaches showUserInfo as null.
        view.showUserInfo(localUserInfo);
    }

    public void onVipClicked() {
        view.showVipDialog();
    }

    @Override
    public void cancel() {
        // model is the shared MyDataImpl instance, so this cancels through the same HTTP helper
        // that other presenters use.
        model.cancel();
    }
}

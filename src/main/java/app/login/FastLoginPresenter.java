/*
 * Connects a FastLoginView to FastLoginDataImpl. Each login method wraps the view's loading,
 * success and error methods in a TaskCallback inside a MainThreadCallback bound to the view's
 * activity, then passes it to the data layer. cancel forwards to that data object, which it
 * creates once and keeps for its whole life.
 */
package app.login;

import http.MainThreadCallback;
import http.TaskCallback;

import common.cancel.CancelTask;

import com.ixrovan.qdy.business.http.login.LoginParams;
import com.ixrovan.qdy.business.http.login.LoginResponse;

public class FastLoginPresenter implements CancelTask {

    public FastLoginDataImpl data;

    public FastLoginPresenter() {
        data = new FastLoginDataImpl();
    }

    public void loginByAlipay(final FastLoginView view) {
        // When a user is already stored, none of these view methods are called, so the view stays
        // in its current state.
        data.loginByAlipay(view.getActivity(), new MainThreadCallback<>(view.getActivity(), new TaskCallback<LoginParams, LoginResponse>() {
            @Override
            public void onStart(LoginParams params) {
                view.showLoading2();
            }

            @Override
            public void onSuccess(LoginResponse result) {
                view.onLoginSuccess();
            }

            @Override
            public void onFailed(String code, String msg) {
                view.showError(code, msg);
            }
        }));
    }

    public void loginByPlatform(final FastLoginView view) {
        // Same wiring as loginByAlipay, but the data method never calls this callback, so these
        // view methods are not reached from here.
        data.loginByPlatform(view.getActivity(), new MainThreadCallback<>(view.getActivity(), new TaskCallback<LoginParams, LoginResponse>() {
            @Override
            public void onStart(LoginParams params) {
                view.showLoading2();
            }

            @Override
            public void onSuccess(LoginResponse result) {
                view.onLoginSuccess();
            }

            @Override
            public void onFailed(String code, String msg) {
                view.showError(code, msg);
            }
        }));
    }

    @Override
    public void cancel() {
        data.cancel();
    }
}

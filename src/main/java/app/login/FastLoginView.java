/*
 * The screen contract that FastLoginPresenter updates with loading, error and login-success state.
 */
package app.login;

import com.ixrovan.qdy.app.activity.BaseActivity;

public interface FastLoginView {

    void showLoading2();

    void showError(String code, String msg);

    void onLoginSuccess();

    BaseActivity getActivity();
}

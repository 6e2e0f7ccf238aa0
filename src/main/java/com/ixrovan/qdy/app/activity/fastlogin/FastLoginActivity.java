/*
 * Login choice screen offering Alipay, WeChat and account login, with links to the user agreement
 * and privacy policy pages. Each login button first requires the agreement checkbox to be ticked.
 * FastLoginPresenter performs the Alipay and WeChat logins and reports back through showLoading2,
 * showError and onLoginSuccess, and both outcomes close the screen. onDestroy cancels the
 * presenter so that no pending login outlives the activity.
 */
package com.ixrovan.qdy.app.activity.fastlogin;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.common.ToastUtils;
import app.pay.WxApiHelper;
import app.tts.dialog.TipDialog;
import app.login.FastLoginPresenter;
import app.login.FastLoginView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.userlogin.UserLoginActivity;
import com.ixrovan.qdy.app.activity.webpage.WebPageActivity;

public class FastLoginActivity extends BaseTitleActivity implements View.OnClickListener, FastLoginView {

    public View aliPayLoginParent;
    public View wxPayLoginParent;
    public View userLoginParent;
    public FastLoginPresenter loginController;
    public View userProtocolView;
    public View userPolicyView;
    public TipDialog loginCheckDialog;
    public AppCompatCheckBox agreeCheckBox;

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return "FastLoginActivity";
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_close_view;
    }

    @Override
    public int getRightLayoutId() {
        return 0;
    }

    @Override
    public int getTitleResId() {
        return R.string.fast_login;
    }

    @Override
    public void onTitleRightClick(View view) {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fast_login_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void initContentViews(View contentLayout) {
        // The slide animation is off by default for this screen. It is switched on only briefly
        // when opening UserLoginActivity.
        setUseSlideAnimation(false);
        aliPayLoginParent = findViewById(R.id.aliPayLoginParent);
        wxPayLoginParent = findViewById(R.id.wxPayLoginParent);
        userProtocolView = findViewById(R.id.user_protocol);
        userPolicyView = findViewById(R.id.user_policy);
        userLoginParent = findViewById(R.id.userLoginParent);
        agreeCheckBox = (AppCompatCheckBox) findViewById(R.id.i_agree_cb);
        aliPayLoginParent.setOnClickListener(this);
        wxPayLoginParent.setOnClickListener(this);
        userProtocolView.setOnClickListener(this);
        userPolicyView.setOnClickListener(this);
        userLoginParent.setOnClickListener(this);
        loginController = new FastLoginPresenter();
        // A single tip dialog is reused for each failed agreement check.
        loginCheckDialog = new TipDialog(this);
        showLoading();
    }

    @Override
    public void initBottomViews(View bottomContent) {

    }

    @Override
    public void onClick(View view) {
        if (view == aliPayLoginParent) {
            if(!isAgreementChecked()){
                return;
            }
            loginController.loginByAlipay(this);
        } else if (view == wxPayLoginParent) {
            // WeChat availability is checked before the agreement, so a missing app gives its own
            // toast first.
            if(!WxApiHelper.getInstance(this.getApplication()).isWxInstalled()){
                ToastUtils.showShortRes(this, R.string.please_install_wx);
                return;
            }
            if(!isAgreementChecked()){
                return;
            }
            loginController.loginByPlatform(this);
        } else if (view == userProtocolView) {
            // Both policy links open WebPageActivity with the page address in the "web_url" extra.
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra("web_url", "https://api.tts-app.example:8080/app_api/user_protocol.html");
            startActivity(intent);
        } else if (view == userPolicyView) {
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra("web_url", "https://api.tts-app.example:8080/app_api/privacy_policy.html");
            startActivity(intent);
        } else if (view == userLoginParent) {
            if(!isAgreementChecked()){
                return;
            }
            // The animation is enabled only around this one startActivity call and then disabled
            // again.
            setUseSlideAnimation(true);
            startActivity(UserLoginActivity.class);
            setUseSlideAnimation(false);
        }
    }

    /**
     * When the box is unticked, shows the tip dialog and returns false so the caller stops. It
     * returns true otherwise.
     */
    public final boolean isAgreementChecked(){
        if(!this.agreeCheckBox.isChecked()){
            loginCheckDialog.show();
            loginCheckDialog.setContentText(R.string.please_check);
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any login in progress when the screen goes away.
        loginController.cancel();
    }

    @Override
    public void showLoading2() {
        showProgressDialog();
    }

    @Override
    public void showError(String code, String message) {
        // The error code and message are ignored. The progress dialog is closed, a generic failure
        // toast is shown and the screen closes.
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.login_failed);
        finish();
    }

    @Override
    public void onLoginSuccess() {
        // On success the screen also closes after the toast.
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.login_success);
        finish();
    }
}

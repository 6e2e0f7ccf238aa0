/*
 * Login screen with an image verification code; the checks run here, while LoginPresenter does the
 * requests and calls back through the LoginView methods. Pressing the get-code button runs
 * checkAccountInput and then asks the presenter for a code image for the account. Pressing login
 * runs checkImgCodeInput, which repeats the account checks and adds the code checks, before the
 * presenter logs in. Each callback closes the progress dialog opened by its matching start
 * callback. On success the account number is stored and both this page and FastLoginActivity are
 * closed.
 */
package com.ixrovan.qdy.app.activity.userlogin;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.activity.ActivityStack;
import app.common.StringUtils;
import app.common.ToastUtils;
import app.log.SdkLog;
import app.login2.LoginPresenter;
import app.login2.LoginView;
import app.util.ViewUtils;
import app.util2.AppUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.fastlogin.FastLoginActivity;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

/**
 * 用户登录页面【含图形验证码】
 */
public class UserLoginActivity extends BaseTitleActivity implements View.OnClickListener, LoginView {

    public EditText userEt;
    public EditText pwdEt;
    public EditText imgCodeEt;
    public View getImgCodeBtn;
    public ImageView  imgCodeIv;
    public Button loginBtn;
    public TextView registerTv;
    public TextView forgetPwdTv;

    /**
     * Built in initContentViews with this activity as its view, so it is null until the base class
     * has called that method.
     */
    public LoginPresenter loginPresenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.user_login_activity;
    }

    @Override
    public int getTitleResId() {
        return R.string.user_login;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    @Override
    public int getRightLayoutId() {
        return 0;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public String getPageName() {
        return UserLoginActivity.class.getSimpleName();
    }

    @Override
    public void initContentViews(View contentView) {
        registerTv = (TextView) findViewById(R.id.user_register_tv);
        forgetPwdTv = (TextView) findViewById(R.id.forget_pwd_tv);
        userEt = (EditText) findViewById(R.id.user_et);
        pwdEt = (EditText) findViewById(R.id.user_pwd_et);
        imgCodeEt = (EditText) findViewById(R.id.img_code_et);
        getImgCodeBtn = findViewById(R.id.get_img_code_btn);
        imgCodeIv = (ImageView) findViewById(R.id.img_code_iv);
        loginBtn = (Button) findViewById(R.id.login_btn);
        // Prefills the account number that the login, register and password-reset success
        // callbacks store.
        userEt.setText(UserInfoManager.getUserNumber());

        registerTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        getImgCodeBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);

        loginPresenter = new LoginPresenter(this);
    }

    @Override
    public void initBottomViews(View bottomView) {
    }

    @Override
    public void onTitleRightClick(View v) {
    }

    @Override
    public void onClick(View view) {
        // The register and forgot-password links open their pages without running any input
        // checks.
        if(view == registerTv){
            startActivity(UserRegisterActivity.class);
        }else if(view == forgetPwdTv){ // 忘记密码：完成重置密码功能
            startActivity(UserUpdatePwdActivity.class);
        }else if(view == getImgCodeBtn){
            // A code is requested only once the account and password pass every local rule, so a
            // bad input shows a toast and sends no request.
            if(!checkAccountInput()){
                return;
            }
            loginPresenter.requestImgCode(userEt.getText().toString());
        }else if(view == loginBtn){
            // checkImgCodeInput also runs checkAccountInput, so login checks all three fields in
            // one pass.
            if(!checkImgCodeInput()){
                return;
            }
            loginPresenter.login(userEt.getText().toString(),
                    pwdEt.getText().toString(), imgCodeEt.getText().toString());
        }
    }

    /**
     * 检查输入信息是否合法
     */
    public final boolean checkImgCodeInput(){
        // Checks run in a fixed order and stop at the first failure, so the user sees only one
        // toast at a time.
        if(!checkAccountInput()){
            return false;
        }

        String imgCode = imgCodeEt.getText().toString();
        if(StringUtils.isEmpty(imgCode)){
            ToastUtils.showShortRes(this, R.string.img_code_is_not_null);
            return false;
        }

        // The code must have at least four characters: "abc" is rejected and "abcd" passes. No
        // upper limit is checked.
        if(imgCode.length() < 4){
            ToastUtils.showShortRes(this, R.string.img_code_is_less_min);
            return false;
        }

        return true;
    }
    /**
     * Returns false and shows one toast at the first rule that fails. The account number must be
     * non-empty and pass AppUtils.isValidPassword. The password must be non-empty and at least six
     * characters long.
     */
    public final boolean checkAccountInput(){
        String userNumber = userEt.getText().toString();
        String pwd = pwdEt.getText().toString();
        if(StringUtils.isEmpty(userNumber)){
            ToastUtils.showShortRes(this, R.string.user_number_is_not_null);
            return false;
        }

        if(!AppUtils.isValidPassword(userNumber)){
            ToastUtils.showShortRes(this, R.string.user_number_is_not_validate);
            return false;
        }

        if(StringUtils.isEmpty(pwd)){
            ToastUtils.showShortRes(this, R.string.user_pwd_is_not_null);
            // Only the two password rules also try to close the keyboard.
            hideHuaweiKeyboard();
            return false;
        }

        // For example "12345", with five characters, is rejected, while "123456" passes.
        if(pwd.length() < 6){
            ToastUtils.showShortRes(this, R.string.user_pwd_is_less_min);
            hideHuaweiKeyboard();
            return false;
        }
        return true;
    }
    /**
     * Does something only when the manufacturer string equals "huawei" ignoring case, the focused
     * view is an EditText, and its input type is exactly 145. In every other case it does nothing.
     */
    public final void hideHuaweiKeyboard() {
        // 华为手机键盘
        if(Build.MANUFACTURER.equalsIgnoreCase("huawei")){
            // findFocus may return null; instanceof is then false, so the method simply returns.
            View focusView = getWindow().getDecorView().findFocus();
            if(focusView instanceof EditText){
                EditText editText = (EditText)focusView;
                if(editText.getInputType() == 145){ // 隐藏华为加密输入键盘
                    //gone edittext, 145, 129:has display button, no display button
                    ViewUtils.hideKeyboard(this, editText);
                }
            }
        }
    }

    /**
     * Gives the presenter this activity through the LoginView interface.
     */
    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void showImgCodeLoading() {
        // The dialog opened here is closed by either showImgCode or showImgCodeError.
        showProgressDialog();
    }

    @Override
    public void showImgCodeError(String errorCode, String errorMsg) {
        dismissProgressDialog();
        // Both errorCode and errorMsg are ignored, and every failure shows the same generic toast.
        ToastUtils.showShortRes(this, R.string.request_data_failed);
    }

    @Override
    public void showImgCode(Bitmap imgCode) {
        dismissProgressDialog();
        imgCodeIv.setImageBitmap(imgCode);
        // After the new image is shown, a toast tells the user the code will time out.
        ToastUtils.showShortRes(this, R.string.img_code_timeout_tip);
    }

    @Override
    public void onLoginStart() {
        showProgressDialog();
    }

    @Override
    public void onLoginSuccess(LoginResponse info) {
        // 登录成功：关闭登录页面、快速登录页面
        dismissProgressDialog();

        // 设置账号
        UserInfoManager.setUserNumber(userEt.getText().toString());

        // Closes this page, then removes FastLoginActivity by its simple name from ActivityStack,
        // so both login pages leave the stack.
        finish();
        ActivityStack.getInstance().removeActivity(FastLoginActivity.class.getSimpleName());
        ToastUtils.showShortRes(this, R.string.login_success);
    }

    @Override
    public void onLoginFailed(String errorCode, String errorMsg) {
        // The raw code and message are logged before they are turned into a toast.
        SdkLog.debug("UserLoginActivity", "onFailedLoginReq | code = " + errorCode + ", msg = " + errorMsg);
        dismissProgressDialog();
        // Codes are compared as strings with the constant first, so a null code matches none of
        // them and gets the generic message. Both "100051" and "100052" show the account/password
        // error.
        if("100049".equals(errorCode)){
            ToastUtils.showShortRes(this, R.string.img_code_empty);
        }else if("100050".equals(errorCode)){
            ToastUtils.showShortRes(this, R.string.img_code_error);
        }else if("100051".equals(errorCode)
                || "100052".equals(errorCode)){
            ToastUtils.showShortRes(this, R.string.account_pwd_error);
        }else{
            ToastUtils.showShortRes(this, R.string.request_data_failed);
        }
    }
}

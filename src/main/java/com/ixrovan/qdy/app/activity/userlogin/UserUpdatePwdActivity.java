/*
 * Forgot-password screen with an image verification code. It resets the password using the
 * account, a new password and the three security answers. checkUpdatePwdInput applies the same
 * order of rules as registration; checkImgCodeInput adds the code rules on top. UpdatePwdPresenter
 * sends the requests and reports back through the UpdatePwdView callbacks. Failure codes map to
 * messages about the code, an unknown account or wrong answers. On success the account number is
 * stored and this page, FastLoginActivity and UserLoginActivity are closed.
 */
package com.ixrovan.qdy.app.activity.userlogin;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.activity.ActivityStack;
import app.common.StringUtils;
import app.common.ToastUtils;
import app.log.SdkLog;
import app.login2.UpdatePwdPresenter;
import app.login2.UpdatePwdView;
import app.util.ViewUtils;
import app.util2.AppUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.fastlogin.FastLoginActivity;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

/**
 * 用户忘记密码页面【含图形验证码】
 */
public class UserUpdatePwdActivity extends BaseTitleActivity implements View.OnClickListener, UpdatePwdView {

    public EditText userEt;
    public EditText pwdEt;
    public EditText question1Et;
    public EditText question2Et;
    public EditText question3Et;
    public EditText imgCodeEt;
    public View getImgCodeBtn;
    public ImageView  imgCodeIv;
    public Button submitBtn;
    /**
     * Created in initContentViews with this activity as its view, and null before that.
     */
    public UpdatePwdPresenter updatePwdPresenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.user_update_pwd_activity;
    }

    @Override
    public int getTitleResId() {
        return R.string.forget_pwd_title;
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
        return UserUpdatePwdActivity.class.getSimpleName();
    }

    @Override
    public void initContentViews(View contentView) {
        userEt = (EditText) findViewById(R.id.user_et);
        pwdEt = (EditText) findViewById(R.id.user_pwd_et);
        question1Et = (EditText) findViewById(R.id.question_1_et);
        question2Et = (EditText) findViewById(R.id.question_2_et);
        question3Et = (EditText) findViewById(R.id.question_3_et);
        imgCodeEt = (EditText) findViewById(R.id.img_code_et);
        getImgCodeBtn = findViewById(R.id.get_img_code_btn);
        imgCodeIv = (ImageView) findViewById(R.id.img_code_iv);
        // The submit button is found by the id register_btn in the update-password layout.
        submitBtn = (Button) findViewById(R.id.register_btn);

        // Built before the listeners are set, so a click never finds it null.
        updatePwdPresenter = new UpdatePwdPresenter(this);

        getImgCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);

    }

    @Override
    public void initBottomViews(View bottomView) {
    }

    @Override
    public void onTitleRightClick(View v) {
    }

    @Override
    public void onClick(View view) {
        if(view == getImgCodeBtn) {
            // A code is requested only after the account, new password and three answers pass the
            // local rules.
            if(!checkUpdatePwdInput()){
                return;
            }
            updatePwdPresenter.requestImgCode(userEt.getText().toString());
        }else if(view == submitBtn){
            // Runs every field check plus the code checks before the reset request is sent.
            if(!checkImgCodeInput()){
                return;
            }
            // Unlike registration, no nickname is sent; the six values go in a fixed order:
            // account, new password, three answers, code.
            updatePwdPresenter.updatePwd(userEt.getText().toString(), pwdEt.getText().toString(),
                    question1Et.getText().toString(), question2Et.getText().toString(),
                    question3Et.getText().toString(), imgCodeEt.getText().toString());
        }
    }

    /**
     * 检查输入信息是否合法
     */
    public final boolean checkImgCodeInput(){
        // If a field check fails, its toast is the only one shown and the code is not checked.
        if(!checkUpdatePwdInput()){
            return false;
        }
        String imgCode = imgCodeEt.getText().toString();
        if(StringUtils.isEmpty(imgCode)){
            ToastUtils.showShortRes(this, R.string.img_code_is_not_null);
            return false;
        }

        // At least four characters: "abc" fails and "abcd" passes, with no upper limit.
        if(imgCode.length() < 4){
            ToastUtils.showShortRes(this, R.string.img_code_is_less_min);
            return false;
        }
        return true;
    }
    /**
     * Stops at the first failure and shows its toast. The account must be non-empty and pass
     * AppUtils.isValidPassword. The new password needs six or more characters. Each answer must be
     * non-empty and at least six characters long.
     */
    public final boolean checkUpdatePwdInput(){
        String userNumber = userEt.getText().toString();
        String pwd = pwdEt.getText().toString();
        String ask1 = question1Et.getText().toString();
        String ask2 = question2Et.getText().toString();
        String ask3 = question3Et.getText().toString();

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
            // Only the password rules also try to close the keyboard.
            hideHuaweiKeyboard();
            return false;
        }

        if(pwd.length() < 6){
            ToastUtils.showShortRes(this, R.string.user_pwd_is_less_min);
            hideHuaweiKeyboard();
            return false;
        }

        if(StringUtils.isEmpty(ask1)){
            ToastUtils.showShortRes(this, R.string.ask1_is_not_null);
            return false;
        }

        // For example "abcde" is rejected and "abcdef" passes; answers two and three follow the
        // same rule.
        if(ask1.length() < 6){
            ToastUtils.showShortRes(this, R.string.ask1_is_less_min);
            return false;
        }

        if(StringUtils.isEmpty(ask2)){
            ToastUtils.showShortRes(this, R.string.ask2_is_not_null);
            return false;
        }

        if(ask2.length() < 6){
            ToastUtils.showShortRes(this, R.string.ask2_is_less_min);
            return false;
        }

        if(StringUtils.isEmpty(ask3)){
            ToastUtils.showShortRes(this, R.string.ask3_is_not_null);
            return false;
        }

        if(ask3.length() < 6){
            ToastUtils.showShortRes(this, R.string.ask3_is_less_min);
            return false;
        }
        return true;
    }
    public final void hideHuaweiKeyboard() {
        // 华为手机键盘
        if(Build.MANUFACTURER.equalsIgnoreCase("huawei")){
            View focusView = getWindow().getDecorView().findFocus();
            if(focusView instanceof EditText){
                EditText editText = (EditText)focusView;
                // Only input type 145 is handled; a focused field with any other type keeps its
                // keyboard.
                if(editText.getInputType() == 145){ // 隐藏华为加密输入键盘
                    //gone edittext, 145, 129:has display button, no display button
                    ViewUtils.hideKeyboard(this, editText);
                }
            }
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void showImgCodeLoading() {
        showProgressDialog();
    }

    @Override
    public void showImgCodeError(String errorCode, String errorMsg) {
        dismissProgressDialog();
        // The error code and message are not used; every failure shows the same generic toast.
        ToastUtils.showShortRes(this, R.string.request_data_failed);
    }

    @Override
    public void showImgCode(Bitmap imgCode) {
        dismissProgressDialog();
        imgCodeIv.setImageBitmap(imgCode);
        // The new image replaces the old one, followed by a toast that the code will time out.
        ToastUtils.showShortRes(this, R.string.img_code_timeout_tip);
    }

    @Override
    public void onUpdatePwdStart() {
        showProgressDialog();
    }

    @Override
    public void onUpdatePwdFailed(String errorCode, String errorMsg) {
        SdkLog.debug("UserUpdatePwdActivity", "onFailedUpdatePwdReq | code = " + errorCode + ", msg = " + errorMsg);
        dismissProgressDialog();
        // On this page "100051" shows the account-not-found message rather than the login page's
        // account/password error. "100054" shows the wrong-answer message, and any other code,
        // including null, shows the generic failure.
        if("100049".equals(errorCode)){
            ToastUtils.showShortRes(this, R.string.img_code_empty);
        }else if("100050".equals(errorCode)){
            ToastUtils.showShortRes(this, R.string.img_code_error);
        }else if("100051".equals(errorCode)){
            ToastUtils.showShortRes(this, R.string.account_not_exist);
        }else if("100054".equals(errorCode)){
            ToastUtils.showShortRes(this, R.string.pwd_answer_error);
        }else{
            ToastUtils.showShortRes(this, R.string.request_data_failed);
        }
    }

    @Override
    public void onUpdatePwdSuccess(LoginResponse info) {
        dismissProgressDialog();
        // The stored account number prefills the account field on the login page.
        UserInfoManager.setUserNumber(userEt.getText().toString());

        // Removes FastLoginActivity and UserLoginActivity by simple name as well, so no login page
        // is left in the stack after a reset.
        finish();
        ActivityStack.getInstance().removeActivity(FastLoginActivity.class.getSimpleName());
        ActivityStack.getInstance().removeActivity(UserLoginActivity.class.getSimpleName());
        ToastUtils.showShortRes(this, R.string.update_pwd_success);
    }
}

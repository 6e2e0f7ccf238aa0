/*
 * Registration screen with an image verification code. Besides the account and password it asks
 * for three security answers. checkRegisterInput checks the fields in order and stops at the first
 * failure; checkImgCodeInput adds the code rules on top of it. RegisterPresenter sends the
 * requests and reports back through the RegisterView callbacks. tipDialog is built once and shown
 * when the views are set up, and again from onTitleRightClick. On success the account number is
 * stored and this page, FastLoginActivity and UserLoginActivity are all closed.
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
import app.login2.RegisterPresenter;
import app.login2.RegisterView;
import app.tts.dialog.BgMusicProtocolDialog;
import app.util.ViewUtils;
import app.util2.AppUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.fastlogin.FastLoginActivity;
import com.ixrovan.qdy.business.http.login.LoginResponse;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

/**
 * 用户注册页面【含图形验证码】
 */
public class UserRegisterActivity extends BaseTitleActivity implements View.OnClickListener, RegisterView {

    public EditText userEt;
    public EditText pwdEt;
    public EditText nickNameEt;
    public EditText question1Et;
    public EditText question2Et;
    public EditText question3Et;
    public EditText imgCodeEt;
    public View getImgCodeBtn;
    public ImageView  imgCodeIv;
    public Button registerBtn;

    /**
     * Created in initContentViews with this activity as its RegisterView, so the start, success
     * and failure callbacks below come back here.
     */
    public RegisterPresenter registerPresenter;

    /**
     * One instance is made in initContentViews and reused by every showRegisterTip call.
     */
    public BgMusicProtocolDialog tipDialog; // 提示创建账号对话框

    @Override
    public int getContentLayoutId() {
        return R.layout.user_register_activity;
    }

    @Override
    public int getTitleResId() {
        return R.string.user_register;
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
        return UserRegisterActivity.class.getSimpleName();
    }

    @Override
    public void initContentViews(View contentView) {
        userEt = (EditText) findViewById(R.id.user_et);
        pwdEt = (EditText) findViewById(R.id.user_pwd_et);
        nickNameEt = (EditText) findViewById(R.id.nick_name_et);
        question1Et = (EditText) findViewById(R.id.question_1_et);
        question2Et = (EditText) findViewById(R.id.question_2_et);
        question3Et = (EditText) findViewById(R.id.question_3_et);
        imgCodeEt = (EditText) findViewById(R.id.img_code_et);
        getImgCodeBtn = findViewById(R.id.get_img_code_btn);
        imgCodeIv = (ImageView) findViewById(R.id.img_code_iv);
        registerBtn = (Button) findViewById(R.id.register_btn);

        // The dialog must exist before showRegisterTip runs a few lines below, or that call would
        // have no dialog to show.
        tipDialog = new BgMusicProtocolDialog(this);
        registerPresenter = new RegisterPresenter(this);

        getImgCodeBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);

        // The tip appears each time the base class sets up the content views, before the user
        // enters anything.
        showRegisterTip();
    }

    @Override
    public void initBottomViews(View bottomView) {
    }

    @Override
    public void onTitleRightClick(View v) {
        // Shows the same tip again, with its texts set again by showRegisterTip.
        showRegisterTip();
    }

    @Override
    public void onClick(View view) {
        if(view == getImgCodeBtn){
            // A code is requested only after the account, password and all three answers pass the
            // local rules.
            if(!checkRegisterInput()){
                return;
            }
            registerPresenter.requestImgCode(userEt.getText().toString());
        }else if(view == registerBtn){
            if(!checkImgCodeInput()){
                return;
            }
            // Replaces whatever nickname was typed with the account number. The nickname read back
            // on the next line therefore always equals the account.
            nickNameEt.setText(userEt.getText().toString()); //设置昵称为账号
            registerPresenter.register(userEt.getText().toString(), pwdEt.getText().toString(),
                    nickNameEt.getText().toString(),
                    question1Et.getText().toString(), question2Et.getText().toString(),
                    question3Et.getText().toString(), imgCodeEt.getText().toString());
        }
    }

    /**
     * 检查输入信息是否合法
     */
    public final boolean checkImgCodeInput(){
        if(!checkRegisterInput()){
            return false;
        }
        String imgCode = imgCodeEt.getText().toString();
        if(StringUtils.isEmpty(imgCode)){
            ToastUtils.showShortRes(this, R.string.img_code_is_not_null);
            return false;
        }

        if(imgCode.length() < 4){
            ToastUtils.showShortRes(this, R.string.img_code_is_less_min);
            return false;
        }

        return true;
    }
    /**
     * Stops at the first failing rule and shows its toast. The order is: account non-empty,
     * account passes AppUtils.isValidPassword, password non-empty, password at least six
     * characters, then each of the three answers non-empty and at least six characters.
     */
    public final boolean checkRegisterInput(){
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

        // length() counts UTF-16 units, so "abcde" fails and a six-character Chinese answer
        // passes. The same rule applies to answers two and three.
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
    /**
     * Same check as in UserLoginActivity: it acts only on a device reporting "huawei" whose
     * focused EditText has input type 145.
     */
    public final void hideHuaweiKeyboard() {
        // 华为手机键盘
        if(Build.MANUFACTURER.equalsIgnoreCase("huawei")){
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
     * Shows the dialog, then sets the button, title and content texts on every call, so the same
     * texts appear each time it opens.
     */
    public final void showRegisterTip() {
        tipDialog.show();
        tipDialog.setButtonText(R.string.i_know);
        tipDialog.setTitle(R.string.create_tip);
        tipDialog.setContentText(R.string.user_register_tip);
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void showImgCodeLoading() {
        // Closed again by showImgCode or showImgCodeError.
        showProgressDialog();
    }

    @Override
    public void showImgCodeError(String errorCode, String errorMsg) {
        dismissProgressDialog();
        // The error code and message are ignored, and a generic failure toast is shown.
        ToastUtils.showShortRes(this, R.string.request_data_failed);
    }

    @Override
    public void showImgCode(Bitmap imgCode) {
        dismissProgressDialog();
        imgCodeIv.setImageBitmap(imgCode);
        ToastUtils.showShortRes(this, R.string.img_code_timeout_tip);
    }

    @Override
    public void onRegisterStart() {
        showProgressDialog();
    }

    @Override
    public void onRegisterFailed(String errorCode, String errorMsg) {
        SdkLog.debug("UserRegisterActivity", "onFailedRegisterReq | code = " + errorCode + ", msg = " + errorMsg);
        dismissProgressDialog();
        // Here "100053" maps to the account-exists message. The login page's "100051" and "100052"
        // are not handled here and fall through to the generic toast.
        if("100049".equals(errorCode)){
            ToastUtils.showShortRes(this, R.string.img_code_empty);
        }else if("100050".equals(errorCode)){
            ToastUtils.showShortRes(this, R.string.img_code_error);
        }else if("100053".equals(errorCode)){
            ToastUtils.showShortRes(this, R.string.account_already_exist);
        }else{
            ToastUtils.showShortRes(this, R.string.request_data_failed);
        }
    }

    @Override
    public void onRegisterSuccess(LoginResponse info) {
        dismissProgressDialog();
        // Stores the account number, which UserLoginActivity uses to prefill its account field.
        UserInfoManager.setUserNumber(userEt.getText().toString());

        // Besides this page, it removes FastLoginActivity and UserLoginActivity by simple name, so
        // the user returns past all login pages.
        finish();
        ActivityStack.getInstance().removeActivity(FastLoginActivity.class.getSimpleName());
        ActivityStack.getInstance().removeActivity(UserLoginActivity.class.getSimpleName());
        ToastUtils.showShortRes(this, R.string.register_success);
    }
}

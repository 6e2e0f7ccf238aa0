/*
 * Confirms account cancellation in steps. The user must tick an agreement box before the cancel
 * button is enabled. The button opens a confirm dialog, and only the dialog's OK starts the
 * cancellation through UserCancellationPresenter. The presenter reports back through the
 * UserCancellationView callbacks below, which show and dismiss the progress dialog and toast the
 * outcome; success also closes the screen. Tapping the agreement text opens the protocol page in
 * WebPageActivity.
 */
package com.ixrovan.qdy.app.activity.accountsafe;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.common.ToastUtils;
import app.tts.dialog.ConfirmDialog;
import app.usercancel.UserCancellationPresenter;
import app.usercancel.UserCancellationView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.webpage.WebPageActivity;

public class ConfirmAccountCancellationActivity extends BaseTitleActivity implements UserCancellationView {

    /**
     * Holds the confirm dialog shown before cancelling; its OK listener is the only path into
     * cancelHelper.cancelAccount().
     */
    private ConfirmDialog cancelPresenter;
    private UserCancellationPresenter cancelHelper;

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.confirm_account_cancel_activity;
    }

    @Override
    public int getTitleResId() {
        return R.string.user_cancellation;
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
    public void onTitleRightClick(View view) {

    }

    @Override
    public void initBottomViews(View bottomParent) {

    }

    @Override
    public void initContentViews(View contentParent) {
        cancelPresenter = new ConfirmDialog(this);
        cancelHelper = new UserCancellationPresenter(this);
        final TextView iAgreeTv = contentParent.findViewById(R.id.i_agree_tv);
        final CheckBox iAgreeCb = contentParent.findViewById(R.id.i_agree_cb);
        final Button cancelBtn = contentParent.findViewById(R.id.conform_cancellation_btn);
        iAgreeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ConfirmAccountCancellationActivity.this, WebPageActivity.class);
                String url = "https://api.service.example:8080/app_api/user_cancellation_protocol.html";
                intent.putExtra("web_url", url);
                // The slide animation is turned off just for this launch and restored right after,
                // so other transitions from this screen still slide.
                setUseSlideAnimation(false);
                startActivity(intent);
                setUseSlideAnimation(true);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cancelPresenter.show();
                cancelPresenter.setContentText(R.string.confirm_account_cancellation_tip);
            }
        });
        iAgreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The button's enabled state follows the checkbox on every change, so unticking
                // disables it again.
                cancelBtn.setEnabled(b);
            }
        });
        cancelPresenter.setListener(new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onOk() {
                cancelHelper.cancelAccount();
            }

            @Override
            public void onCancel() {

            }
        });
        // Starts disabled, so the button stays unusable until the checkbox reports a checked
        // change.
        cancelBtn.setEnabled(false);
    }

    @Override
    public void showCancelProgress() {
        showProgressDialog();
    }

    @Override
    public void showCancelError(String errorCode, String errorMessage) {
        // The error code and message are not shown; the user only sees a generic failure toast.
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.cancellation_failed);
    }

    @Override
    public void hideCancelProgress() {
        // This is the success path: it toasts success and finishes the screen, returning to the
        // previous one.
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.cancellation_success);
        finish();
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return "ConfirmAccountCancellationActivity";
    }
}

/*
 * Runs a recharge screen where the user picks a recharge card and a payment method, and the screen
 * then reports whether the payment worked. RechargePresenter loads the cards and starts Alipay or
 * WeChat payments, and it reports back through this activity's RechargeView callbacks. WeChat
 * results can also arrive as broadcasts, which wxPayReceiver picks up from its registration in
 * initContentViews until it is unregistered in onDestroy. Both result paths use showPaySuccess and
 * showPayFailed, so the outcome looks the same whichever route delivers it. A progress dialog
 * opens for loading or paying, and each result callback closes it.
 */
package com.ixrovan.qdy.app.activity.fastpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.Button;


import app.common.ToastUtils;
import app.log.SdkLog;
import app.pay.WxApiHelper;
import app.recharge.RechargeCardListView;
import app.recharge.RechargePresenter;
import app.recharge.PaySelector;
import app.recharge.RechargeView;
import app.tts.dialog.TipDialog;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.paylist.PayListActivity;
import com.ixrovan.qdy.business.http.createpayorder.CreatePayOrderResponse;
import com.ixrovan.qdy.business.http.rechargecardlist.RechargeCardListResponse;

/**
 * <pre>
 * Description : 快捷充值
 * </pre>
 */
public class FastPayActivity extends BaseTitleActivity implements RechargeView, View.OnClickListener {

    public Button payButton;
    /**
     * Created in initContentViews. It loads the card list and starts payments, and its results
     * come back through the RechargeView methods below.
     */
    public RechargePresenter payPresenter;
    public RechargeCardListView rechargeCardSelector;
    public PaySelector payWaySelector;
    /**
     * Shown only on success. Its confirm button finishes the activity.
     */
    public TipDialog payResultDialog;

    // Receives the WeChat pay result broadcasts
    public BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two actions that were added to the filter are handled. Any other action is
            // logged and ignored.
            String action = intent.getAction();
            SdkLog.debug("FastPayActivity", "onReceive | action = " + action);
            if ("com.ixrovan.qdy.app.activity.fastpay.FastPayActivity.WX_PAY.Success".equals(action)) {
                showPaySuccess();
            } else if ("com.ixrovan.qdy.app.activity.fastpay.FastPayActivity.WX_PAY.Failed".equals(action)) {
                showPayFailed();
            }
        }
    };

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fast_pay_activity;
    }

    @Override
    public int getTitleResId() {
        return R.string.my_pay;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_close_view;
    }

    @Override
    public int getRightLayoutId() {
        return R.layout.fast_pay_right_view;
    }

    @Override
    public void onTitleRightClick(View view) {
        // If the login check fails, the pay list is not opened.
        if (checkLogin()) {
            // The slide animation is on only for this one start and is switched off again right
            // after, so other transitions from this page do not slide.
            setUseSlideAnimation(true);
            startActivity(PayListActivity.class);
            setUseSlideAnimation(false);
        } else {
            setUseSlideAnimation(false);
        }
    }

    @Override
    public void initBottomViews(View bottomView) {

    }

    @Override
    public void initContentViews(View contentView) {
        setUseSlideAnimation(false);
        payButton = (Button) findViewById(R.id.pay_btn);
        rechargeCardSelector = new RechargeCardListView(contentView);
        payWaySelector = new PaySelector(contentView);

        // These action strings must match the ones compared in onReceive. If one side is changed,
        // the other must change with it.
        IntentFilter filter = new IntentFilter("com.ixrovan.qdy.app.activity.fastpay.FastPayActivity.WX_PAY.Success");
        filter.addAction("com.ixrovan.qdy.app.activity.fastpay.FastPayActivity.WX_PAY.Failed");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On this branch the receiver is registered with the not-exported flag, which keeps
            // broadcasts from other apps from reaching it.
            registerReceiver(wxPayReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxPayReceiver, filter);
        }
        // Created before any payment can start, so showPaySuccess always has a dialog to show.
        payResultDialog = new TipDialog(this);
        payButton.setOnClickListener(this);
        // This progress dialog is closed by showCardList when loading works or by onLoadFailed
        // when it doesn't.
        showLoading();
        payPresenter = new RechargePresenter();
        payPresenter.loadRechargeCards(this);


        payResultDialog.setListener(new TipDialog.OnTipConfirmListener() {
            @Override
            public void onOk() {
                finish();
            }
        });
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return "FastPayActivity";
    }

    @Override
    public void onLoadFailed(String errorCode, String errorMessage) {
        // Without a card list there is nothing to pay for, so the screen shows a toast and closes.
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.get_recharge_card_list_failed);
        finish();
    }

    @Override
    public void onPayFailed(String errorCode, String errorMessage) {
        showPayFailed();
    }

    @Override
    public void onPaySuccess(CreatePayOrderResponse createPayOrderResponse) {
        showPaySuccess();
    }

    /**
     * Called by the presenter's failure callback and by the failure broadcast alike.
     */
    public final void showPayFailed() {
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.pay_failed);
    }

    public final void showPaySuccess() {
        dismissProgressDialog();
        payResultDialog.show();
        payResultDialog.setContentText(R.string.pay_success);
    }

    @Override
    public void showLoading3() {
        showProgressDialog();
    }

    @Override
    public void showPayLoading() {
        showProgressDialog();
    }

    @Override
    public void showCardList(RechargeCardListResponse data) {
        dismissProgressDialog();
        // Fills the selector with the loaded cards. onClick later reads the user's choice back
        // through getSelectedIndex and getSelectedInfo.
        rechargeCardSelector.setCardList(data.getRechargeCardListInfos());
    }

    @Override
    public void onClick(View v) {
        // A negative card index means no card is chosen, and then no payment starts. For payment
        // methods, index 0 means Alipay and 1 means WeChat. For example, with card 2 selected,
        // method 1, a passing login check and WeChat installed, rechargeByWx runs with that card's
        // info.
        if (v == payButton) {
            if (rechargeCardSelector.getSelectedIndex() < 0) {
                ToastUtils.showShortRes(this, R.string.please_select_recharge_card);
                return;
            }
            int index = payWaySelector.getSelectedIndex();
            if (index < 0) {
                ToastUtils.showShortRes(this, R.string.please_select_way);
            }
            if (checkLogin()) {
                if (index == 0) {
                    payPresenter.rechargeByAlipay(rechargeCardSelector.getSelectedInfo(), this);
                } else if (1 == index) {
                    // WeChat payment goes ahead only if the WeChat app is installed. Otherwise the
                    // user gets a toast and no order is started.
                    if (WxApiHelper.getInstance(getApplication()).isWxInstalled()) {
                        payPresenter.rechargeByWx(rechargeCardSelector.getSelectedInfo(), this);
                    } else {
                        ToastUtils.showShortRes(this, R.string.please_install_wx);
                    }
                }
            } else {
                setUseSlideAnimation(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initContentViews.
        unregisterReceiver(wxPayReceiver);
    }
}

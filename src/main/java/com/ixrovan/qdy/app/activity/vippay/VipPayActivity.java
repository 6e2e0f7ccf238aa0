/*
 * Screen for buying a VIP card. It loads the card list through VipCardPresenter, and once the user
 * picks a card and a payment way, the pay button starts an Alipay or WeChat purchase through the
 * same presenter. The presenter reports back through the VipCardView callbacks. WeChat results
 * arrive separately as broadcasts caught by wxPayReceiver, which is registered in initContentViews
 * and unregistered in onDestroy. A success shows the tip dialog, whose OK button closes the
 * screen; a failure shows a toast and leaves the screen open for another try.
 */
package com.ixrovan.qdy.app.activity.vippay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;


import app.common.ToastUtils;
import app.log.SdkLog;
import app.pay.WxApiHelper;
import app.recharge.PaySelector;
import app.tts.dialog.TipDialog;
import app.vipcard.order.VipCardListView;
import app.vipcard.order.VipCardPresenter;
import app.vipcard.order.VipCardView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.vippaylist.VipPayListActivity;
import com.ixrovan.qdy.app.activity.webpage.WebPageActivity;
import com.ixrovan.qdy.business.http.createvippayorder.CreateVipPayOrderResponse;
import com.ixrovan.qdy.business.http.vipcardlist.VipCardListResponse;

public class VipPayActivity extends BaseTitleActivity implements VipCardView, View.OnClickListener {
    public VipCardListView cardListView;
    public PaySelector paySelector;
    public Button payButton;
    public TextView protocolTextView;
    public VipCardPresenter cardPresenter;
    public TipDialog tipDialog;

    @Override
    public int getContentLayoutId() {
        return R.layout.vip_pay_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void initBottomViews(View view) {

    }
    @Override
    public int getTitleResId() {
        return R.string.my_vip_center;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_close_view;
    }

    @Override
    public int getRightLayoutId() {
        return R.layout.fast_pay_right_view;
    }

    /**
     * Opens the order history only when checkLogin passes. The slide animation is switched on just
     * for that start and then turned off again, so other transitions do not slide.
     */
    @Override
    public void onTitleRightClick(View v) {
        if (!checkLogin()) {
            setUseSlideAnimation(false);
            return;
        }
        setUseSlideAnimation(true);
        startActivity(VipPayListActivity.class);
        setUseSlideAnimation(false);
    }

    @Override
    public void initContentViews(View contentView) {
        setUseSlideAnimation(false);

        payButton = (Button)findViewById(R.id.pay_btn);

        protocolTextView = (TextView)findViewById(R.id.vip_service_protocol_tv);

        cardListView = new VipCardListView(contentView);
        paySelector = new PaySelector(contentView);

        // These action strings must match the ones compared in wxPayReceiver exactly, or results
        // are dropped. On O and later the flags overload with RECEIVER_NOT_EXPORTED is used, so
        // other apps cannot deliver to this receiver.
        IntentFilter intentFilter = new IntentFilter("com.ixrovan.qdy.app.activity.fastpay.FastPayActivity.WX_PAY.Success");
        intentFilter.addAction("com.ixrovan.qdy.app.activity.fastpay.FastPayActivity.WX_PAY.Failed");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(wxPayReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wxPayReceiver, intentFilter);
        }

        tipDialog = new TipDialog(this);

        payButton.setOnClickListener(this);
        protocolTextView.setOnClickListener(this);

        // The progress indicator shown here is dismissed by onCardListLoaded on success or by
        // showAlert on failure.
        showLoading();
        cardPresenter = new VipCardPresenter();
        cardPresenter.loadVipCardList(this);

        // OK on the success tip finishes the activity, since the purchase is complete.
        tipDialog.setListener(new TipDialog.OnTipConfirmListener() {
            @Override
            public void onOk() {
                finish();
            }
        });
    }

    /**
     * Sends the two WeChat result actions to the success and failure handlers; any other action is
     * only logged.
     */
    public BroadcastReceiver wxPayReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            SdkLog.debug("VipPayActivity", "onReceive | action = " + action);
            if ("com.ixrovan.qdy.app.activity.fastpay.FastPayActivity.WX_PAY.Success".equals(action))
            {
                onWxPaySuccess();
            }
            else if ("com.ixrovan.qdy.app.activity.fastpay.FastPayActivity.WX_PAY.Failed".equals(action))
            {
                onWxPayFailed();
            }
        }
    };

    private void onWxPayFailed() {
        showPayFailed();
    }

    private void onWxPaySuccess() {
        showPaySuccess();
    }
    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void showLoading11() {
        showProgressDialog();
    }

    @Override
    public void onCardListLoaded(VipCardListResponse resp) {
        dismissProgressDialog();
        // Hands the cards from the response to the list view, which then provides the selected
        // index and card used by onClick.
        cardListView.setCards(resp.getVipCardListInfos());
    }

    /**
     * Checks run in order: a card must be selected, then a payment way, then login. Way 0 uses
     * Alipay and way 1 uses WeChat, which must also be installed. Example: card index 2 with way
     * -1 shows the select-way toast and sends no request. A way value other than 0 or 1 starts
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == payButton) {
            int vipCardIndex = cardListView.getSelectedIndex();
            if (vipCardIndex < 0) {
                ToastUtils.showShortRes(this, R.string.please_select_vip_card);
                return;
            }
            int payWay = paySelector.getSelectedIndex();
            if (payWay < 0) {
                ToastUtils.showShortRes(this, R.string.please_select_way);
                return;
            }
            if(checkLogin()) {
                if (payWay == 0) {
                    cardPresenter.purchaseWithAliPay(cardListView.getSelectedCard(), this);
                } else if (1 == payWay) {
                    if (!WxApiHelper.getInstance(getApplication()).isWxInstalled()) {
                        ToastUtils.showShortRes(this, R.string.please_install_wx);
                        return;
                    }
                    cardPresenter.purchaseWithWechatPay(cardListView.getSelectedCard(), this);
                }
            }
            setUseSlideAnimation(false);
        } else if (v == protocolTextView) {
            // Shows the VIP service protocol page in WebPageActivity, passed through the "web_url"
            // extra.
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra("web_url",
                    "https://api.vendor.example:8080/qdy_api/user_vip_protocol.html");
            startActivity(intent);
        }
    }

    /**
     * Any presenter error reported here is treated as a payment failure, whatever its code or
     * message.
     */
    @Override
    public void showToast(String code, String message) {
        showPayFailed();
    }

    /**
     * Reached when the card list cannot be loaded; the screen has nothing to offer, so it closes
     * after the toast.
     */
    @Override
    public void showAlert(String code, String message) {
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.get_vip_card_list_failed);
        finish();
    }

    @Override
    public String getPageName() {
        return "VipPayActivity";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initContentViews.
        unregisterReceiver(wxPayReceiver);
    }

    public final void showPayFailed() {
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.vip_pay_failed);
    }

    /**
     * Dismisses the progress indicator before showing the tip, so the two are never on screen
     * together.
     */
    public final void showPaySuccess() {
        dismissProgressDialog();
        tipDialog.show();
        tipDialog.setContentText(R.string.vip_pay_success);
    }

    @Override
    public void onCreateOrderResult(CreateVipPayOrderResponse cardListResponse) {
        // A created order is treated as a completed purchase, with the same result as a WeChat
        // success broadcast.
        showPaySuccess();
    }

    @Override
    public void showListLoading() {
        showProgressDialog();
    }
}

/*
 * Shows the cost of turning a text into a work: input words, coins needed, the coin balance and
 * VIP state, plus a player to preview the audio, and lets the user pay coins to produce the work.
 * An OrderPresenter, built from the intent's "chat_mode" extra, does the work. The activity passes
 * clicks, checkbox changes and seek-bar drops to the presenter, and implements OrderView so the
 * presenter can report coin, playback, preparation-progress and purchase results. Confirming the
 * pay dialog calls buyWorks, and a successful purchase opens OutputWorksActivity, then closes this
 * page along with the preview and create pages. Coin info is reloaded on every resume, and the
 * presenter is cancelled on destroy.
 */
package com.ixrovan.qdy.app.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.order.speech.OrderPresenter;
import app.order.speech.OrderView;
import app.tts.dialog.ConfirmDialog;
import app.tts.dialog.ResPrepareDialog;
import app.tts.dialog.TipDialog;
import app.common.ToastUtils;
import app.util2.AppUtils;
import app.activity.ActivityStack;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.create.CreateActivity;
import com.ixrovan.qdy.app.activity.fastpay.FastPayActivity;
import com.ixrovan.qdy.app.activity.outputworks.OutputWorksActivity;
import com.ixrovan.qdy.app.activity.preview.PreviewActivity;
import com.ixrovan.qdy.app.activity.vippay.VipPayActivity;
import com.ixrovan.qdy.app.activity.webpage.WebPageActivity;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;
import com.ixrovan.qdy.business.http.login.LoginResponse;

public class OrderActivity extends BaseTitleActivity implements View.OnClickListener, OrderView {

    /**
     * Created in initContentViews from the chat mode extra. Every listener and OrderView callback
     * here uses it, and onDestroy cancels it.
     */
    public OrderPresenter presenter;

    public TextView totalWordTv;

    public TextView needCoinTv;

    public TextView leftCoinTv;

    public Button outputWorksBtn;

    public Button fastPayBtn;

    public TextView tipFastPayTv;

    public ImageView textLoopTipIv;

    public ImageView playIcon;

    public ImageView pauseIcon;

    public TextView curPlayTimesTv;

    public TextView durationPlayTimesTv;

    public SeekBar playSeekBar;

    public View playControlParent;

    /**
     * Confirmation opened by showPlayTime; its OK button is the only place here that calls
     * presenter.buyWorks.
     */
    public ConfirmDialog payCoinDialog;

    /**
     * Explains why text loop is unavailable; it is shown only while the text-loop checkbox is
     * disabled.
     */
    public TipDialog tipDialog;

    /**
     * Opened at 0% by hideLoading and updated by updateProgress. It is closed by onPaused or
     * showTextError, and a tap outside it also dismisses it.
     */
    public ResPrepareDialog prepareDialog;

    public CheckBox textLoopCb;

    public CheckBox addAiCb;

    public View vipContainer;

    public View successVipContainer;

    public TextView vipExpirationTv;

    public TextView buyVipBtn;

    public TextView continueVipBtn;

    public TextView aiTagProtocolTv;

    @Override
    public int getContentLayoutId() {
        return R.layout.order_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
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
    public int getTitleResId() {
        return R.string.order_title;
    }

    @Override
    public String getPageName() {
        return OrderActivity.class.getSimpleName();
    }

    @Override
    public void initContentViews(View contentView) {
        totalWordTv = (TextView) findViewById(R.id.total_word_tv);
        needCoinTv = (TextView) findViewById(R.id.need_coin_tv);
        leftCoinTv = (TextView) findViewById(R.id.left_coin_tv);
        outputWorksBtn = (Button) findViewById(R.id.output_works_btn);
        fastPayBtn = (Button) findViewById(R.id.fast_pay_btn);
        tipFastPayTv = (TextView) findViewById(R.id.tip_fast_pay_tv);
        textLoopCb = (CheckBox) findViewById(R.id.text_loop_cb);
        addAiCb = (CheckBox) findViewById(R.id.add_ai_cb);
        textLoopTipIv = (ImageView) findViewById(R.id.text_loop_tip_iv);
        playIcon = (ImageView) findViewById(R.id.play_icon);
        pauseIcon = (ImageView) findViewById(R.id.pause_icon);
        curPlayTimesTv = (TextView) findViewById(R.id.cur_play_times_tv);
        durationPlayTimesTv = (TextView) findViewById(R.id.duration_play_times_tv);
        playSeekBar = (SeekBar) findViewById(R.id.play_sb);
        playControlParent = findViewById(R.id.play_control_parent);
        vipContainer = findViewById(R.id.vip_container);
        successVipContainer = findViewById(R.id.success_vip_container);
        vipExpirationTv = (TextView) findViewById(R.id.vip_expiration_tv);
        buyVipBtn = (TextView) findViewById(R.id.buy_vip_btn);
        continueVipBtn = (TextView) findViewById(R.id.continue_vip_btn);
        aiTagProtocolTv = (TextView) findViewById(R.id.ai_tag_protol);

        tipDialog = new TipDialog(this);
        payCoinDialog = new ConfirmDialog(this);
        prepareDialog = new ResPrepareDialog(this);
        prepareDialog.setCancelOutside(true);

        // The text-loop box drives the presenter's auto-play flag, not its loop flag.
        textLoopCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    presenter.setAutoPlay(true);
                } else {
                    presenter.setAutoPlay(false);
                }
            }
        });

        // The AI box drives the presenter's loop flag, and a toast confirms when it is switched
        // on.
        addAiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    presenter.setLoop(true);
                    ToastUtils.showRes(OrderActivity.this, R.string.ai_on_audio_end, true);
                } else {
                    presenter.setLoop(false);
                }
            }
        });

        outputWorksBtn.setOnClickListener(this);
        fastPayBtn.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        pauseIcon.setOnClickListener(this);
        textLoopTipIv.setOnClickListener(this);
        buyVipBtn.setOnClickListener(this);
        continueVipBtn.setOnClickListener(this);
        aiTagProtocolTv.setOnClickListener(this);

        // Read from the launching intent and handed straight to the presenter; it is null if the
        // caller set no such extra.
        final String chatMode = getIntent().getStringExtra("chat_mode");
        presenter = new OrderPresenter(chatMode, this);
        showLoading();

        // finish only schedules the close, so the setup below still runs when the user is not
        // logged in.
        if (!checkLogin()) {
            finish();
        }

        payCoinDialog.setListener(new ConfirmDialog.OnConfirmListener() {

            @Override
            public void onOk() {
                presenter.buyWorks();
            }

            @Override
            public void onCancel() {

            }
        });

        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // A seek is sent only when the finger lifts, not at each drag step. The time label is
            // set at once from the dropped position, in the same units onProgress writes into the
            // bar.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                curPlayTimesTv.setText(AppUtils.formatMinuteSecond(seekBar.getProgress()));
                presenter.seekTo(seekBar.getProgress());
            }
        });

        // Loop starts switched on, with the same toast the AI checkbox shows when it is checked.
        presenter.setLoop(true);
        ToastUtils.showRes(this, R.string.ai_on_audio_end, true);
    }

    @Override
    public void initBottomViews(View parentView) {

    }

    @Override
    public void onTitleRightClick(View rightView) {

    }

    @Override
    public void showInsufficientCoins() {
        tipFastPayTv.setVisibility(View.VISIBLE);
        outputWorksBtn.setVisibility(View.INVISIBLE);
        fastPayBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEnoughCoins() {
        tipFastPayTv.setVisibility(View.GONE);
        outputWorksBtn.setVisibility(View.VISIBLE);
        fastPayBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * The play and pause icons are kept mutually exclusive: exactly one is visible after either of
     * these methods runs.
     */
    public void showPlayIcon() {
        playIcon.setVisibility(View.VISIBLE);
        pauseIcon.setVisibility(View.INVISIBLE);
    }

    public void showPauseIcon() {
        playIcon.setVisibility(View.INVISIBLE);
        pauseIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPrepareStart() {
        showPauseIcon();
    }

    @Override
    public void onProgress(int curTime, int totalTime) {
        curPlayTimesTv.setText(AppUtils.formatMinuteSecond(curTime));
        durationPlayTimesTv.setText(AppUtils.formatMinuteSecond(totalTime));
        playSeekBar.setMax(totalTime);
        playSeekBar.setProgress(curTime);
    }

    @Override
    public void onCompleted() {
        showPlayIcon();
    }

    @Override
    public void onError(String errorCode, String errorMsg) {
        ToastUtils.showShortRes(this, R.string.request_data_failed);
        showPlayIcon();
    }

    @Override
    public void showLoading6() {
        showProgressDialog();
    }

    @Override
    public void showCoinInfo() {
        dismissProgressDialog();
    }

    @Override
    public void showBuyResult(BuyWorksInfo info) {
        dismissProgressDialog();
        Intent intent = new Intent(this, OutputWorksActivity.class);
        intent.putExtra("buyWorksInfo", info);
        setUseSlideAnimation(false);
        startActivity(intent);
        setUseSlideAnimation(true);
        finish();

        // 从页面栈中移除预览页和创作页
        ActivityStack.getInstance().removeActivity(PreviewActivity.class.getSimpleName());
        ActivityStack.getInstance().removeActivity(CreateActivity.class.getSimpleName());
    }

    @Override
    public void showPlayTime(int playTime) {
        payCoinDialog.show();
        if (presenter.getUserInfo() == null) {
            payCoinDialog.setContentText(String.format(getString(R.string.need_pay_coin_number), playTime));
            return;
        }

        LoginResponse loginInfo = presenter.getUserInfo();
        if (presenter.checkVip(loginInfo.getTimestamp(), loginInfo.getData().getVipExpirationTime()).isVip()) {
            payCoinDialog.setContentText(R.string.vip_no_need_pay_coin_number);
        } else {
            payCoinDialog.setContentText(String.format(getString(R.string.need_pay_coin_number), playTime));
        }
    }

    @Override
    public void showTextError(String errorCode, String errorMsg) {
        prepareDialog.dismiss();
        ToastUtils.showShortRes(this, R.string.request_data_failed);
    }

    @Override
    public void hideLoading() {
        prepareDialog.show();
        prepareDialog.setProgress("0%");
    }

    @Override
    public void showWordCount(int wordCount) {
        needCoinTv.setText(String.format(getString(R.string.coin_value), String.valueOf(wordCount)));
    }

    @Override
    public void showInputWords(int inputWords) {
        totalWordTv.setText(String.format(getString(R.string.coin_value), String.valueOf(inputWords)));
    }

    @Override
    public void showCoinStatus(int coinCount, boolean hasEnough) {
        leftCoinTv.setText(String.format(getString(R.string.coin_value), String.valueOf(coinCount)));
        if (hasEnough) {
            leftCoinTv.setTextColor(getResources().getColor(R.color.tab_text_color));
        } else {
            leftCoinTv.setTextColor(getResources().getColor(R.color.red_color));
        }
    }

    @Override
    public void showPurchaseError(String errorCode, String errorMsg) {
        presenter.refreshCoinInfo();
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.request_data_failed);
    }

    @Override
    public void onClick(View v) {
        if (v == outputWorksBtn) {
            presenter.refreshPlayTime();
        } else if (v == fastPayBtn) {
            presenter.onBuyClicked();
        } else if (v == playIcon) {
            showPauseIcon();
            presenter.startPlay();
        } else if (v == pauseIcon) {
            showPlayIcon();
            presenter.pausePlay();
        } else if (v == textLoopTipIv) {
            // The tip is only for the disabled state that onReleased sets; while the box is
            // enabled, a tap here does nothing.
            if (textLoopCb.isEnabled()) {
                return;
            }

            tipDialog.show();
            tipDialog.setContentText(R.string.not_text_loop_tip);
        } else if (v == buyVipBtn || v == continueVipBtn) {
            setUseSlideAnimation(false);
            startActivity(VipPayActivity.class);
            setUseSlideAnimation(true);
        } else if (v == aiTagProtocolTv) {
            // Opens the user protocol page in WebPageActivity through the web_url extra.
            Intent intent = new Intent(this, WebPageActivity.class);
            intent.putExtra("web_url", "https://api.service.example:8080/app_api/user_protocol.html");
            setUseSlideAnimation(false);
            startActivity(intent);
        }
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.refreshCoinInfo();
    }

    @Override
    public void showBuyDialog() {
        setUseSlideAnimation(false);
        startActivity(FastPayActivity.class);
        setUseSlideAnimation(true);
    }

    @Override
    public void onReleased() {
        textLoopTipIv.setVisibility(View.VISIBLE);
        textLoopCb.setTextColor(getResources().getColor(R.color.fast_login_policy_text_color));
        textLoopCb.setEnabled(false);
    }

    @Override
    public void onPaused() {
        prepareDialog.dismiss();
    }

    @Override
    public void updateProgress(int progress, int total) {
        prepareDialog.setProgress(AppUtils.calculatePercent(progress, total) + "%");
    }

    @Override
    public void showUserInfo(LoginResponse loginInfo) {
        if (presenter.checkVip(loginInfo.getTimestamp(), loginInfo.getData().getVipExpirationTime()).isVip()) {
            vipContainer.setVisibility(View.INVISIBLE);
            successVipContainer.setVisibility(View.VISIBLE);
            vipExpirationTv.setText(String.format(getActivity().getResources().getString(R.string.my_vip_desc1),
                    AppUtils.formatDateMinute(loginInfo.getData().getVipExpirationTime())));
        } else {
            vipContainer.setVisibility(View.VISIBLE);
            successVipContainer.setVisibility(View.INVISIBLE);
        }
    }
}

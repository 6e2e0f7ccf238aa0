/*
 * Runs a screen where the user can watch a reward video ad to earn coins. RewardVideoPresenter
 * drives it: refreshAdState runs on every resume, and the results come back as onAdInfoLoaded,
 * onNoRewardVideoAd or onLoadFailed, which update the description text. Tapping the ad row opens a
 * confirm dialog, and only its OK button calls playRewardVideo. The presenter then answers with
 * onRewardVideoReady, which opens RewardVideoActivity, or with onPlayTimesOver, which shows a tip
 * dialog. The presenter is cancelled in onDestroy.
 */
package com.ixrovan.qdy.app.activity.getcoin;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.common.ToastUtils;
import app.tts.dialog.ConfirmDialog;
import app.prefs.PreferenceHelper;
import app.core.module.ui.page.reward.RewardVideoPresenter;
import app.core.module.ui.page.reward.RewardVideoView;
import app.tts.dialog.TipDialog;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.rewardvideo.RewardVideoActivity;
import com.ixrovan.qdy.business.http.ad.AdConfigInfo;
import com.ixrovan.qdy.business.http.ad.UserSeeAdInfo;
import com.ixrovan.qdy.business.http.globalconfig.GlobalConfigInfo;

/**
 * <pre>
 * Description : 赚取金币Activity
 * </pre>
 */
public class GetCoinActivity extends BaseTitleActivity implements View.OnClickListener, RewardVideoView {

    public View seeVideoAdParent;
    public TextView seeVideoAdDescView;
    /**
     * Created in initContentViews and then used by the confirm listener, onResume and onDestroy.
     */
    public RewardVideoPresenter rewardVideoPresenter;
    public TipDialog tipDialog;
    public ConfirmDialog confirmDialog;


    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.get_coin_activity;
    }

    @Override
    public int getTitleResId() {
        return R.string.get_coin;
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
    public void initBottomViews(View bottomView) {

    }

    @Override
    public void initContentViews(View contentView) {
        rewardVideoPresenter = new RewardVideoPresenter(this);
        tipDialog = new TipDialog(this);
        confirmDialog = new ConfirmDialog(this);
        seeVideoAdParent = findViewById(R.id.see_video_ad_parent);
        seeVideoAdDescView = (TextView) findViewById(R.id.see_video_ad_desc_tv);
        seeVideoAdParent.setOnClickListener(this);
        confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onOk() {
                // Only OK starts playback. Cancelling closes the dialog and does nothing else.
                rewardVideoPresenter.playRewardVideo();
            }

            @Override
            public void onCancel() {

            }
        });
        // Whether back is allowed comes from a saved preference and defaults to true when the key
        // has never been written.
        setAllowBack(PreferenceHelper.get("QDY_PREFERENCE_v1").getBoolean("KEY_IS_ALLOW_BACK", true));
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getPageName() {
        return "GetCoinActivity";
    }

    @Override
    public void onLoadFailed(String errorCode, String errorMessage) {
        dismissProgressDialog();
        ToastUtils.showShortRes(this, R.string.request_data_failed);
    }

    @Override
    public void onAdInfoLoaded(GlobalConfigInfo globalConfigInfo, UserSeeAdInfo userSeeAdInfo) {
        dismissProgressDialog();
        // Hidden first, so the text shows only in the branches that set it. When globalConfigInfo
        // is null, it stays hidden.
        seeVideoAdDescView.setVisibility(View.GONE);
        // If both infos are present, desc_1 is used and filled with the reward per play, the daily
        // maximum and today's count, in that order. For example, 10, 5 and 2 fill its three
        // placeholders in that order. If only the global config is present, desc_2 is used with
        // just the reward per play.
        if (userSeeAdInfo == null || globalConfigInfo == null) {
            if (globalConfigInfo != null) {
                seeVideoAdDescView.setVisibility(View.VISIBLE);
                seeVideoAdDescView.setText(String.format(getString(R.string.see_video_ad_desc_2), globalConfigInfo.getAdOncePlayRewardCoinCount()));
            }
        } else {
            seeVideoAdDescView.setVisibility(View.VISIBLE);
            seeVideoAdDescView.setText(String.format(getString(R.string.see_video_ad_desc_1), globalConfigInfo.getAdOncePlayRewardCoinCount(),
                    userSeeAdInfo.getDailyMaxSeeTimes(), userSeeAdInfo.getDailySeeTimes()));
        }
    }

    @Override
    public void onPlayTimesOver() {
        dismissProgressDialog();
        // Tells the user no more plays are left today. The dialog is shown first and its text set
        // afterwards.
        tipDialog.show();
        tipDialog.setContentText(R.string.reward_video_play_times_over);
    }

    @Override
    public void showRewardLoading() {
        showProgressDialog();
    }

    @Override
    public void onRewardVideoReady(AdConfigInfo adPositionInfo, GlobalConfigInfo globalInfo) {
        dismissProgressDialog();
        // The slide animation is turned off only for launching the video page and turned back on
        // once it has started.
        setUseSlideAnimation(false);
        Intent intent = new Intent(this, RewardVideoActivity.class);
        // The video page must read its extras under these exact keys, "adConfigInfo" and
        // "globalConfigInfo".
        intent.putExtra("adConfigInfo", adPositionInfo);
        intent.putExtra("globalConfigInfo", globalInfo);
        startActivity(intent);
        setUseSlideAnimation(true);
    }

    @Override
    public void onNoRewardVideoAd() {
        dismissProgressDialog();
        seeVideoAdDescView.setVisibility(View.VISIBLE);
        // Replaces any reward description with the no-ad message.
        seeVideoAdDescView.setText(R.string.no_reward_video_ad);
    }

    @Override
    public void onTitleRightClick(View view) {

    }

    @Override
    public void onClick(View v) {
        if (v == seeVideoAdParent) {
            confirmDialog.show();
            confirmDialog.setContentText(R.string.see_reward_video_confirm_tip);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and tells the presenter to stop its work.
        rewardVideoPresenter.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from RewardVideoActivity, so the daily counts
        // in the description are reloaded.
        rewardVideoPresenter.refreshAdState();
    }
}

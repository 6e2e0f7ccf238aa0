/*
 * Plays a rewarded video ad for a logged-in user and credits the reward afterward. It needs a user
 * plus the AdConfigInfo and GlobalConfigInfo extras, and finishes at once if any of them is
 * missing. The ad callbacks record events with DataStatManager, show a progress dialog while
 * loading, and finish the screen on error. When the reward callback's flag is true, grantReward
 * reports the stored view count to the server and shows a toast, and a dialog whose OK closes the
 * screen shows the coin count. onDestroy cancels the pending request and releases the ad manager.
 */
package com.ixrovan.qdy.app.activity.rewardvideo;

import android.view.View;

import app.ad.events.AdEvents;
import app.common.ToastUtils;
import app.datastat.DataStatManager;
import app.log.SdkLog;
import app.thread.MainHandler;
import app.tts.dialog.TipDialog;

import com.core.ad.AdListener;
import com.core.ad.AdManager;
import com.core.ad.AdRequest;
import c.i.j.a.a.reward.RewardVideoUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.business.http.ad.AdConfigInfo;
import com.ixrovan.qdy.business.http.ad.AddUserSeeAdTimesHttpHelperImpl;
import com.ixrovan.qdy.business.http.ad.AddUserSeeAdTimesParams;
import com.ixrovan.qdy.business.http.globalconfig.GlobalConfigInfo;
import com.ixrovan.qdy.business.http.login.UserInfo;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

public class RewardVideoActivity extends BaseTitleActivity {

  public TipDialog rewardDialog;
  public AddUserSeeAdTimesHttpHelperImpl seeAdTimesHelper;
  /**
   * Set from the logged-in user. It is sent as a string in the ad request and as a number in the
   * reward report.
   */
  public long userId;

  @Override public void onTitleRightClick(View view) {

  }

  @Override public int getBottomLayoutId() {
    return 0;
  }

  @Override public int getContentLayoutId() {
    return R.layout.reward_video_activity;
  }

  @Override public int getTitleResId() {
    return R.string.reward_video_title;
  }

  @Override public int getLeftLayoutId() {
    return R.layout.title_left_parent_close_view;
  }

  @Override public int getRightLayoutId() {
    return 0;
  }

  @Override public void initBottomViews(View rootView) {

  }

  @Override public void initContentViews(View rootView) {
    UserInfo userInfo = UserInfoManager.getUserInfo();
    // Returning early leaves seeAdTimesHelper and rewardDialog unset, which is why onDestroy
    // checks for null.
    if (userInfo == null) {
      ToastUtils.showShortRes(this, R.string.please_login);
      finish();
      return;
    }
    final AdConfigInfo adConfigInfo = getIntent().getParcelableExtra("adConfigInfo");
    final GlobalConfigInfo globalConfigInfo =
        getIntent().getParcelableExtra("globalConfigInfo");
    // Both extras are required, because the ad code and the reward coin count come from them.
    if (adConfigInfo == null || globalConfigInfo == null) {
      SdkLog.error("RewardVideoActivity",
          "initContentViews | adConfigInfo == null or globalConfigInfo == null, so return.");
      finish();
      return;
    }
    userId = userInfo.getUserId();
    seeAdTimesHelper = new AddUserSeeAdTimesHttpHelperImpl();
    rewardDialog = new TipDialog(this);
    rewardDialog.setListener(new TipDialog.OnTipConfirmListener() {
      @Override public void onOk() {
        finish();
      }
    });
    // The request carries the ad code from the config and the user id as a string.
    AdManager.getInstance().showRewardVideo(this, new AdRequest.Builder().setAdCode(adConfigInfo.getAdCode())
        .setUserId(String.valueOf(userId)).build(), new AdListener() {
      @Override public void onStart() {
        SdkLog.debug("RewardVideoActivity", "initContentViews | onStart");
        // The progress dialog opened here is dismissed on either success or error.
        showProgressDialog();
      }

      @Override public void onSuccess(AdEvents adEvents) {
        SdkLog.debug("RewardVideoActivity", "initContentViews | onSuccess");
        // Every ad callback records its event only when adEvents is non-null.
        if (adEvents != null) {
          DataStatManager.getInstance().eventObject(adEvents.getAdId(), adEvents.getParams());
        }
        dismissProgressDialog();
      }

      @Override public void onError(AdEvents adEvents, String s, String s1) {
        SdkLog.error("RewardVideoActivity",
            "initContentViews | onError, s = " + s + ", s1 = " + s1);
        if (adEvents != null) {
          DataStatManager.getInstance().eventObject(adEvents.getAdId(), adEvents.getParams());
        }
        dismissProgressDialog();
        ToastUtils.showShortRes(RewardVideoActivity.this, R.string.reward_video_cache_failed);
        // On error the progress dialog is dismissed and a toast shown before the screen finishes.
        finish();
      }

      @Override public void onAdShow(AdEvents adEvents) {
        if (adEvents != null) {
          DataStatManager.getInstance().eventObject(adEvents.getAdId(), adEvents.getParams());
        }
      }

      @Override public void onAdClick(AdEvents adEvents) {
        if (adEvents != null) {
          DataStatManager.getInstance().eventObject(adEvents.getAdId(), adEvents.getParams());
        }
      }

      @Override public void onAdClose() {
        SdkLog.debug("RewardVideoActivity", "initContentViews | onAdClose");
      }

      @Override public void onSkippedVideo() {
        SdkLog.debug("RewardVideoActivity", "initContentViews | onSkippedVideo");
      }

      @Override public void onVideoComplete(AdEvents adEvents) {
        SdkLog.debug("RewardVideoActivity", "initContentViews | onVideoComplete");
        if (adEvents != null) {
          DataStatManager.getInstance().eventObject(adEvents.getAdId(), adEvents.getParams());
        }
      }

      @Override
      public void onRewardVerify(AdEvents adEvents, boolean b, int i, String s, int i1,
          String s1) {
        SdkLog.debug("RewardVideoActivity",
            "initContentViews | onRewardVerify, b = " + b + ", i = " + i + ", i1 = " + i1 + ", s1 = " + s1);
        if (adEvents != null) {
          DataStatManager.getInstance().eventObject(adEvents.getAdId(), adEvents.getParams());
        }
        // The reward is granted only when the boolean flag is true; otherwise the event is just
        // logged.
        if (b) {
          grantReward(globalConfigInfo);
          // The dialog is posted to the main handler, and the isFinishing check skips it if the
          // activity is already closing.
          MainHandler.getHandler().post(new Runnable() {
            @Override public void run() {
              if (isFinishing()) {
                return;
              }
              rewardDialog.show();
              // The coin count from GlobalConfigInfo fills the format placeholder of
              // reward_remind_dlg.
              rewardDialog.setContentHtml(
                  String.format(getString(R.string.reward_remind_dlg),
                      globalConfigInfo.getAdOncePlayRewardCoinCount()));
            }
          });
        }
      }
    });
  }

  /**
   * Loads the stored count from RewardVideoUtils and returns without reporting when it is zero or
   * less. Otherwise the stored count is cleared before the request, so it is not reported again.
   * For example, with getTimes returning 3, the request carries seeAdTimes 3 for this userId.
   */
  public final void grantReward(final GlobalConfigInfo info) {
    RewardVideoUtils.load();
    final int times = RewardVideoUtils.getTimes();
    if (times <= 0) {
      SdkLog.debug("RewardVideoActivity", "handleVideoCompleted | because times <= 0, so return.");
      return;
    }
    RewardVideoUtils.clear();
    AddUserSeeAdTimesParams params = new AddUserSeeAdTimesParams();
    params.setSeeAdTimes(times);
    params.setUserId(userId);
    // A null callback is passed, so the server's response is not handled here.
    seeAdTimesHelper.request("https://api.host.example:8080/qdy_api/add_see_ad_times", params, null);
    // The toast is posted to the main handler with the same coin count that the dialog shows.
    MainHandler.getHandler().post(new Runnable() {
      @Override public void run() {
        ToastUtils.showOnUiThread(RewardVideoActivity.this,
            String.format(getString(R.string.reward_remind), info.getAdOncePlayRewardCoinCount()),
            true);
      }
    });
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // The helper can be null when initContentViews finished early.
    if (seeAdTimesHelper != null) {
      seeAdTimesHelper.cancel();
    }
    // The ad manager is released on every destroy, including early exits.
    AdManager.getInstance().release();
  }

  @Override public String getPageName() {
    return "RewardVideoActivity";
  }
}

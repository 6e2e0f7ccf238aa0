/*
 * Plays one recorded audio file passed in the intent. initContentViews reads a MyRecordInfo, gives
 * its path and parsed duration to TorreTecView, starts playback, and may then show a banner ad.
 * Playback events come back through the PlayCallback built by createTorreTecListener, which starts
 * or stops a rotation animation on the player icon. onDestroy cancels playback and clears that
 * animation.
 */
package com.ixrovan.qdy.app.activity.simpleplayer;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.biz.ad.AdConfigHelper;
import app.torretec.PlayCallback;
import app.log.SdkLog;
import app.audio.info.AudioInfo;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.myrecord.MyRecordInfo;
import com.ixrovan.qdy.app.activity.playctlview.TorreTecView;

public class SimplePlayerActivity extends BaseTitleActivity {
    public View playerIcon;
    public TorreTecView torreTecView;

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.simple_player_activity;
    }

    @Override
    public int getTitleResId() {
        return R.string.player_title;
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
    public void initBottomViews(View bottomView) {

    }

    @Override
    public void onTitleRightClick(View rightView) {

    }

    @Override
    public void initContentViews(View contentView) {
        // Slide animation is turned off for this page's transitions.
        setUseSlideAnimation(false);

        playerIcon = (View) findViewById(R.id.player_icon);
        TextView tv = (TextView) findViewById(R.id.player_title);
        torreTecView = (TorreTecView)findViewById(R.id.play_ctl_view);
        FrameLayout adParent = (FrameLayout)findViewById(R.id.ad_parent);
        // The listener is attached before the extra is checked, so torreTecView is always non-null
        // and configured even when the page returns early.
        torreTecView.setTorreTecEventListener(createTorreTecListener());

        // Without the my_record_info extra, the page stays open with no title, no play path, no
        // playback and no ad.
        MyRecordInfo info = (MyRecordInfo) getIntent().getParcelableExtra("my_record_info");
        if (info == null) {
            SdkLog.error("SimplePlayerActivity", "initContentViews | myRecordInfo is null, so return.");
            return;
        }

        tv.setText(info.getTitle());
        torreTecView.setPlayPath(info.getPath());
        // The duration comes from parsing the file at the same path, so the title, path and
        // duration all come from one record.
        torreTecView.setDurationPlayTimes(AudioInfo.parse(info.getPath()).getDuration());
        torreTecView.play();

        // The banner is shown only after playback has started, and only when shouldShowAd allows
        // it.
        if (!shouldShowAd()) {
            return;
        }

        AdConfigHelper.getInstance().showBannerAd(this, adParent);
    }

    public final PlayCallback createTorreTecListener() {
        // Only onCompleted starts the icon rotation, while the prepare-start, progress and error
        // events all stop it.
        return new PlayCallback() {
            @Override
            public void onCompleted() {
                startIconRotation();
            }

            @Override
            public void onPrepareStart() {
                stopIconRotation();
            }

            @Override
            public void onProgress() {
                stopIconRotation();
            }

            @Override
            public void onError() {
                stopIconRotation();
            }
        };
    }

    public final void startIconRotation() {
        // Each call loads a new animation, and the linear interpolator keeps the rotation at a
        // constant speed instead of easing in and out.
        Animation ratoteAnim = AnimationUtils.loadAnimation(SimplePlayerActivity.this, R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        ratoteAnim.setInterpolator(lin); //动画效果
        playerIcon.startAnimation(ratoteAnim);
    }

    public final void stopIconRotation() {
        // clearAnimation does nothing when no animation is running, so the callbacks can call this
        // again and again without harm.
        playerIcon.clearAnimation();
    }

    @Override
    public String getPageName() {
        return "SimplePlayerActivity";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Safe even after the early return above, because torreTecView is assigned before the null
        // check. Stopping rotation also drops any running animation on the icon.
        torreTecView.cancelPlay();
        stopIconRotation();
    }
}

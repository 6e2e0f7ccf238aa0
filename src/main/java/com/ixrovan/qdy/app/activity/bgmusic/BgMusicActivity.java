/*
 * Lets the user pick background music from a two-page pager and returns the choice to the caller.
 * The choice is either "no music" or, in multi-select mode, the first selected track. The tab
 * view, the pager and BgMusicPagerManager are kept in step: tab selections drive the pager and the
 * manager, and page swipes drive the tab view. The right title text toggles multi-select through
 * MultiSelectController, which also changes the bottom button's label and meaning. The choice is
 * written into the shared create info before setResult, with result code 4 for a selected track
 * and 2 for none. Activity results, permission results and lifecycle calls are forwarded to the
 * pager manager.
 */
package com.ixrovan.qdy.app.activity.bgmusic;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.chat.TtsTaskParams;
import app.bgmusic.BgMusicManager;
import app.bgmusic.MultiSelectController;
import app.bgmusic.MultiSelectToggle;
import app.bgmusic.list.BgMusicPagerManager;
import app.common.StringUtils;
import app.common.ToastUtils;
import app.create.CreateDataImpl;
import app.prefs.PreferenceHelper;
import app.tts.dialog.BgMusicProtocolDialog;
import app.core.module.ui.size.SizeChangeListener;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.tabview.BgMusicTabView;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

public class BgMusicActivity extends BaseTitleActivity implements View.OnClickListener {
    private BgMusicProtocolDialog introDialog;
    private ViewPager viewPager;
    private BgMusicTabView tabView;
    private BgMusicPagerManager pagerAdapter;
    /**
     * Typed as the toggle interface but always created as a MultiSelectController, which
     * initContentViews casts back when building the pager manager.
     */
    private MultiSelectToggle multiSelector;
    private Button selectButton;
    private TextView rightText;

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.tab_bg_music_activity;
    }

    @Override
    public int getTitleResId() {
        return R.string.bg_music_title;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_close_view;
    }

    @Override
    public int getRightLayoutId() {
        return R.layout.common_text_right_view;
    }

    @Override
    public int getSubLayoutId() {
        return R.layout.bgmusic_tab_activity;
    }

    @Override
    public void initTitleSubViews(View subParent) {
        tabView = subParent.findViewById(R.id.tab_view);
        // The size listener is used as a tab-selection callback. Its width argument carries the
        // tab index, so onSizeMeasured selects that page and tells the manager, and onSizeChanged
        // tells the manager that the tab was left.
        tabView.setHomeTabSelectListener(new SizeChangeListener() {

            @Override
            public void onSizeMeasured(int width, int height) {
                pagerAdapter.dispatchTabSelected(width);
                viewPager.setCurrentItem(width);
            }

            @Override
            public void onSizeChanged(int width, int height) {
                pagerAdapter.dispatchTabUnselected(width);
            }
        });
    }

    @Override
    public void onTitleRightClick(View view) {
        if (rightText == null) {
            return;
        }
        // The current mode is read back from the label text itself: the multi-select label means
        // the mode is off, and the cancel label means it is on.
        final String selectStr = getString(R.string.multi_select);
        final String cancelStr = getString(R.string.cancel);
        String text = rightText.getText().toString();

        // Both checks compare the text captured before setText, so only one branch runs per click,
        // even though the first branch changes the label.
        if (selectStr.equals(text)) {
            rightText.setText(cancelStr);
            enterMultiSelect();
        }
        if (cancelStr.equals((text))) {
            rightText.setText(selectStr);
            exitMultiSelect();
        }
    }

    @Override
    public void initBottomViews(View bottomParent) {

    }

    @Override
    public void initContentViews(View contentParent) {
        // The same controller instance goes to the pager manager, so enabling or disabling it here
        // affects the lists inside the pager.
        multiSelector = new MultiSelectController();
        pagerAdapter = new BgMusicPagerManager(this, (MultiSelectController) multiSelector);
        setUseSlideAnimation(false);
        viewPager = findViewById(R.id.viewpager);
        selectButton = findViewById(R.id.select_bg_music);
        selectButton.setOnClickListener(this);
        showLoading();

        // An empty stored value means the intro was never accepted. The OK listener stores "yes",
        // so the dialog appears on each visit until the user accepts it once.
        final String policy = PreferenceHelper.get("QDY_PREFERENCE_v1").getString("key_bg_music_use_policy", "");
        introDialog = new BgMusicProtocolDialog(this);

        if (StringUtils.isEmpty(policy)) {
            showIntroDialog();
        }
        introDialog.setListener(new BgMusicProtocolDialog.OnOkListener() {
            @Override
            public void onOk() {
                PreferenceHelper.get("QDY_PREFERENCE_v1").putString("key_bg_music_use_policy", "yes");
            }
        });
        viewPager.setAdapter(pagerAdapter.getPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 map to the left and right tabs; any other position leaves the tabs
                // unchanged.
                switch (position) {
                    case 0:
                        tabView.selectLeftTab();
                        break;
                    case 1:
                        tabView.selectRightTab();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initRightText(TextView rightText) {
        super.initRightText(rightText);
        // Kept so onTitleRightClick can read and flip the label. It starts at the multi-select
        // label, which matches the mode being off.
        this.rightText = rightText;
        this.rightText.setText(R.string.multi_select);
    }

    private void exitMultiSelect() {
        multiSelector.disable();
        selectButton.setText(R.string.not_use_bg_music);
    }

    private void enterMultiSelect() {
        multiSelector.enable();
        selectButton.setText(R.string.ok);
    }

    private void showIntroDialog() {
        introDialog.show();
        introDialog.setButtonText(R.string.bg_music_user_introduce_btntitle);
        introDialog.setTitle(R.string.bg_music_user_introduce_title);
        introDialog.setContentText(R.string.bg_music_user_introduce_content);
    }

    @Override
    public void onClick(View view) {
        if (view == selectButton) {
            // The incoming intent is returned unchanged as result data; the choice itself travels
            // through CreateDataImpl.
            Intent data = getIntent();
            if (multiSelector.isEnabled()) {
                // In multi-select mode an empty selection keeps the screen open with a toast.
                // Otherwise the first selected track becomes the music and the result code is 4.
                if (BgMusicManager.getInstance().count() == 0) {
                    ToastUtils.showShortRes(this, R.string.please_select_bg_music);
                    return;
                }
                CreateDataImpl.getInstance().getCreateInfo().setBgMusic(BgMusicManager.getInstance().getFirstMusic());
                setResult(4, data);
            } else {
                // Outside multi-select the button means no music. The info from createNoneBgMusic
                // is stored and the result code is 2.
                BgMusicInfo bgMusicInfo = TtsTaskParams.createNoneBgMusic(this, R.string.no_bg_music);
                CreateDataImpl.getInstance().getCreateInfo().setBgMusic(bgMusicInfo);
                setResult(2, data);
            }
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super so the pager pages get results for the activities they started.
        pagerAdapter.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        pagerAdapter.dispatchStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the pager manager, which holds the pages that asked for them.
        pagerAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pagerAdapter.cancel();
    }

    @Override
    public String getPageName() {
        return "BgMusicActivity";
    }
}

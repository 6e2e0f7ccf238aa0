/*
 * Edits two playback options held by the PersonalizeDataHelper singleton. initContentViews reads
 * the stored values into the seek bars, the switch and the labels, and only then attaches
 * listeners. Each listener writes its new value back to the helper and refreshes its label. The
 * reduce seek bar is enabled only while the reduce switch is on.
 */
package com.ixrovan.qdy.app.activity.personalize;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import app.personalize.PersonalizeDataHelper;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;

/**
 * Personalize screen: the silence per TTS pause, and whether and how far the background music is
 * lowered; every change is stored at once through PersonalizeDataHelper.
 */
public class PersonalizeActivity extends BaseTitleActivity {
    public SeekBar muteSeekBar;
    public TextView muteText;
    public CompoundButton reduceSwitch;
    public SeekBar reduceSeekBar;
    public TextView reduceText;

    @Override
    public void initContentViews(View contentView) {
        final PersonalizeDataHelper helper = PersonalizeDataHelper.getInstance();
        muteSeekBar = (SeekBar) findViewById(R.id.per_tts_mute_sb);
        muteText = (TextView) findViewById(R.id.per_tts_mute_tv);
        reduceSwitch = (CompoundButton) findViewById(R.id.reduce_bg_volume_switch);
        reduceSeekBar = (SeekBar) findViewById(R.id.reduce_bg_volume_sb);
        reduceText = (TextView) findViewById(R.id.reduce_bg_volume_tv);

        // Values are loaded before any listener is attached, so loading neither writes back to the
        // helper nor updates the labels; the explicit showMute and showReduce calls fill the
        // labels instead.
        muteSeekBar.setProgress(helper.getPerTtsMuteValue());
        showMute(helper.getPerTtsMuteValue());
        reduceSwitch.setChecked(helper.isReduceBgVolumeOpen());
        reduceSeekBar.setEnabled(helper.isReduceBgVolumeOpen());
        // The volume is a factor from 0 to 1, shown and moved as a percentage.
        reduceSeekBar.setProgress(Math.round(helper.getReduceBgVolumeValue() * 100));
        // The label reads the seek bar's progress rather than the stored factor, so it shows the
        // value after rounding and after setProgress clamps it to the bar's range; e.g. a stored
        // 0.456 shows as 46.
        showReduce(reduceSeekBar.getProgress());

        muteSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every step of a drag and on programmatic changes too, since fromUser is
                // not checked, and each step is saved.
                helper.setPerTtsMuteValue(progress);
                showMute(progress);
            }
        });
        reduceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                helper.setReduceBgVolumeOpen(isChecked);
                // Only enables or disables the bar; the stored factor is kept while the switch is
                // off.
                reduceSeekBar.setEnabled(isChecked);
            }
        });
        reduceSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the percentage back to a factor: progress 30 saves 0.3.
                helper.setReduceBgVolumeValue(progress / 100f);
                showReduce(progress);
            }
        });
    }

    private void showMute(int value) {
        // The format string receives the raw progress; its unit comes from the resource text.
        muteText.setText(String.format(getString(R.string.per_tts_mute_value), value));
    }

    private void showReduce(int percent) {
        reduceText.setText(String.format(getString(R.string.reduce_bg_volume_value), percent));
    }

    /**
     * Empty start and stop tracking handlers, so each listener above only needs to supply
     * onProgressChanged.
     */
    private abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    @Override
    public String getPageName() {
        return "PersonalizeActivity";
    }

    @Override
    public int getTitleResId() {
        return R.string.personalize_title;
    }

    @Override
    public int getLeftLayoutId() {
        return R.layout.title_left_parent_back_view;
    }

    @Override
    public void onTitleRightClick(View view) {
    }

    @Override
    public int getRightLayoutId() {
        return 0;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.personalize_activity;
    }

    @Override
    public int getBottomLayoutId() {
        return 0;
    }

    @Override
    public void initBottomViews(View view) {
    }
}

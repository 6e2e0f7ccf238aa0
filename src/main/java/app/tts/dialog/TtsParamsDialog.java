/*
 * Lets the user adjust speech speed, intonation, speaker volume and background-music volume with
 * seek bars and plus/minus icons, using the tts_params_dialog layout. setupDialog binds every view
 * and routes seek-bar changes and all clicks back to this class, so the setters and hide methods
 * need it to have run first. Speed and intonation are held on their bars at one tenth of their
 * real value and multiplied by ten when onParamsConfirm reports them. The volumes pass through
 * unchanged. onProgressChanged keeps each label in step with its bar, and reset restores fixed
 * defaults.
 */
package app.tts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovan.qdy.R;

import app.common.ToastUtils;

public class TtsParamsDialog extends TransparentBaseDialog implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    public TextView speedValue;
    public SeekBar speedSeekBar;
    public TextView intonationValue;
    public SeekBar intonationSeekBar;
    public TextView volumeValue;
    public SeekBar volumeSeekBar;
    public TextView bgMusicVolumeValue;
    public SeekBar bgMusicVolumeSeekBar;
    public View speedMinusIcon;
    public View speedPlusIcon;
    public View intonationMinusIcon;
    public View intonationPlusIcon;
    public View volumeMinusIcon;
    public View volumePlusIcon;
    public View bgMusicMinusIcon;
    public View bgMusicPlusIcon;

    /**
     * These are the row containers that the hide methods collapse, so whole rows disappear rather
     * than single widgets.
     */
    public View speedParent;
    public View intonationParent;
    public View volumeParent;
    public View bgMusicParent;

    public Button okButton;
    public Button resetButton;

    public OnParamsConfirmListener listener;

    public TtsParamsDialog(@NonNull Context context) {
        super(context);
    }

    public void setVolume(int volume) {
        // The volume is stored on the bar as it is, without scaling. SeekBar keeps progress within
        // 0..max.
        volumeSeekBar.setProgress(volume);
    }

    public void setSpeed(int speed) {
        // Integer division drops the last digit. For example, 55 becomes progress 5, which confirm
        // reports back as 50.
        this.speedSeekBar.setProgress(speed/10);// the seek bar holds a tenth of the value
    }

    public void hideBgMusicVolume(){
        // Only the background-music row is hidden. Its value is still reported on confirm.
        bgMusicParent.setVisibility(View.GONE);
    }

    public void setBgMusicVolume(int volume) {
        bgMusicVolumeSeekBar.setProgress(volume);
    }

    public void hideSpeedAndIntonation(){
        speedParent.setVisibility(View.GONE);
        intonationParent.setVisibility(View.GONE);
    }

    /**
     * This hides speed, intonation and volume, but leaves the background-music row visible.
     */
    public void hideThreeRows() {
        speedParent.setVisibility(View.GONE);
        intonationParent.setVisibility(View.GONE);
        volumeParent.setVisibility(View.GONE);
    }

    public void setIntonation(int intonation) {
        // Like setSpeed, this divides by ten, so 50 becomes progress 5.
        intonationSeekBar.setProgress(intonation/10);// the seek bar holds a tenth of the value
    }

    /**
     * The bar's middle is getMax() / 2 with integer division; for example, a max of 11 gives 5.
     * For speed and intonation, the toast says whether the value is normal, below or above that
     * middle. The volume bars match no branch and show nothing.
     */
    public final void showProgressTip(SeekBar seekBar) {
        int progress = seekBar.getProgress();
        if (seekBar == speedSeekBar) {
            if (progress == seekBar.getMax() / 2) {
                ToastUtils.showShort(getContext(), "正常语速");
            } else if (progress < seekBar.getMax() / 2) {
                ToastUtils.showShort(getContext(), "慢语速");
            } else if (progress > seekBar.getMax() / 2) {
                ToastUtils.showShort(getContext(), "快语速");
            }
        } else if (seekBar == intonationSeekBar) {
            if (progress == seekBar.getMax() / 2) {
                ToastUtils.showShort(getContext(), "正常语调");
            } else if (progress < seekBar.getMax() / 2) {
                ToastUtils.showShort(getContext(), "低语调");
            } else if (progress > seekBar.getMax() / 2) {
                ToastUtils.showShort(getContext(), "高语调");
            }
        }
    }

    public void setListener(OnParamsConfirmListener listener){
        this.listener = listener;
    }

    /**
     * Copies the raw bar progress into each label. Speed and intonation therefore show their
     * tenth-scale numbers, such as 5, not 50.
     */
    public final void updateValueTexts(){
        speedValue.setText(String.valueOf(speedSeekBar.getProgress()));
        intonationValue.setText(String.valueOf(intonationSeekBar.getProgress()));
        volumeValue.setText(String.valueOf(volumeSeekBar.getProgress()));
        bgMusicVolumeValue.setText(String.valueOf(bgMusicVolumeSeekBar.getProgress()));
    }

    @Override
    public void onClick(View v) {
        if(v == okButton){
            dismiss();
            if(listener != null){
                // Speed and intonation are multiplied back by ten; volumes are sent as they are.
                // For example, bars of 5, 6, 40 and 20 report 50, 60, 40 and 20. The dialog is
                // dismissed before the callback.
                listener.onParamsConfirm(speedSeekBar.getProgress()*10,intonationSeekBar.getProgress()*10,volumeSeekBar.getProgress(),bgMusicVolumeSeekBar.getProgress());// speed and intonation scaled back up by 10
            }
        }else if(v == resetButton){
            // These fixed defaults apply to this dialog only. The labels are refreshed explicitly
            // afterwards, even though setProgress may already have updated them through
            // onProgressChanged.
            ToastUtils.showShortRes(getContext(), R.string.tts_params_reset_tip);
            speedSeekBar.setProgress(5);
            intonationSeekBar.setProgress(5);
            volumeSeekBar.setProgress(40);
            bgMusicVolumeSeekBar.setProgress(20);
            updateValueTexts();
        }else if (v == speedMinusIcon) {
            // SeekBar clamps progress to 0..max, so pressing minus at 0 leaves the bar at 0. The
            // tip toast still appears.
            speedSeekBar.setProgress(speedSeekBar.getProgress() - 1);
            showProgressTip(speedSeekBar);
        } else if (v == speedPlusIcon) {
            speedSeekBar.setProgress(speedSeekBar.getProgress() + 1);
            showProgressTip(speedSeekBar);
        } else if (v == intonationMinusIcon) {
            intonationSeekBar.setProgress(intonationSeekBar.getProgress() - 1);
            showProgressTip(intonationSeekBar);
        } else if (v == intonationPlusIcon) {
            intonationSeekBar.setProgress(intonationSeekBar.getProgress() + 1);
            showProgressTip(intonationSeekBar);
        } else if (v == volumeMinusIcon) {
            // The volume icons change the bar without a toast, because showProgressTip has no case
            // for volume.
            volumeSeekBar.setProgress(volumeSeekBar.getProgress() - 1);
        } else if (v == volumePlusIcon) {
            volumeSeekBar.setProgress(volumeSeekBar.getProgress() + 1);
        } else if (v == bgMusicMinusIcon) {
            bgMusicVolumeSeekBar.setProgress(bgMusicVolumeSeekBar.getProgress() - 1);
        } else if (v == bgMusicPlusIcon) {
            bgMusicVolumeSeekBar.setProgress(bgMusicVolumeSeekBar.getProgress() + 1);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // This fires for user drags and for calls to setProgress. The plus/minus icons and the
        // setters rely on it to keep the labels current.
        if(seekBar == speedSeekBar){
            speedValue.setText(String.valueOf(i));
        }else if(seekBar == intonationSeekBar){
            intonationValue.setText(String.valueOf(i));
        }else if(seekBar == volumeSeekBar){
            volumeValue.setText(String.valueOf(i));
        }else if(seekBar == bgMusicVolumeSeekBar){
            bgMusicVolumeValue.setText(String.valueOf(i));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The tip appears when the user lets go, not on every step of a drag.
        showProgressTip(seekBar);
    }

    @Override
    public void setupDialog(Dialog dialog) {
        speedValue = findViewById(R.id.speed_title_right);
        speedSeekBar = findViewById(R.id.speed_sb);
        intonationValue = findViewById(R.id.intonation_title_right);
        intonationSeekBar = findViewById(R.id.intonation_sb);
        volumeValue = findViewById(R.id.speaker_volume_title_right);
        volumeSeekBar = findViewById(R.id.speaker_volume_sb);
        bgMusicVolumeValue = findViewById(R.id.bg_music_volume_title_right);
        bgMusicVolumeSeekBar = findViewById(R.id.bg_music_volume_sb);
        speedMinusIcon = findViewById(R.id.speed_jianhao_iv);
        speedPlusIcon = findViewById(R.id.speed_jiahao_iv);
        intonationMinusIcon = findViewById(R.id.intonation_jianhao_iv);
        intonationPlusIcon = findViewById(R.id.intonation_jiahao_iv);
        volumeMinusIcon = findViewById(R.id.speaker_volume_jianhao_iv);
        volumePlusIcon = findViewById(R.id.speaker_volume_jiahao_iv);
        bgMusicMinusIcon = findViewById(R.id.bg_music_volume_jianhao_iv);
        bgMusicPlusIcon = findViewById(R.id.bg_music_volume_jiahao_iv);

        speedParent = findViewById(R.id.speed_parent);
        intonationParent = findViewById(R.id.intonation_parent);
        volumeParent = findViewById(R.id.speaker_volume_parent);
        bgMusicParent = findViewById(R.id.bg_music_volume_parent);


        // This dialog is attached to the bars before any other progress change in setupDialog.
        // Later setProgress calls update the labels through onProgressChanged.
        speedSeekBar.setOnSeekBarChangeListener(this);
        intonationSeekBar.setOnSeekBarChangeListener(this);
        volumeSeekBar.setOnSeekBarChangeListener(this);
        bgMusicVolumeSeekBar.setOnSeekBarChangeListener(this);
        okButton = dialog.findViewById(R.id.ok);
        resetButton = dialog.findViewById(R.id.reset);
        speedMinusIcon.setOnClickListener(this);
        speedPlusIcon.setOnClickListener(this);
        intonationMinusIcon.setOnClickListener(this);
        intonationPlusIcon.setOnClickListener(this);
        volumeMinusIcon.setOnClickListener(this);
        volumePlusIcon.setOnClickListener(this);
        bgMusicMinusIcon.setOnClickListener(this);
        bgMusicPlusIcon.setOnClickListener(this);
        okButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);

        // Labels are filled from the bars' current progress so they match before the user
        // interacts.
        updateValueTexts();
    }

    @Override
    public int computeWidth(int screenWidth, int screenHeight) {
        // The width is 90% of the screen width, truncated.
        return (int) (screenWidth * 0.9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tts_params_dialog;
    }

    public interface OnParamsConfirmListener{
        /**
         * speed and intonation arrive at full scale, ten times the bar progress. Both volumes
         * arrive at bar scale.
         */
        void onParamsConfirm(int Speed, int intonation,int volume,int bgMusicVolume);
    }
}

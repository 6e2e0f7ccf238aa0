/*
 * Shows four text-to-speech settings as fixed numbers, with only a close button, using the
 * play_tts_params_dialog layout. setupDialog binds the four value labels and the close button.
 * setParams then fills the labels, so it must be called after setupDialog.
 */
package app.tts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovan.qdy.R;

public class PlayTtsParamsDialog extends TransparentBaseDialog implements View.OnClickListener{

    public TextView speedValue;
    public TextView intonationValue;
    public TextView volumeValue;
    public TextView bgMusicVolumeValue;
    public Button closeButton;

    public PlayTtsParamsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Closing is the only action here, and nothing is reported back.
        if(v == closeButton){
            dismiss();
        }
    }

    @Override
    public void setupDialog(Dialog dialog) {
        speedValue = findViewById(R.id.speed_title_right);
        intonationValue = findViewById(R.id.intonation_title_right);
        volumeValue = findViewById(R.id.speaker_volume_title_right);
        bgMusicVolumeValue = findViewById(R.id.bg_music_volume_title_right);
        closeButton = dialog.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
    }

    /**
     * Each number is shown exactly as it is passed in. Unlike TtsParamsDialog, speed and
     * intonation are not divided by ten.
     */
    public void setParams(int speed, int intonation,int volume,int bgMusicVolume){
        speedValue.setText(String.valueOf(speed));
        intonationValue.setText(String.valueOf(intonation));
        volumeValue.setText(String.valueOf(volume));
        bgMusicVolumeValue.setText(String.valueOf(bgMusicVolume));
    }

    @Override
    public int computeWidth(int screenWidth, int screenHeight) {
        // The width is 90% of the screen width, truncated.
        return (int) (screenWidth * 0.9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.play_tts_params_dialog;
    }
}

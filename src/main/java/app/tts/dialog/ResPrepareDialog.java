/*
 * Shows a spinning image and an optional progress line while resources are being prepared, using
 * the res_prepare_dialog layout. setupDialog binds the views and decides from showProgress whether
 * the text is shown. It also starts the animation. show starts the animation again, and dismiss
 * cancels it. setProgress stores the value and formats it into the preparing string when the text
 * view exists.
 */
package app.tts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovan.qdy.R;

public class ResPrepareDialog extends TransparentBaseDialog {

    public ImageView loadingImage;
    public TextView preparingText;
    public Animation loadingAnimation;
    public String progress;
    /**
     * This is read only in setupDialog, so setShowProgress has effect only if it is called before
     * that.
     */
    public boolean showProgress = true;

    public ResPrepareDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    @Override
    public void setupDialog(Dialog dialog) {
        loadingImage = findViewById(R.id.animal_iv);
        preparingText = findViewById(R.id.preparing_tv);
        // progress is reset to "0%" each time setupDialog runs, but the text view is not written
        // here. The label keeps its layout text until setProgress is called.
        this.progress = "0%";
        preparingText.setVisibility(showProgress ? android.view.View.VISIBLE : android.view.View.GONE);
        // 给动画图片设置动画
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_view);
        loadingImage.startAnimation(loadingAnimation);
    }

    @Override
    public void show() {
        // The animation is started again because dismiss cancels it, so a dialog shown a second
        // time keeps spinning. This needs setupDialog to have set loadingImage.
        super.show();
        loadingImage.startAnimation(loadingAnimation);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        // The value is stored even before the views exist. Only the label update waits for
        // preparingText, which setupDialog sets.
        this.progress = progress;
        if(preparingText != null) {
            // progress is put into the preparing format string; for example, "30%" gives that
            // string with 30% filled in.
            preparingText.setText(String.format(getContext().getResources().getString(R.string.preparing), progress));
        }
    }

    @Override
    public int computeWidth(int screenWidth, int screenHeight) {
        // The width is 70% of the screen width, truncated.
        return (int) (screenWidth * 0.7);
    }

    @Override
    public int getLayoutId() {
        return R.layout.res_prepare_dialog;
    }
}

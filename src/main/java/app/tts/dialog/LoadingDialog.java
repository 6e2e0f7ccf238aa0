/*
 * Shows a spinning image while work is running, using the loading_dialog layout. setupDialog loads
 * the loading_view animation and starts it on the image. dismiss then cancels it.
 */
package app.tts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.ixrovan.qdy.R;

public class LoadingDialog extends TransparentBaseDialog {

    public ImageView loadingImage;
    public Animation loadingAnimation;

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        // The animation is cancelled after the window closes. The null check covers a dismiss that
        // comes before setupDialog has loaded the animation.
        super.dismiss();
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    @Override
    public void setupDialog(Dialog dialog) {
        loadingImage = findViewById(R.id.animal_iv);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_view);
        loadingImage.startAnimation(loadingAnimation);
    }

    @Override
    public int computeWidth(int screenWidth, int screenHeight) {
        // The width is 70% of the screen width, truncated. For example, 1080 gives 756.
        return (int) (screenWidth * 0.7);
    }

    @Override
    public int getLayoutId() {
        return R.layout.loading_dialog;
    }
}

/*
 * Shows an avatar in a transparent dialog sized to the full screen, with a photo view and a close
 * control. setupDialog looks up both views in the dialog's layout and registers the close click.
 * loadAvatar loads into photoView, so it depends on setupDialog having run first.
 */
package app.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bm.library.PhotoView;
import com.ixrovan.qdy.R;

import app.image2.ImageLoaderProvider;
import app.tts.dialog.TransparentBaseDialog;

public class AvatarDialog extends TransparentBaseDialog implements View.OnClickListener {

    private PhotoView photoView;
    private View closeView;

    public AvatarDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // setupDialog registers only closeView with this listener, and only a click on it
        // dismisses the dialog.
        if (v == closeView) {
            this.dismiss();
        }
    }

    @Override
    public int computeWidth(int screenWidth, int screenHeight) {
        return screenWidth;
    }

    @Override
    public int computeHeight(int screenWidth, int screenHeight) {
        return screenHeight;
    }

    @Override
    public int getLayoutId() {
        return R.layout.photo_view_layout;
    }

    @Override
    public void setupDialog(Dialog dialog) {
        photoView = dialog.findViewById(R.id.photo_view_pv);
        closeView = dialog.findViewById(R.id.close_pv);
        closeView.setOnClickListener(this);
        photoView.enable();
    }

    public void loadAvatar(Activity activity, String url) {
        ImageLoaderProvider.getImageLoader().loadImage(activity, url, R.mipmap.user_icon, photoView, 1);
    }
}

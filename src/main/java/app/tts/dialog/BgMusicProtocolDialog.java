/*
 * Shows a notice with a title, body text and one acknowledge button, built from the
 * bg_music_protocol_dialog layout. setupDialog looks up the three views and makes this dialog the
 * button's click handler. setTitle, setContentText and setButtonText write straight into those
 * views, so they must be called only after setupDialog has run, or they hit null fields. Pressing
 * the button dismisses the dialog and then calls the optional OnOkListener.
 */
package app.tts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.loader.R;

public class BgMusicProtocolDialog extends TransparentBaseDialog implements View.OnClickListener{

    public TextView title;
    public TextView content;
    public Button knowButton;
    public OnOkListener listener;

    public BgMusicProtocolDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Only the acknowledge button is handled here. dismiss is called before the listener, so
        // the callback runs with the dialog already closing, and a null listener just closes the
        // dialog.
        if(v == knowButton){
            dismiss();
            if(listener != null){
                listener.onOk();
            }
        }
    }

    @Override
    public void setupDialog(Dialog dialog) {
        // The title id comes from a different R class than the content and button ids, so both R
        // classes must resolve to ids that exist in the inflated layout.
        title = dialog.findViewById(R.id.title);
        content = dialog.findViewById(com.ixrovan.qdy.R.id.content);
        knowButton = dialog.findViewById(com.ixrovan.qdy.R.id.i_know);
        knowButton.setOnClickListener(this);
    }

    @Override
    public void setTitle(int res){
        // The title is forced visible every time text is set, so showing it does not depend on its
        // visibility in the layout.
        title.setVisibility(View.VISIBLE);
        title.setText(res);
    }

    public void setButtonText(int res){
        knowButton.setText(res);
    }

    public void setContentText(int res){
        content.setText(res);
    }

    public void setListener(OnOkListener listener){
        this.listener = listener;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        // Answers false for cancel-on-outside-touch, so only the button closes the dialog this
        // way.
        return false;
    }

    @Override
    public int computeWidth(int screenWidth, int screenHeight) {
        // The dialog width is 95% of the screen width, truncated to an int. For example, 1080
        // gives 1026.
        return (int) (screenWidth * 0.95);
    }

    @Override
    public int getLayoutId() {
        return com.ixrovan.qdy.R.layout.bg_music_protocol_dialog;
    }

    public interface OnOkListener{
        void onOk();
    }
}

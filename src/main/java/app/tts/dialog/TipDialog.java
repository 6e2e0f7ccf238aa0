/*
 * Shows a message with one acknowledge button, using the tip_dialog layout. The message can come
 * from a resource id or from HTML text. setupDialog binds the message and the button. A click
 * dismisses the dialog and then calls the optional OnTipConfirmListener.
 */
package app.tts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovan.qdy.R;

public class TipDialog extends TransparentBaseDialog implements View.OnClickListener {

    public TextView contentText;
    public Button okButton;
    public OnTipConfirmListener listener;

    public TipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first and the listener is called afterwards. A null listener
        // just closes the dialog.
        if(v == okButton){
            dismiss();
            if(listener != null){
                listener.onOk();
            }
        }
    }

    @Override
    public void setupDialog(Dialog dialog) {
        contentText = dialog.findViewById(R.id.content);
        okButton = dialog.findViewById(R.id.i_know);
        okButton.setOnClickListener(this);
    }

    public void setContentText(int resId){
        contentText.setText(resId);
    }

    public void setContentHtml(String html){
        // Html.fromHtml turns the markup into styled text, so tags such as bold or line breaks
        // show as formatting, not as literal text.
        contentText.setText(Html.fromHtml(html));
    }
    public void setListener(OnTipConfirmListener listener){
        this.listener = listener;
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        // Answers false, so only the button closes the tip.
        return false;
    }

    @Override
    public int computeWidth(int screenWidth, int screenHeight) {
        // The width is 90% of the screen width, truncated.
        return (int) (screenWidth * 0.9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.tip_dialog;
    }

    public interface OnTipConfirmListener{
        void onOk();
    }
}

/*
 * Asks the user to confirm or cancel, with a message and two buttons, using the confirm_dialog
 * layout. setupDialog finds the message and both buttons and routes their clicks to onClick.
 * onClick dismisses the dialog and then calls onOk or onCancel on the optional OnConfirmListener.
 * The text setters write into views found by setupDialog, so they need it to have run first.
 */
package app.tts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovan.qdy.R;

public class ConfirmDialog extends TransparentBaseDialog implements View.OnClickListener {

    public TextView contentText;
    public Button okButton;
    public Button cancelButton;
    public OnConfirmListener listener;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Both branches dismiss before notifying, so the listener never sees an open dialog.
        // Clicks from any other view are ignored.
        if(v == okButton){
            dismiss();
            if(listener != null){
                listener.onOk();
            }
        }else if(v == cancelButton){
            dismiss();
            if(this.listener != null)
                this.listener.onCancel();
        }
    }

    @Override
    public void setupDialog(Dialog dialog) {

        contentText = dialog.findViewById(R.id.content);
        okButton = dialog.findViewById(R.id.ok);
        cancelButton = dialog.findViewById(R.id.cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * This, and the other text setters, take a string resource id. Only the message also has a
     * String overload, for text built at run time.
     */
    public void setCancelText(int strRes) {
        cancelButton.setText(strRes);
    }

    public void setListener(OnConfirmListener listener){
        this.listener = listener;
    }

    public void setContentText(int strRes){
        contentText.setText(strRes);
    }

    /**
     * Use this overload for message text that is built at run time rather than taken from a
     * resource.
     */
    public void setContentText(String text) {
        contentText.setText(text);
    }


    public void setOkText(int strRes){
        okButton.setText(strRes);
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        // Answers false, so a touch outside the dialog does not cancel it. The user has to pick
        // one of the two buttons.
        return false;
    }

    @Override
    public int computeWidth(int screenWidth, int screenHeight) {
        // The width is 90% of the screen width, truncated. For example, 1080 gives 972.
        return (int) (screenWidth * 0.9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.confirm_dialog;
    }

    public interface OnConfirmListener{
        void onOk();
        void onCancel();
    }
}

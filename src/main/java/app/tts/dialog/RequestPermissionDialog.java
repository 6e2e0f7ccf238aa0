/*
 * Explains why a permission is needed and offers accept or decline, using the
 * req_permission_dialog layout. setupDialog binds the message and both buttons to onClick. Each
 * button dismisses the dialog and then calls onOk or onCancel on the optional
 * OnPermissionListener. setContentText needs setupDialog to have run first.
 */
package app.tts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovan.qdy.R;

public class RequestPermissionDialog extends TransparentBaseDialog implements View.OnClickListener {

    public TextView contentText;
    public Button okButton;
    public Button cancelButton;
    public OnPermissionListener listener;

    public RequestPermissionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before each callback, so a listener that starts a system
        // permission request does so with this dialog already closing.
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

    public void setListener(OnPermissionListener listener){
        this.listener = listener;
    }

    /**
     * This takes only a resource id. There is no String overload here, unlike ConfirmDialog.
     */
    public void setContentText(int strRes){
        contentText.setText(strRes);
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        // Answers false, so the user must press accept or decline instead of tapping outside.
        return false;
    }

    @Override
    public int computeWidth(int screenWidth, int screenHeight) {
        // The width is 90% of the screen width, truncated.
        return (int) (screenWidth * 0.9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.req_permission_dialog;
    }

    public interface OnPermissionListener{
        void onOk();
        void onCancel();
    }
}

/*
 * Collects a text value in an edit field and passes it to an OnInsertListener, using the
 * insert_prepare_dialog layout. setupDialog binds the title, the input field and the two buttons.
 * show then focuses the input and opens the keyboard. On OK, empty input is rejected with a toast
 * and the dialog stays open. Otherwise the dialog closes, the field is cleared and the text is
 * handed to onInsert. Cancel closes the dialog and calls onCancel.
 */
package app.tts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixrovan.qdy.R;

import app.common.StringUtils;
import app.common.ToastUtils;
import app.util.ViewUtils;

public class InsertPauseDialog extends TransparentBaseDialog implements View.OnClickListener {

    public TextView title;
    public EditText inputEdit;
    public Button okButton;
    public Button cancelButton;
    public OnInsertListener listener;

    public InsertPauseDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == okButton) {
            // validateInput shows the toast itself. Returning here keeps the dialog open so the
            // user can type again.
            if (!validateInput()) {
                return;
            }
            dismiss();
            if (this.listener != null) {
                // The text is read again after dismiss. The empty check repeats the one in
                // validateInput, so onInsert only ever gets text that is not empty.
                String content = inputEdit.getText().toString();
                if(StringUtils.isEmpty(content)){
                    return;
                }
                // The field is cleared before the callback, so the next show starts empty. This
                // happens only when a listener is set; without one, the typed text stays in the
                // field.
                inputEdit.setText("");
                this.listener.onInsert(content);
            }
        } else if (v == cancelButton) {
            dismiss();
            if(this.listener != null){
                this.listener.onCancel();
            }
        }
    }

    @Override
    public void setupDialog(Dialog dialog) {

        // The title and the input are looked up through this dialog's own findViewById, and the
        // buttons through the dialog that is passed in.
        title = findViewById(R.id.pause_title_left);
        inputEdit = findViewById(R.id.insert_pause_time_et);
        okButton = dialog.findViewById(R.id.ok);
        cancelButton = dialog.findViewById(R.id.cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void setTitle(int strRes) {
        title.setText(strRes);
    }

    @Override
    public void show() {
        super.show();
        // The field is made focusable in touch mode before requestFocus, so the focus request can
        // succeed. The keyboard opens after a 200 ms delay, leaving time for the window to appear
        // first.
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        ViewUtils.showKeyboardDelayed(getContext(), inputEdit, 200);
    }

    public final boolean validateInput() {
        // Used only by the OK branch. It returns false, after showing the no-input toast, when the
        // field text is empty.
        if (StringUtils.isEmpty(inputEdit.getText().toString())) {
            ToastUtils.showShortRes(getContext(), R.string.no_input_any_content);
            return false;
        }
        return true;
    }

    public EditText getInputEdit(){
        return inputEdit;
    }

    public void setListener(OnInsertListener listener){
        this.listener = listener;
    }

    public void setInputText(String content){
        // Empty content is ignored, so whatever text is already in the field stays.
        if(StringUtils.isEmpty(content)){
            return;
        }
        inputEdit.setText(content);
    }

    @Override
    public int computeWidth(int screenWidth, int screenHeight) {
        // The width is 90% of the screen width, truncated.
        return (int) (screenWidth * 0.9);
    }

    @Override
    public int getLayoutId() {
        return R.layout.insert_prepare_dialog;
    }

    public interface OnInsertListener{
        void onInsert(String pauseTime);
        void onCancel();
    }
}

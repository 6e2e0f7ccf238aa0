/*
 * Hides the soft keyboard for an input field's window, or focuses the field and shows the keyboard
 * after a delay.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Soft keyboard helpers for input fields.
 */
public class ViewUtils {

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The field's window token identifies the window to hide the keyboard from; a field
            // not attached to a window has no token.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public static void showKeyboardDelayed(final Context context, final EditText editText, long delayMillis) {
        // Posted on the field's own queue, so the focus and show request run on the UI thread
        // after the delay. SHOW_IMPLICIT marks the request as one the user did not ask for
        // explicitly.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, delayMillis);
    }
}

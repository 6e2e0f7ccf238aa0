/*
 * Every dialog in this package extends this class, which passes the TransparentDialog style to the
 * base dialog constructor.
 */
package app.tts.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ixrovan.qdy.R;

import app.dialog.BaseDialog;

public abstract class TransparentBaseDialog extends BaseDialog {

    public TransparentBaseDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }
}

/*
 * Callback that BaseDialog invokes on cancel when not finishing the activity.
 */
package app.dialog;

import android.content.DialogInterface;

/**
 用于 返回键 监听
 */
public interface OnCancelCallback {
    void onCancel(DialogInterface dialogInterface);
}

/*
 * Provides an abstract dialog base whose onCreate inflates the subclass layout, sizes the window
 * from the display, applies the outside-touch setting and then hands the dialog to setupDialog.
 * Subclasses supply getLayoutId, computeWidth and setupDialog, and may override computeHeight and
 * shouldCancelOnTouchOutside. cancelOutside is read in onCreate, which runs on the first show, so
 * it must be set before that. finishActivityOnCancel and cancelListener are read at cancel time.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 封装 dialog
 */

public abstract class BaseDialog extends Dialog {
    public Context context;
    public boolean finishActivityOnCancel;
    public OnCancelCallback cancelListener;
    public boolean cancelOutside;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void dismiss() {
        // Only a visible dialog is dismissed, so repeated dismiss calls do nothing.
        if ((isShowing())) {
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        if (getWindow() == null) {
            return;
        }

        // The context is cast to Activity to reach its window manager, and the default display's
        // pixel size is what the compute methods receive.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        // 设置宽度
        layoutParams.width = computeWidth(display.getWidth(), display.getHeight());

        // 设置高度
        if (computeHeight(display.getWidth(), display.getHeight()) != 0) {
            // A zero from computeHeight keeps the theme's height; any other value, including
            // layout constants such as MATCH_PARENT, replaces it.
            layoutParams.height = computeHeight(display.getWidth(), display.getHeight());
        }

        getWindow().setAttributes(layoutParams);

        // 设置点击外围是否可以取消
        setCanceledOnTouchOutside(shouldCancelOnTouchOutside());

        // 设置dialog
        setupDialog(BaseDialog.this);

        /**
         * 监听返回按键
         */
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // finish
                if (finishActivityOnCancel) {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    // Returning here skips cancelListener whenever finishActivityOnCancel is true,
                    // even when context is not an Activity.
                    return;
                }

                // 返回键 监听
                if (null != cancelListener) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
    }

    @Override
    public void show() {
        if (null == context) {
            return;
        }
        // A finishing activity gets no new dialog shown over it.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }

        if (!isShowing()) {
            super.show();
        }
    }

    /**
     * 设置dialog的一些属性
     *
     * @param dialog BaseDialog本身
     */
    public abstract void setupDialog(Dialog dialog);

    /**
     * 设置点击window外面是否取消dialog
     *
     * @return boolean
     */
    public boolean shouldCancelOnTouchOutside() {
        return cancelOutside;
    }

    /**
     * 设置dialog的布局
     *
     * @return 布局id
     */
    public abstract int getLayoutId();

    public abstract int computeWidth(int winWidth, int winHeight);

    /**
     * Returning 0 tells onCreate to leave the window height unchanged.
     */
    public int computeHeight(int winWidth, int winHeight) {
        return 0;
    }

    /**
     * Setter
     */
    public void setFinishActivityOnCancel(boolean finish) {
        finishActivityOnCancel = finish;
    }

    public void setCancelOutside(boolean cancelOutside) {
        this.cancelOutside = cancelOutside;
    }

    public void setCancelListener(OnCancelCallback onCancelListener) {
        cancelListener = onCancelListener;
    }
}

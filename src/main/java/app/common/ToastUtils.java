/*
 * Shows toasts from any thread while keeping at most one visible: each new toast cancels the
 * previous one, which is held in a static field. Calls made off the main thread are posted to the
 * main looper through MainHandler, and calls made on it show at once. Both paths end in
 * makeAndShowToast, which builds the toast with the application context.
 */
package app.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import app.thread.MainHandler;

public final class ToastUtils {
    /**
     * Cancelled before the next toast is shown, so toasts replace each other rather than queue.
     */
    public static Toast lastToast;

    /**
     * 创建Toast。
     *
     * @param context 上下文。
     * @param message Toast的内容。
     * @param long_v  Toast显示的时长。
     */
    public static Toast createToast(Context context, CharSequence message, boolean long_v) {
        // Shows the toast on the calling thread with no main-thread check.
        return makeAndShowToast(context, message, long_v);
    }

    /**
     * 显示一条Toast短时间提示。
     *
     * @param context 上下文。
     * @param resId   字符串的资源Id。
     */
    public static void showShortRes(Context context, int resId) {
        if (context == null) {
            return;
        }

        // The string is resolved here, so a bad resId throws before anything is shown.
        showShort(context, context.getResources().getString(resId));
    }

    /**
     * 显示一条Toast提示。
     *
     * @param context 上下文
     * @param resId   字符串的资源Id
     * @param long_v  Toast显示的时长。
     */
    public static void showRes(Context context, int resId, boolean long_v) {
        if (context == null) {
            return;
        }

        showOnUiThread(context, context.getResources().getString(resId), long_v);
    }

    /**
     * 显示一条Toast短时间提示。
     *
     * @param context 上下文。
     * @param message Toast的内容。
     */
    public static void showShort(Context context, CharSequence message) {
        showOnUiThread(context, message, false);
    }


    /**
     * 异步显示一条Toast。
     * 如果在主线程中，则同步显示Toast。
     *
     * @param context 上下文。
     * @param message Toast的内容。
     * @param long_v  Toast显示的时长。
     */
    public static void showOnUiThread(Context context, CharSequence message, boolean long_v) {
        if (context == null || message == null) {
            return;
        }

        // Comparing loopers tells whether this is the main thread; a thread with no looper gets
        // null and is posted too.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MainHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the main thread; the returned toast is dropped.
                    createToast(context, message, long_v);
                }
            });
        } else {
            makeAndShowToast(context, message, long_v);
        }

    }

    @SuppressLint("ShowToast")
    public static Toast makeAndShowToast(Context context, CharSequence message, boolean long_v) {
        // An empty message returns null and leaves lastToast as it was.
        if (context == null || TextUtils.isEmpty(message)) {
            return null;
        }

        // Using the application context keeps lastToast from holding a reference to an activity.
        context = context.getApplicationContext();
        if (lastToast != null) {
            lastToast.cancel();
        }

        final Toast toast = Toast.makeText(context, message, long_v ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        lastToast = toast;
        toast.show();
        return toast;
    }
}

/*
 * Hands out one Handler tied to the main looper, created when the holder class first loads, so
 * work posted through it runs on the main thread.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

public class MainHandler {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public static class MainHandlerHolder {
        public static MainHandler instance = new MainHandler();
    }

    public MainHandler() {

    }

    public synchronized static Handler getHandler() {
        return MainHandlerHolder.instance.handler;
    }
}

package app.callback.activity;

/**
 * Called once an Activity has started successfully.
 */
public interface ActivityLaunchListener {

    /**
     * 当 Activity 启动成功时执行。
     */
    void onSuccess();


}

/*
 * Keeps one process-wide BizManager holding the Application passed to init. getInstance returns
 * null until init has run, and AdConfigHelper.requestAdConfig reads the Application through it, so
 * init must come first.
 */
package app.biz;

import android.app.Application;

import app.log.SdkLog;

public class BizManagerImpl implements BizManager{

    private static BizManager instance;

    private Application application;

    public BizManagerImpl(Application application) {
        this.application = application;
    }

    public static BizManager getInstance() {
        return instance;
    }

    /**
     * Only the first call creates the instance; later calls change nothing, even with another
     * Application.
     */
    public static void init(Application context) {
        if (instance == null) {
            synchronized (BizManagerImpl.class) {
                if (instance == null) {
                    SdkLog.debug("QdyBizzManagerImpl", "init | QdyBizzManagerImpl");
                    instance = new BizManagerImpl(context);
                }
            }
        }
    }

    @Override
    public Application getApplication() {
        return application;
    }

}

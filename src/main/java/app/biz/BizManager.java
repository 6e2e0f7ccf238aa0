/*
 * Gives access to the Android Application held by the business-layer manager.
 */
package app.biz;

import android.app.Application;

public interface BizManager {
    Application getApplication();
}

/*
 * Receives the start, success or failure of a global config request, with the server timestamp on
 * success.
 */
package app.biz.ad;

import com.ixrovan.qdy.business.http.globalconfig.GlobalConfigInfo;

public interface GlobalConfigCallback {

    void onStart();

    void onSuccess(GlobalConfigInfo globalConfigInfo, String timestamp);

    void onFailed(String errCode, String errMsg);

}

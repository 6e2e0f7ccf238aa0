/*
 * Receives the start, success or failure of one ad config request, tagged with its ad type.
 */
package app.biz.ad;

import com.ixrovan.qdy.business.http.ad.AdConfigInfo;

public interface AdConfigCallback {

    void onStart(String adType);

    void onSuccess(String adType, AdConfigInfo adConfigInfo, String timestamp);

    void onFailed(String adType, String errCode, String errMsg);

}

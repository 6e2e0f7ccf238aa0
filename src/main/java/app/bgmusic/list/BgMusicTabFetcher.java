/*
 * Requests the tab-type list over HTTP with fresh empty BaseParams. It passes the request's start,
 * success and failure straight to the caller's callback, unchanged. cancel() stops the request
 * through the same helper.
 */
package app.bgmusic.list;

import com.ixrovan.qdy.business.http.BaseParams;
import com.ixrovan.qdy.business.http.bgmusictab.BgMusicTabTypeListResponse;
import com.ixrovan.qdy.business.http.bgmusictab.QueryBgMusicTabTypeListHttpHelperImpl;

import common.cancel.Cancelable;
import http.MainThreadCallback;
import http.TaskCallback;

public class BgMusicTabFetcher implements Cancelable {
    public QueryBgMusicTabTypeListHttpHelperImpl httpHelper
            = new QueryBgMusicTabTypeListHttpHelperImpl();
    /**
     * Each call creates a new BaseParams and an adapter callback that relays all three events
     * one-to-one.
     */
    public void requestBgMusicTabs(final MainThreadCallback<BaseParams, BgMusicTabTypeListResponse> callback) {
        httpHelper.request("https://api.service.example:8080/qdy_api/query_bg_music_type_list",
                new BaseParams(), new TaskCallback<BaseParams, BgMusicTabTypeListResponse>() {
                    @Override
                    public void onStart(BaseParams baseParams) {
                        callback.onStart(baseParams);
                    }

                    @Override
                    public void onSuccess(BgMusicTabTypeListResponse bgMusicTabTypeListResponse) {
                        callback.onSuccess(bgMusicTabTypeListResponse);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        callback.onFailed(code, message);
                    }
                });
    }

    @Override
    public void cancel() {
        httpHelper.cancel();
    }
}

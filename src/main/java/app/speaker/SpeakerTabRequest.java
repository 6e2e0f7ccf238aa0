/*
 * Fetches the speaker tab category list from a fixed endpoint and forwards the start, success and
 * failure callbacks unchanged to the caller's MainThreadCallback. cancel hands off to the HTTP
 * helper, so it stops whatever request that helper is running.
 */
package app.speaker;

import http.MainThreadCallback;
import http.TaskCallback;
import common.cancel.Cancelable;
import com.ixrovan.qdy.business.http.BaseParams;
import com.ixrovan.qdy.business.http.speakertab.QuerySpeakerTabTypeListHttpHelperImpl;
import com.ixrovan.qdy.business.http.speakertab.SpeakerTabTypeListResponse;

public class SpeakerTabRequest implements Cancelable {
    private QuerySpeakerTabTypeListHttpHelperImpl httpHelper = new QuerySpeakerTabTypeListHttpHelperImpl();
    /**
     * Each call sends a new request with empty base parameters through the one shared helper.
     */
    public void requestSpeakers(final MainThreadCallback<BaseParams, SpeakerTabTypeListResponse> callback) {
        httpHelper.request("https://api.speaker-host.example:8080/qdy_api/query_speaker_type_list", new BaseParams(), new TaskCallback<BaseParams, SpeakerTabTypeListResponse>() {
            @Override
            public void onStart(BaseParams baseParams) {
                callback.onStart(baseParams);
            }

            @Override
            public void onSuccess(SpeakerTabTypeListResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                callback.onFailed(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void cancel() {
        httpHelper.cancel();
    }
}

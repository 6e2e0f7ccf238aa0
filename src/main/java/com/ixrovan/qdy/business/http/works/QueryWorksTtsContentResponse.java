package com.ixrovan.qdy.business.http.works;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BaseResponse;

/**
 * Reply of query_works_tts_content; ttsContent is a JSON array of the work's audio segments.
 */
public class QueryWorksTtsContentResponse extends BaseResponse {

    /**
     * Null when the reply has no "data". A retCode of "000000" still counts as success.
     */
    @SerializedName("data")
    private WorksTtsContent mData;

    public WorksTtsContent getData() {
        return mData;
    }

    public static class WorksTtsContent {
        /**
         * One JSON string, not a nested array.
         */
        @SerializedName("ttsContent")
        private String mTtsContent;

        public String getTtsContent() {
            return mTtsContent;
        }
    }
}

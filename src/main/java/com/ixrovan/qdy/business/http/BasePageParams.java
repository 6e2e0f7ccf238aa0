package com.ixrovan.qdy.business.http;

import com.google.gson.annotations.SerializedName;

/**
 * Params of the requests that carry a page index.
 */
public class BasePageParams extends BaseParams {

    /**
     * Every helper sends this value; it is 0 when never set.
     */
    @SerializedName("curPageIndex")
    private int mCurPageIndex;

    public int getCurPageIndex() {
        return mCurPageIndex;
    }

    public void setCurPageIndex(int curPageIndex) {
        this.mCurPageIndex = curPageIndex;
    }
}

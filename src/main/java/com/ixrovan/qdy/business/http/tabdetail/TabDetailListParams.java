/*
 * Request inputs for one page of a tab's detail list: the tab id held here and the page index from
 * BasePageParams.
 */
package com.ixrovan.qdy.business.http.tabdetail;

import com.google.gson.annotations.SerializedName;

import com.ixrovan.qdy.business.http.BasePageParams;

/**
 * 分类明细列表获取参数
 *
 */
public class TabDetailListParams extends BasePageParams {

    @SerializedName("tabId")
    private String mTabId;


    public String getTabId() {
        return mTabId;
    }

    public void setTabId(String tabId) {
        this.mTabId = tabId;
    }


}

/*
 * Polls the payment-detail request until the status reads "1" or a fixed number of attempts is
 * used up. query resets a shared counter and a running flag, then doQuery sends one request. Its
 * callback either reports the outcome or sleeps and calls doQuery again, so retries chain through
 * request callbacks rather than a loop. cancel clears the flag, which makes the next doQuery
 * return without sending. Failed requests and non-"1" replies count against the same limit.
 */
package com.ixrovan.qdy.business.http.paydetail;

import app.log.SdkLog;
import http.TaskCallback;

public class QueryPayResultHelperImpl implements IQueryPayResultHelper {

    private static final String TAG = "QueryPayResultHelperImpl";
    /**
     * Counts every answer, failed or not; with 3, the third non-success answer ends polling.
     */
    private static final int MAX_QUERY_NUMBER = 3;
    /**
     * Milliseconds to sleep before each retry, so three attempts include two 3-second pauses.
     */
    private static final int QUERY_DELAY_TIME = 3000;
    private PayDetailHttpHelpImpl mPayDetailHttpHelp = new PayDetailHttpHelpImpl();
    /**
     * Shared by all queries on this instance, so a new query call resets it even while an earlier
     * poll is still chaining.
     */
    private int mQueryNum;
    private boolean mIsQuerying;

    private void doQuery(final long userId, final String payId, final OnQueryPayResultCallback queryPayResultCallback) {
        // Checked before each attempt, so a cancel made during a sleep stops the chain here.
        if(!mIsQuerying) {
            SdkLog.debug(TAG, "doQuery | mIsQuerying = false, so return.");
            return;
        }
        MyPayParams myPayParams = new MyPayParams();
        myPayParams.setUserId(userId);
        myPayParams.setPayId(payId);
        mPayDetailHttpHelp.request("https://api.service.example:8080/app_api/query_pay_detail", myPayParams, new TaskCallback<MyPayParams, PayDetailResponse>() {

            @Override
            public void onFailed(String code, String des) {
                mQueryNum++;
                SdkLog.debug(TAG, "onFailed | pay failed. mQueryNum = " + mQueryNum);
                if(mQueryNum >= MAX_QUERY_NUMBER) {
                    SdkLog.debug(TAG, "onFailed | pay failed, query completed.");
                    if(null != queryPayResultCallback) {
                        queryPayResultCallback.onFailed(code, des);
                    }
                } else {
                    SdkLog.debug(TAG, "onFailed | pay failed, continue query.");
                    try {
                        // Blocks the thread that delivered this callback for the whole delay.
                        Thread.sleep(QUERY_DELAY_TIME);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                    doQuery(userId, payId, queryPayResultCallback);
                }
            }

            @Override
            public void onStart(MyPayParams myPayParams) {
                queryPayResultCallback.onStart();
            }

            @Override
            public void onSuccess(PayDetailResponse payDetailResponse) {
                // Incremented before the status check, so a "1" on the third attempt, with the
                // count at 3, is still reported as success.
                mQueryNum++;
                SdkLog.debug(TAG, "onSuccess | mQueryNum = " + mQueryNum);
                PayInfo payInfo = payDetailResponse.getPayInfo();
                String moneyStatus = null == payInfo ? null : payInfo.getPayMoneyStatus();
                SdkLog.debug(TAG, "onSuccess | moneyStatus = " + moneyStatus);
                // status "1" marks a completed payment; anything else is retried
                if("1".equals(moneyStatus) && null != queryPayResultCallback) {
                    SdkLog.debug(TAG, "onSuccess | pay success");
                    queryPayResultCallback.onSuccess();
                } else {
                    if(mQueryNum >= MAX_QUERY_NUMBER) {
                        SdkLog.debug(TAG, "onSuccess | pay failed, query completed.");
                        if(null != queryPayResultCallback) {
                            // Sent when every attempt got a reply but none showed status "1",
                            // unlike the server-supplied code used when requests fail.
                            queryPayResultCallback.onFailed("query_pay_detail_over_max", "query_pay_detail_over_max");
                        }
                    } else {
                        SdkLog.debug(TAG, "onSuccess | pay failed, continue query.");
                        try {
                            Thread.sleep(QUERY_DELAY_TIME);
                        } catch (InterruptedException e) {
                            // ignore
                        }
                        doQuery(userId, payId, queryPayResultCallback);
                    }
                }
            }
        });
    }

    @Override
    public void cancel() {
        mIsQuerying = false;
        mPayDetailHttpHelp.cancel();
    }

    @Override
    public void query(final long userId, final String payId, final OnQueryPayResultCallback queryPayResultCallback) {
        SdkLog.debug(TAG, "query | userId = " + userId + ", payId = " + payId);
        // Zeroed before the flag is set, so the first doQuery starts from no attempts.
        mQueryNum = 0;
        mIsQuerying = true;
        doQuery(userId, payId, queryPayResultCallback);
    }
}

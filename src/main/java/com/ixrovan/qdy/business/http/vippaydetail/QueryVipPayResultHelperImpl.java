/*
 * Polls the member payment detail service until a payment shows as paid, giving up after three
 * replies. query resets the reply count and sets the querying flag, then doQuery sends one detail
 * request. Each success or failure reply raises the count, then either reports to the caller's
 * callback or sleeps three seconds and calls doQuery again. cancel clears the flag, so a pending
 * retry returns without sending, and it also cancels the detail helper. The count and flag are
 * instance fields, so one instance tracks one query at a time.
 */
package com.ixrovan.qdy.business.http.vippaydetail;

import app.log.SdkLog;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.paydetail.IQueryPayResultHelper;
import com.ixrovan.qdy.business.http.paydetail.MyPayParams;

/**
 * 查询订单支付状态帮助类的实现类
 */
public class QueryVipPayResultHelperImpl implements IQueryPayResultHelper {

    private static final String TAG = QueryVipPayResultHelperImpl.class.getSimpleName();

    /**
     * 查询订单间隔3秒
     */
    private static final int QUERY_DELAY_TIME = 3000;

    /**
     * 3次不成功就停止
     */
    private static final int MAX_QUERY_NUMBER = 3;

    /**
     * Number of replies received in the current query; query resets it to 0, and each reply raises
     * it by one.
     */
    private int mQueryNum;

    /**
     * 是否正在查询
     */
    private boolean mIsQuerying;

    /**
     * 处理
     */
    private VipPayDetailHttpHelpImpl mPayDetailHttpHelp;

    /**
     * 构造器
     */
    public QueryVipPayResultHelperImpl() {
        super();
        mPayDetailHttpHelp = new VipPayDetailHttpHelpImpl();
    }

    /**
     * 未查询到支付成功时，最多查询3次。
     */
    private void doQuery(final long userId, final String payId, final OnQueryPayResultCallback queryPayResultCallback) {
        // A cancel made while a retry was sleeping ends the chain here, and no callback is called
        // in that case.
        if (!mIsQuerying) {
            SdkLog.debug(TAG, "doQuery | mIsQuerying = false, so return.");
            return;
        }
        // Only the user and payment ids are set; the page index keeps whatever default MyPayParams
        // holds.
        MyPayParams mParams = new MyPayParams();
        mParams.setUserId(userId);
        mParams.setPayId(payId);
        mPayDetailHttpHelp.request("https://api.vipservice.example:8080/qdy_api/query_vip_pay_detail", mParams, new TaskCallback<MyPayParams, VipPayDetailResponse>() {
            /**
             * 请求成功
             */
            @Override
            public void onSuccess(VipPayDetailResponse response) {
                // Counted before the check, so replies 1 and 2 lead to a retry and the third
                // unpaid reply (count 3) ends polling: at most three requests and about six
                // seconds of waiting.
                mQueryNum++;
                SdkLog.debug(TAG, "onSuccess | mQueryNum = " + mQueryNum);
                // getVipPayInfo() can return null when the response has no "data" field, which
                // is treated here as not yet paid.
                String moneyStatus = response.getVipPayInfo() != null
                        ? response.getVipPayInfo().getPayMoneyStatus() : null; // 1：成功
                SdkLog.debug(TAG, "onSuccess | moneyStatus = " + moneyStatus);
                // Only the status string "1" counts as paid; a null status, missing data or any
                // other value goes to the retry branch.
                if ("1".equals(moneyStatus) && queryPayResultCallback != null) {
                    SdkLog.debug(TAG, "onSuccess | pay success");
                    queryPayResultCallback.onSuccess();
                } else {
                    // 超过最大查询次数
                    if (mQueryNum >= MAX_QUERY_NUMBER) {
                        SdkLog.debug(TAG, "onSuccess | pay failed, query completed.");
                        if (queryPayResultCallback != null) {
                            queryPayResultCallback.onFailed("query_pay_detail_over_max", "query_pay_detail_over_max");
                        }
                    } else { // 没有超过最大查询次数，延时3秒钟继续查询
                        SdkLog.debug(TAG, "onSuccess | pay failed, continue query.");
                        try {
                            // Sleeps on the thread that delivered this reply, so the next request
                            // starts only after the delay; an interrupt just shortens the wait.
                            Thread.sleep(QUERY_DELAY_TIME);
                        } catch (InterruptedException e) {
                            // Do nothing...
                        }
                        // Reuses the same ids and callback; the flag check at the top of doQuery
                        // is what lets cancel stop the chain.
                        doQuery(userId, payId, queryPayResultCallback);
                    }
                }
            }

            @Override
            public void onStart(MyPayParams params) {
                queryPayResultCallback.onStart();
            }

            /**
             * 请求失败
             */
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                // Failures share the counter with unpaid replies, so any mix of the two still
                // stops after three replies in total.
                mQueryNum++;
                SdkLog.debug(TAG, "onFailed | pay failed. mQueryNum = " + mQueryNum);
                // 超过最大查询次数
                if (mQueryNum >= MAX_QUERY_NUMBER) {
                    SdkLog.debug(TAG, "onFailed | pay failed, query completed.");
                    if (queryPayResultCallback != null) {
                        // The caller gets only the last request's error code and message.
                        queryPayResultCallback.onFailed(errorCode, errorMessage);
                    }
                } else { // 没有超过最大查询次数，延时3秒钟继续查询
                    SdkLog.debug(TAG, "onFailed | pay failed, continue query.");
                    try {
                        Thread.sleep(QUERY_DELAY_TIME);
                    } catch (InterruptedException e) {
                        // Do nothing...
                    }
                    doQuery(userId, payId, queryPayResultCallback);
                }
            }
        });
    }

    /**
     * 取消查询
     */
    @Override
    public void cancel() {
        // Cleared before cancelling the request so that a retry waiting in its sleep finds the
        // flag off and sends nothing.
        mIsQuerying = false;
        mPayDetailHttpHelp.cancel();
    }

    /**
     * 查询
     */
    @Override
    public void query(final long userId, final String payId, final OnQueryPayResultCallback queryPayResultCallback) {
        SdkLog.debug(TAG, "query | userId = " + userId + ", payId = " + payId);
        // Resetting here lets the same instance be reused to poll another payment.
        mQueryNum = 0;
        mIsQuerying = true;
        doQuery(userId, payId, queryPayResultCallback);
    }

}

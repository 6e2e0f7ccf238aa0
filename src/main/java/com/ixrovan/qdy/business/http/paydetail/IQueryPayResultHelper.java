/*
 * Contract for polling a payment's outcome by user and pay id; it reports start, success or
 * failure and can be stopped with cancel.
 */
package com.ixrovan.qdy.business.http.paydetail;

public interface IQueryPayResultHelper {
    public interface OnQueryPayResultCallback {

        void onFailed(String code, String des);

        void onStart();

        void onSuccess();
    }

    void cancel();

    void query(long userId, String payId, OnQueryPayResultCallback callback);
}

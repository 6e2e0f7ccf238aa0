/*
 * Export contract used by OutputWorksPresenter. setWorksInfo fixes the order id, works id and file
 * paths, and must come before startOutput, which encodes and reports through its two listeners.
 * getOutputPath and getOutputSize read the result, and cancel stops pending work.
 */
package app.output;

import common.cancel.Cancelable;

import app.audio.MainThreadEncodeListener;
import app.chat.TtsTaskParams;

import http.MainThreadCallback;

import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;
import com.ixrovan.qdy.business.http.order.MyOrderParams;

public interface OutputWorksDataSource extends Cancelable {

    void startOutput(MainThreadEncodeListener encodeListener, MainThreadCallback<MyOrderParams, BaseResponse> callback);

    TtsTaskParams getWorks();

    void setWorksInfo(BuyWorksInfo buyWorksInfo);

    String getOutputPath();

    long getOutputSize();
}

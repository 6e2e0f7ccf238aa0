/*
 * Drives the export screen. prepareOutput hands the order to the data source and shows its id.
 * startOutput starts the export with two main-thread wrappers, one for encode progress and one for
 * the final backend result. Success shows the path, the size and a success message, while encode
 * and backend failures both go to showError. cancel stops the data source; stopOutput only updates
 * the view.
 */
package app.output;

import common.cancel.CancelTask;

import app.audio.EncodeListener;
import app.audio.MainThreadEncodeListener;
import app.common.StringUtils;
import app.error.ErrorCodes;

import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.buyworks.BuyWorksInfo;
import com.ixrovan.qdy.business.http.order.MyOrderParams;

public class OutputWorksPresenter implements CancelTask {

    public OutputWorksDataSource outputWorks = new OutputWorksModel();
    public OutputView view;
    public String outputPath;

    public OutputWorksPresenter(OutputView view) {
        this.view = view;
    }

    /**
     * onSuccess reads the path and size from the data source at that moment, so they describe the
     * finished file.
     */
    public final MainThreadCallback<MyOrderParams, BaseResponse> createResultCallback() {
        return new MainThreadCallback<>(view.getActivity(), new TaskCallback<MyOrderParams, BaseResponse>() {
            @Override
            public void onStart(MyOrderParams workListParams) {
            }

            @Override
            public void onSuccess(BaseResponse response) {
                view.showOutputPath(outputWorks.getOutputPath());
                view.showOutputSize(outputWorks.getOutputSize());
                view.showOutputSuccess();
            }

            @Override
            public void onFailed(String code, String msg) {
                view.showError(code, msg);
            }
        });
    }

    public final MainThreadEncodeListener createEncoderListener() {
        return new MainThreadEncodeListener(view.getActivity(), new EncodeListener() {
            @Override
            public void onEncodeStart() {
                view.showOutputStart();
            }

            // Completion is left to the result callback, which the model calls after the backend
            // steps.
            @Override
            public void onEncodeCompleted() {
            }

            @Override
            public void onEncodeFailed() {
                // onEncodeFailed carries no code, so the app's own MP3-encode error is shown.
                view.showError(ErrorCodes.mp3EncodeFailed.getCode(), ErrorCodes.mp3EncodeFailed.getDescription());
            }

            @Override
            public void onEncodeProgress(int progress, int totalItems) {
                view.updateProgress(progress, totalItems);
            }
        });
    }

    public void startOutput() {
        outputWorks.startOutput(createEncoderListener(), createResultCallback());
    }

    public void prepareOutput(BuyWorksInfo buyWorksInfo) {
        outputWorks.setWorksInfo(buyWorksInfo);
        view.showOrderId(buyWorksInfo.getOrderId());
    }

    /**
     * Needs startOutput to have run, because OutputWorksModel fills its works info there.
     */
    public String getWorksTitle() {
        return outputWorks.getWorks().getCaption();
    }

    /**
     * Matches "android/data" case-insensitively and keeps the path from there on, prefixed with
     * the store-card label. For example, "/storage/emulated/0/Android/data/x/y.mp3" gives the
     * label plus "Android/data/x/y.mp3". Returns "" when the path is unset or the segment is
     * absent.
     */
    public String getDisplayPath() {
        if (StringUtils.isEmpty(outputPath)) {
            return "";
        }
        int index = outputPath.toLowerCase().indexOf("android/data");
        if (index == -1) {
            return "";
        }

        String path = outputPath.substring(index);
        return view.getActivity().getResources().getString(R.string.store_card) + path;
    }

    @Override
    public void cancel() {
        outputWorks.cancel();
    }

    /**
     * This path is set only through setOutputPath and is separate from the data source's output
     * path.
     */
    public String getOutputPath() {
        return outputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * Only updates the view; the running export is not cancelled here.
     */
    public void stopOutput() {
        view.showStopped();
    }
}

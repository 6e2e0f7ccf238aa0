/*
 * Screen contract for exporting a work: start, progress, stop, success or error, plus the order
 * id, file path and size shown afterwards. getActivity supplies the context for the main-thread
 * callbacks.
 */
package app.output;

import com.ixrovan.qdy.app.activity.BaseActivity;

public interface OutputView {

    void showOutputStart();

    /**
     * The model caps progress at 99; success arrives separately through showOutputSuccess.
     */
    void updateProgress(int progress, int totalItems);

    void showStopped();

    void showOutputSuccess();

    void showError(String code, String msg);

    BaseActivity getActivity();

    void showOrderId(String orderId);

    void showOutputPath(String outputPath);

    void showOutputSize(long fileSize);
}

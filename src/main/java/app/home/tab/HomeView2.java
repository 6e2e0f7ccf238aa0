/*
 * View contract for a home screen that shows tab infos and home items, tracks tab selection and
 * page changes, and reports per-index file loading. Loading is reported through start, progress,
 * part progress, pause, resume, retry, cancel, failure and finish. It also has empty, message and
 * loading-dismiss states and exposes its host activity.
 */
package app.home.tab;

import com.ixrovan.qdy.app.activity.BaseActivity;

import java.io.File;
import java.util.List;

public interface HomeView2 {
    void showTabInfos(List<HomeItem> tabInfos);

    void onTabSelectedIndex(int idx);

    void onTabDeselectedIndex(int idx);

    void onTabRangeChanged(int start, int end);

    void onPageChanged(int position);

    void showEmpty();

    void showMessage(String code, String message);

    void onFileShown(int index, File file);

    void onFileStored(int index, File file);

    void onLoadStart(int index);

    void onLoadProgress(int index, int progress, int total);

    void onPartProgress(int index, File part, long chunkSize, long written);

    void onLoadFinished(int index, File file, String fileName, String message);

    void onLoadPaused(int index);

    void onLoadResumed(int index);

    void onLoadRetry(int index);

    void onLoadCancelled(int index);

    void onLoadFailed(int index);

    void showHomeItems(List<HomeItem> list);

    void hideLoading();
   BaseActivity getActivity();
}

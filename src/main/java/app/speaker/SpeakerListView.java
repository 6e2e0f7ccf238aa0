/*
 * Screen showing speaker tabs, told when the tab list starts loading, arrives or fails.
 */
package app.speaker;

import com.ixrovan.qdy.app.activity.BaseActivity;

import java.util.List;

public interface SpeakerListView {
    void onLoadStart();
    void onLoadSuccess(List<SpeakerTabView> speakers);
    void onLoadFailed(String errorCode, String errorMessage);

    BaseActivity getActivity();
}

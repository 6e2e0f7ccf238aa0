/*
 * Loads the list of speaker tab categories and turns each one into a SpeakerTabView page for the
 * SpeakerListView. selectTab, unselectTab and onViewStart act only on the pages built by the last
 * successful load, so they do nothing before loadSpeakers succeeds. cancel stops the pending
 * category request and each page's own list loading.
 */
package app.speaker;

import com.ixrovan.qdy.business.http.BaseParams;
import com.ixrovan.qdy.business.http.speakertab.SpeakerDetailInfo;
import com.ixrovan.qdy.business.http.speakertab.SpeakerTabTypeListResponse;
import app.log.SdkLog;
import http.MainThreadCallback;
import http.TaskCallback;
import common.cancel.CancelTask;

import java.util.ArrayList;
import java.util.List;

public class SpeakerPresenter implements CancelTask {
    /**
     * Null until the first successful load, then replaced rather than merged on each later
     * success.
     */
    private List<SpeakerTabView> speakers;
    private SpeakerListView view;
    private SpeakerTabRequest request = new SpeakerTabRequest();
    public SpeakerPresenter(SpeakerListView view) {
        this.view = view;
    }

    public void loadSpeakers() {
        request.requestSpeakers(new MainThreadCallback<BaseParams, SpeakerTabTypeListResponse>(view.getActivity(),
                new TaskCallback<BaseParams, SpeakerTabTypeListResponse>() {
            @Override
            public void onStart(BaseParams baseParams) {
                view.onLoadStart();
            }

            @Override
            public void onSuccess(SpeakerTabTypeListResponse response) {
                // Builds one page per category in response order, so tab index i matches element i
                // of this list.
                List<SpeakerDetailInfo> list = response.getSpeakerDetailInfos();
                speakers = new ArrayList<>();
                for (SpeakerDetailInfo speaker : list) {
                    SpeakerTabView tabView = new SpeakerTabView(view.getActivity(), speaker, SpeakerPresenter.this);
                    speakers.add(tabView);
                }
                view.onLoadSuccess(speakers);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                view.onLoadFailed(errorCode, errorMessage);
            }
        }));
    }

    /**
     * Guards only against having no pages; postion must still be a valid index from 0 to size-1 of
     * the loaded pages.
     */
    public void selectTab(int postion) {
        SdkLog.debug("SpeakerPresenter", "selectTab | mBgMusicViews size = "
                + (speakers != null ? speakers.size() : 0));
        if (speakers == null || speakers.size() <= 0) {
            SdkLog.error("SpeakerPresenter", "selectTab | because mBgMusicViews == null or mBgMusicViews size <= 0, so return");
            return;
        }
        speakers.get(postion).onSelected();
    }

    public void unselectTab(int postion) {
        if (speakers == null || speakers.size() <= 0) {
            SdkLog.error("SpeakerPresenter", "unSelectTab | because mBgMusicViews == null or mBgMusicViews size <= 0, so return");
            return;
        }
        SdkLog.debug("SpeakerPresenter", "unSelectTab | mBgMusicViews size = " + speakers.size());
        speakers.get(postion).onUnselected();
    }

    public void onViewStart() {
        if (speakers != null) {
            for (SpeakerTabView tabView : speakers) {
                tabView.onViewStart();
            }
        }
    }

    /**
     * Cancels the category request first, then every page's list load; the pages themselves stay
     * in the list.
     */
    @Override
    public void cancel() {
        request.cancel();
        if (speakers != null) {
            for (SpeakerTabView tabView : speakers) {
                tabView.cancelLoad();
            }
        }
    }
}

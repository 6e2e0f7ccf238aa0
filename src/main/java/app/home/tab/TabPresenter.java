package app.home.tab;

import com.ixrovan.qdy.business.http.BaseParams;
import com.ixrovan.qdy.business.http.tabtype.TabTypeInfo;
import com.ixrovan.qdy.business.http.tabtype.TabTypeListHttpHelperImpl;
import com.ixrovan.qdy.business.http.tabtype.TabTypeListResponse;

import java.util.ArrayList;
import java.util.List;

import common.cancel.CancelTask;
import http.MainThreadCallback;
import http.TaskCallback;

/**
 * Loads the square's tab list, builds one works page per tab and passes tab and lifecycle events
 * on to those pages.
 */
public class TabPresenter implements CancelTask {
    private static final String QUERY_TAB_TYPE_URL = "https://api.audio.example:8080/audio_api/tab_type_list";

    private TabDetailListCallback callback;
    private TabTypeListHttpHelperImpl httpHelper = new TabTypeListHttpHelperImpl();
    private List<HomeView> views = new ArrayList<>();
    private int selectedIndex = -1;

    public TabPresenter(TabDetailListCallback callback) {
        this.callback = callback;
    }

    public void loadTabs() {
        httpHelper.request(QUERY_TAB_TYPE_URL, new BaseParams(), new MainThreadCallback<>(callback.getActivity(),
                new TaskCallback<BaseParams, TabTypeListResponse>() {
                    @Override
                    public void onStart(BaseParams params) {
                        callback.onStart();
                    }

                    @Override
                    public void onSuccess(TabTypeListResponse response) {
                        releaseViews();
                        List<HomeView> loaded = new ArrayList<>();
                        if (response != null && response.getData() != null) {
                            for (TabTypeInfo info : response.getData()) {
                                // A tab the server marks "0" is hidden.
                                if (!"0".equals(info.getTabVisible())) {
                                    loaded.add(new HomeView(callback.getActivity(), info));
                                }
                            }
                        }
                        views = loaded;
                        selectedIndex = -1;
                        callback.onItemsLoaded(loaded);
                    }

                    @Override
                    public void onFailed(String code, String message) {
                        callback.onFailed(code, message);
                    }
                }));
    }

    public void onTabSelected(int index) {
        if (index >= 0 && index < views.size()) {
            selectedIndex = index;
            views.get(index).refreshAdapter();
        }
    }

    public void onTabUnselected(int index) {
        if (index >= 0 && index < views.size()) {
            views.get(index).finishRefresh();
        }
    }

    /**
     * The page on screen checks whether its playback must pause now the app leaves the front.
     */
    public void onPause() {
        if (selectedIndex >= 0 && selectedIndex < views.size()) {
            views.get(selectedIndex).scheduleReload();
        }
    }

    private void releaseViews() {
        for (HomeView view : views) {
            view.cancelRequests();
            view.unregisterReceiver();
        }
    }

    @Override
    public void cancel() {
        httpHelper.cancel();
        releaseViews();
    }
}

/*
 * Declares a list screen's activity, empty state, error code and message, and BgMusicTabView2 item
 * list.
 */
package app.bgmusic.list;

import com.ixrovan.qdy.app.activity.BaseActivity;

import java.util.List;

public interface BgMusicBaseView {
    BaseActivity getActivity();

    void showEmpty();

    void showError(String errorCode, String errorMsg);

    void showList(List<BgMusicTabView2> itemList);

}

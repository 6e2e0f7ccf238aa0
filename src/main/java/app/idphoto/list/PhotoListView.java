/*
 * Screen side of the list: it supplies the activity, shows rows or a loading state, and receives
 * search text and photo clicks.
 */
package app.idphoto.list;

import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.idphoto.PhotoDataInfo;

import java.util.List;

import app.list.AdapterItem;

public interface PhotoListView {
    BaseActivity getActivity();

    void showItems(List<AdapterItem> items);

    void showLoading();
    void onSearchText(String keyword);
    void onPhotoClick(PhotoDataInfo info);
}

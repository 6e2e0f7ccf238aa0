/*
 * Notified when a load starts and when its photo entries are ready.
 */
package app.idphoto.list;

import com.ixrovan.qdy.app.activity.idphoto.PhotoDataInfo;

import java.util.List;

public interface PhotoLoadCallback {
    void onStart();
    void onLoaded(List<PhotoDataInfo> items);
}

/*
 * Contract the list screen uses to set or read the dpi, search, load cached photo data and cancel.
 */
package app.idphoto.list;

import android.content.Context;

import common.cancel.CancelTask;

public interface PhotoListPresenter extends CancelTask {
    void setDpi(int dpi);
    int getDpi(Context context);

    void search(String keyword);
    void loadCache(Context context, String filePath);
}

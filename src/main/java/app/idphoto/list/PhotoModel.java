/*
 * Data side of the list: it keeps the dpi setting, loads entries from a file path and filters them
 * by keyword.
 */
package app.idphoto.list;

import android.content.Context;

import common.cancel.Cancelable;

public interface PhotoModel extends Cancelable {
    void setDpi(int dpi);
    int getDpi(Context context);

    void search(String keyword, PhotoLoadCallback callback);
    void loadCache(Context context, String filePath, PhotoLoadCallback callback);
}

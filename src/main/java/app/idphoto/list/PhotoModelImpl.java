/*
 * Keeps the dpi in preferences and loads and searches photo entries through the app's shared
 * TaskChain. Each chain has three steps: the first calls onStart, the second does the work and
 * returns a value, and the third passes that value to onLoaded if it is a List. loadCache parses a
 * JSON asset into items and keeps it. search filters that kept list without replacing it, so each
 * search starts from the full loaded data.
 */
package app.idphoto.list;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.ixrovan.qdy.app.QdyApp;
import com.ixrovan.qdy.app.activity.idphoto.PhotoDataInfo;

import java.util.ArrayList;
import java.util.List;

import app.callback.TaskChain;
import app.callback.TaskStep;
import app.common.StringUtils;
import app.file.FileUtils;
import app.storage.PrefsHelper;
import app.util2.AppUtils;

public class PhotoModelImpl implements PhotoModel {

    /**
     * Set only by loadCache, and null before the first load finishes.
     */
    public List<PhotoDataInfo> items;

    @Override
    public void setDpi(int scale) {
        PrefsHelper.setDpi(scale);
    }

    @Override
    public int getDpi(Context context) {
        return PrefsHelper.getDpi(context);
    }

    @Override
    public void search(final String keyword, final PhotoLoadCallback callback) {
        // An empty keyword returns the full kept list at once, with no onStart and no chain. That
        // list is null if nothing has been loaded yet.
        if (StringUtils.isEmpty(keyword)) {
            callback.onLoaded(items);
            return;
        }

        // With nothing loaded, the search ends silently and no callback is made.
        if (items == null || items.size() == 0) {
            return;
        }

        TaskChain tasks = QdyApp.getGlobalConfig();
        tasks.begin()
                .then(new TaskStep(2, null) {
                    @Override
                    public Object execute(Object input) {
                        callback.onStart();
                        return null;
                    }
                })
                .then(new TaskStep(1, null) {
                    @Override
                    public Object execute(Object input) {

                        List<PhotoDataInfo> searchResult = new ArrayList<>();

                        // the first three entries are always kept, the rest are filtered by title
                        if (items.size() >= 3) {
                            searchResult.add(items.get(0));
                            searchResult.add(items.get(1));
                            searchResult.add(items.get(2));

                            for (int i = 3; i < items.size(); i++) {
                                if (items.get(i).getTitle().contains(keyword))
                                    searchResult.add(items.get(i));
                            }
                        }

                        return searchResult;
                    }
                })
                .then(new TaskStep(2, null) {
                    @Override
                    public Object execute(Object input) {
                        if (input instanceof List) {
                            List<PhotoDataInfo> items = (List<PhotoDataInfo>) input;
                            callback.onLoaded(items);
                        }

                        return null;
                    }
                });

        tasks.run();
    }

    @Override
    public void loadCache(final Context context, final String filePath, final PhotoLoadCallback callback) {
        TaskChain tasks = QdyApp.getGlobalConfig();
        tasks.begin()
                .then(new TaskStep(2, null) {
                    @Override
                    public Object execute(Object input) {
                        callback.onStart();
                        return null;
                    }
                })
                .then(new TaskStep(1, null) {
                    @Override
                    public Object execute(Object input) {
                        String response = FileUtils.readAssetAsString(context, filePath);
                        // A null parse result is swapped for an empty list so the last step still
                        // passes a List to onLoaded.
                        List<PhotoDataInfo> items = AppUtils.getJsonMapper().fromJson(response, new TypeToken<List<PhotoDataInfo>>(){}.getType());
                        if (items == null) {
                            items = new ArrayList<PhotoDataInfo>();
                        }
                        return items;
                    }
                })
                .then(new TaskStep(2, null) {
                    @Override
                    public Object execute(Object input) {
                        if (input instanceof List) {
                            // Replaces the kept list, which later searches filter.
                            items = (List<PhotoDataInfo>) input;
                            callback.onLoaded(items);
                        }

                        return null;
                    }
                });

        tasks.run();
    }

    /**
     * The load and search chains run on the shared task hub and end by themselves.
     */
    @Override
    public void cancel() {
    }
}

/*
 * Loads and deletes recording files. loadRecords calls onStart on the caller's thread, then scans
 * one folder on a shared executor and builds a MyRecordInfo for each regular file. From that
 * background thread it reports the reversed list and then onLoadFinished. cancel clears the
 * loading flag, which stops the scan from adding files, but what was found so far is still
 * reported.
 */
package app.myrecord;

import android.content.Context;

import com.ixrovan.qdy.app.activity.myrecord.MyRecordInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import app.file.FileUtils;
import app.log.SdkLog;
import app.thread.NamedRunnable;
import app.util2.AppUtils;
import common.cancel.Cancelable;

public class MyRecordListDataImpl implements Cancelable {
    private static final Executor executor = AppUtils.executor;

    private boolean loading;

    public void loadRecords(String path, RecordListCallback callback) {
        callback.onStart();
        final String finalPath = path;
        loading = true;

        executor.execute(new NamedRunnable(new Runnable() {
            @Override
            public void run() {
                List<MyRecordInfo> recordList = new ArrayList<>();

                File storeFolder = new File(finalPath);
                File[] records = storeFolder.listFiles();
                // listFiles gives null for a missing or unreadable folder and an empty array for
                // an empty one. Both cases report an empty list and still finish.
                if (records == null || records.length == 0) {
                    SdkLog.error("MyRecordListDataImpl", "refreshMyRecordList | files is null, so return.");
                    callback.onRecordsLoaded(recordList, null);
                    callback.onLoadFinished();
                    return;
                }
                for (File recordFile : records) {
                    // The flag is checked before each file, so cancel ends the scan early, but the
                    // partial list is still delivered.
                    if (!loading) {
                        break;
                    }
                    if (recordFile.isDirectory() || !recordFile.exists()) {
                        continue;
                    }
                    MyRecordInfo item = new MyRecordInfo();
                    item.setPath(recordFile.getAbsolutePath());
                    item.setTitle(recordFile.getName());
                    item.setTimestamp(recordFile.lastModified());

                    recordList.add(item);
                }
                // Copies the list in the reverse of the order listFiles returned. The items
                // argument below is null and is filled in by the presenter's wrapper.
                List<MyRecordInfo> list = new ArrayList<>();
                for (int i = recordList.size() - 1; i >= 0; i--) {
                    list.add(recordList.get(i));
                }

                callback.onRecordsLoaded(list, null);
                callback.onLoadFinished();
            }
        }, "[refreshMyRecordList]"));
    }

    public void deleteRecord(Context context, MyRecordInfo myRecordInfo) {
        if (myRecordInfo == null) {
            SdkLog.error("MyRecordListDataImpl", "deleteRecord | myRecordInfo == null, so return.");
            return;
        }
        // The file is removed first, then its media database entry, found by the same path.
        String path = myRecordInfo.getPath();
        File audioFile = new File(path);
        FileUtils.deleteFile(audioFile);
        AppUtils.deleteMediaFromDb(context, path);
    }

    @Override
    public void cancel() {
        loading = false;
    }
}

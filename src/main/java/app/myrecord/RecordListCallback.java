/*
 * Load events in order: onStart, then onRecordsLoaded with records and items, then onLoadFinished.
 */
package app.myrecord;

import com.ixrovan.qdy.app.activity.myrecord.MyRecordInfo;

import java.util.List;

public interface RecordListCallback {
    void onStart();

    void onRecordsLoaded(List<MyRecordInfo> records, List<MyRecordAdapter> items);

    void onLoadFinished();
}

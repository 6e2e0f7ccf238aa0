/*
 * Connects the recording list view to MyRecordListDataImpl. loadRecords wraps the caller's
 * callback in UiThreadRecordCallback, which re-posts each of the loader's three events to the UI
 * thread of the view's activity. When records arrive, the wrapper builds one MyRecordAdapter per
 * record and passes both lists on. Delete and cancel go straight to the model.
 */
package app.myrecord;

import android.content.Context;

import com.ixrovan.qdy.app.activity.myrecord.MyRecordInfo;

import java.util.ArrayList;
import java.util.List;

import common.cancel.CancelTask;

public class MyRecordListPresenter implements CancelTask {
    private int currentPage;

    private MyRecordView view;

    private MyRecordListDataImpl model;

    public MyRecordListPresenter(MyRecordView view) {
        this.view = view;
        model = new MyRecordListDataImpl();
    }

    public void loadRecords(String path, RecordListCallback callback) {
        // A new wrapper is made for each call. The model calls it from its worker thread, except
        // onStart, which arrives on the calling thread and is still routed through runOnUiThread.
        model.loadRecords(path, new UiThreadRecordCallback(this, callback));
    }

    public void deleteRecord(Context context, MyRecordInfo myRecordInfo) {
        model.deleteRecord(context, myRecordInfo);
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public void cancel() {
        model.cancel();
    }

    // Forwards the loader's callbacks to the UI thread and builds the list items there
    private static class UiThreadRecordCallback implements RecordListCallback {
        private final MyRecordListPresenter presenter;
        private final RecordListCallback callback;

        public UiThreadRecordCallback(final MyRecordListPresenter presenter, final RecordListCallback callback) {
            this.presenter = presenter;
            this.callback = callback;
        }

        @Override
        public void onStart() {
            MyRecordView view = presenter.view;
            // runOnUiThread runs the task at once when already on the UI thread and otherwise
            // posts it. The later events are posted from the worker in sequence, so the three
            // events keep their order.
            view.getActivity().runOnUiThread(new StartRunnable(this));
        }

        @Override
        public void onRecordsLoaded(List<MyRecordInfo> records, List<MyRecordAdapter> items) {
            MyRecordView view = presenter.view;
            // The incoming items argument is dropped; items are rebuilt from records on the UI
            // thread.
            view.getActivity().runOnUiThread(new SuccessRunnable(this, records));
        }

        @Override
        public void onLoadFinished() {
            MyRecordView view = presenter.view;
            view.getActivity().runOnUiThread(new CompleteRunnable(this));
        }

        /**
         * Each of these runnables forwards one event to the wrapped callback through its owner.
         */
        public static class StartRunnable implements Runnable {
            private final UiThreadRecordCallback owner;

            public StartRunnable(UiThreadRecordCallback owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.callback.onStart();
            }
        }

        public static class SuccessRunnable implements Runnable {
            private final UiThreadRecordCallback owner;
            private final List records;

            public SuccessRunnable(UiThreadRecordCallback owner, List records) {
                this.owner = owner;
                this.records = records;
            }

            @Override
            public void run() {
                // createItems runs here, on the UI thread. The records list is passed on unchanged
                // alongside the new items.
                List<MyRecordAdapter> itemModelList = owner.presenter.createItems(records);
                owner.callback.onRecordsLoaded(records, itemModelList);
            }
        }

        public static class CompleteRunnable implements Runnable {
            private final UiThreadRecordCallback owner;

            public CompleteRunnable(UiThreadRecordCallback owner) {
                this.owner = owner;
            }

            @Override
            public void run() {
                owner.callback.onLoadFinished();
            }
        }
    }

    private List<MyRecordAdapter> createItems(List<MyRecordInfo> recordInfoList) {
        List<MyRecordAdapter> items = new ArrayList<>();
        for (MyRecordInfo item : recordInfoList) {
            // Each adapter gets the view as its click listener, so row clicks reach MyRecordView
            // with the row position.
            items.add(new MyRecordAdapter(new MyRecordAdapter.RecordItem(item), view));
        }
        return items;
    }
}

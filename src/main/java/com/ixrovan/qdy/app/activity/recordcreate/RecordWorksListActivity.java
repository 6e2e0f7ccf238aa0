/*
 * Shows the recordings found in the record-works directory as a pull-to-refresh list, and switches
 * to an empty-state group when there are none. Pulling down, or tapping the empty text or image,
 * calls loadRecords, which asks the presenter to scan that directory and passes the resulting
 * items to the adapter through a callback. The presenter's current page serves as the shared
 * selected index. Item clicks, delete and share store the tapped position there, and the confirm
 * dialog's OK handler later reads it back to delete that record. The list starts one refresh by
 * itself shortly after the content views are set up.
 */
package com.ixrovan.qdy.app.activity.recordcreate;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import app.export.popup.ExportPopView;
import app.list.ItemAdapter;
import app.myrecord.MyRecordAdapter;
import app.myrecord.MyRecordListPresenter;
import app.myrecord.MyRecordView;
import app.myrecord.RecordListCallback;
import app.storage.StoragePaths;
import app.file.FileUtils;
import app.tts.dialog.ConfirmDialog;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.app.activity.BaseTitleActivity;
import com.ixrovan.qdy.app.activity.myrecord.MyRecordInfo;
import com.ixrovan.qdy.app.activity.simpleplayer.SimplePlayerActivity;

import java.util.List;

public class RecordWorksListActivity extends BaseTitleActivity implements View.OnClickListener,
    MyRecordView {

  public PullToRefreshListView listView;
  public TextView emptyText;
  public ImageView emptyImage;
  public Group emptyGroup;
  public Group normalGroup;
  public ConfirmDialog confirmDialog;
  public ExportPopView shareHelper;
  /**
   * Holds the current position shared between the click callbacks and the delete confirmation, so
   * each handler must set it before anything reads it.
   */
  public MyRecordListPresenter recordManager;
  public ItemAdapter adapter;

  @Override public int getBottomLayoutId() {
    return 0;
  }

  @Override public int getContentLayoutId() {
    return R.layout.local_bg_music_activity;
  }

  @Override public int getTitleResId() {
    return R.string.record_works;
  }

  @Override public int getLeftLayoutId() {
    return R.layout.title_left_parent_back_view;
  }

  @Override public int getRightLayoutId() {
    return 0;
  }

  @Override public void onTitleRightClick(View view) {
  }

  @Override public void initBottomViews(View rootView) {
  }

  @Override public void initContentViews(View rootView) {
    emptyText = findViewById(R.id.empty_tv);
    emptyImage = findViewById(R.id.empty_iv);
    emptyGroup = findViewById(R.id.empty_group);
    normalGroup = findViewById(R.id.normal_group);
    listView = findViewById(R.id.pull_to_refresh_listview);
    // The content layout also contains a scan-path row and a start icon, which this screen hides.
    View scanPathParent = findViewById(R.id.scan_path_parent);
    View scanStartIcon = findViewById(R.id.scan_start_iv);
    scanPathParent.setVisibility(View.GONE);
    scanStartIcon.setVisibility(View.GONE);

    confirmDialog = new ConfirmDialog(this);
    shareHelper = new ExportPopView(this);
    recordManager = new MyRecordListPresenter(this);
    adapter = new ItemAdapter(this, 1);

    // Only pulling from the top is enabled, which is why onPullUpToRefresh is left empty.
    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    // Passing true and false targets the start (header) loading labels only.
    ILoadingLayout startLabels = listView.getLoadingLayoutProxy(true, false);
    startLabels.setPullLabel(getResources().getString(R.string.down_pull_label));
    startLabels.setRefreshingLabel(getResources().getString(R.string.refreshing_label));
    startLabels.setReleaseLabel(getResources().getString(R.string.release_label));
    listView.setAdapter(adapter);
    listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

      }

      @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadRecords();
      }
    });
    confirmDialog.setListener(new ConfirmDialog.OnConfirmListener() {
      @Override public void onOk() {
        // The position was stored by onDeleteClick just before the dialog was shown.
        int currentPage = recordManager.getCurrentPage();
        recordManager
            .deleteRecord(RecordWorksListActivity.this,
                ((MyRecordAdapter) adapter.getItem(currentPage)).getModel().getInfo());
        // The removal has to follow the delete call, because getItem(currentPage) must still
        // return the record being deleted at that moment.
        adapter.removeItem(currentPage);
        // Removing the last remaining row switches to the empty state; otherwise the list stays
        // visible.
        if (adapter.getCount() == 0) {
          normalGroup.setVisibility(View.GONE);
          emptyGroup.setVisibility(View.VISIBLE);
        } else {
          normalGroup.setVisibility(View.VISIBLE);
          emptyGroup.setVisibility(View.GONE);
        }
      }

      @Override public void onCancel() {
      }
    });
    emptyText.setOnClickListener(this);
    emptyImage.setOnClickListener(this);
    startInitialRefresh();
  }

  /**
   * Clears any pending refresh state, then calls setRefreshing after 300 ms. That shows the header
   * and fires the pull-down listener, which loads the records, so the first load needs no user
   * gesture.
   */
  public final void startInitialRefresh() {
    listView.onRefreshComplete();
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        listView.setRefreshing();
      }
    }, 300);
  }

  /**
   * Unselects the item at the stored position, if that position is still in range. For example,
   * after the last of 3 items is deleted the stored page is 2 and the count is 2, so the model
   * update is skipped.
   */
  public final void clearSelectedItem() {
    int currentPage = recordManager.getCurrentPage();
    if (currentPage >= 0 && currentPage < adapter.getCount()) {
      ((MyRecordAdapter) adapter.getItem(currentPage)).getModel().setSelected(false);
    }
    // The adapter is notified even when nothing was unselected.
    adapter.notifyDataSetChanged();
  }

  @Override public BaseActivity getActivity() {
    return this;
  }

  @Override public void onItemClick(int position) {
    // The previous selection is cleared first, so at most one item is marked selected.
    clearSelectedItem();
    recordManager.setCurrentPage(position);
    ((MyRecordAdapter) adapter.getItem(position)).getModel().setSelected(true);
    adapter.notifyDataSetChanged();
  }

  @Override public void onDeleteClick(int position) {
    // The position must be stored before the dialog opens, because onOk deletes whatever the
    // current page points to.
    recordManager.setCurrentPage(position);
    confirmDialog.show();
    confirmDialog.setContentText(R.string.delete_record_confirm_msg);
  }

  @Override public void onPlayClick(int position) {
    // Slide animation is turned off only for this launch and turned back on right after
    // startActivity.
    setUseSlideAnimation(false);
    Intent intent = new Intent(this, SimplePlayerActivity.class);
    // The player receives the record's MyRecordInfo under the key my_record_info.
    intent.putExtra("my_record_info",
        ((MyRecordAdapter) adapter.getItem(position)).getModel().getInfo());
    startActivity(intent);
    setUseSlideAnimation(true);
  }

  @Override public void onShareClick(int position) {
    recordManager.setCurrentPage(position);
    // The share view gets the record's path and its title with the extension removed by FileUtils.
    shareHelper.setData(
        ((MyRecordAdapter) adapter.getItem(recordManager.getCurrentPage())).getModel().getInfo()
            .getPath(), FileUtils
            .removeFileExtension(((MyRecordAdapter) adapter.getItem(recordManager.getCurrentPage()))
                .getModel().getInfo().getTitle()));
    // The share popup is anchored to the list view.
    shareHelper.showAt(listView);
  }

  @Override public void onClick(View v) {
    if (v == emptyText || v == emptyImage) {
      loadRecords();
    }
  }

  /**
   * Loads the recordings from the record-works directory given by StoragePaths. Results arrive
   * through the callback, and the refresh indicator is ended in onLoadFinished.
   */
  public final void loadRecords() {
    recordManager.loadRecords(StoragePaths.getInstance().getRecordWorksDir(),
        new RecordListCallback() {
          @Override public void onStart() {

          }

          @Override public void onLoadFinished() {
            // Ends the pull-to-refresh spinner whatever result the load produced.
            listView.onRefreshComplete();
          }

          @Override
          public void onRecordsLoaded(List<MyRecordInfo> recordList, List<MyRecordAdapter> items) {
            // An empty result only switches the groups; the adapter's items are replaced only when
            // something was found.
            if (items.size() == 0) {
              normalGroup.setVisibility(View.GONE);
              emptyGroup.setVisibility(View.VISIBLE);
            } else {
              adapter.setItems(items);
              normalGroup.setVisibility(View.VISIBLE);
              emptyGroup.setVisibility(View.GONE);
            }
          }
        });
  }

  @Override public String getPageName() {
    return "RecordWorksListActivity";
  }
}

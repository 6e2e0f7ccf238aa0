/*
 * Row click targets for the recordings list, each given a row position, plus the host activity.
 */
package app.myrecord;

import com.ixrovan.qdy.app.activity.BaseActivity;

public interface MyRecordView {
    BaseActivity getActivity();

    void onPlayClick(int position);

    void onDeleteClick(int position);

    void onShareClick(int position);

    void onItemClick(int position);
}

package app.vippay.list;

import com.ixrovan.qdy.app.activity.BaseActivity;

import java.util.List;

/**
 * Callbacks the pay-list presenter and its rows use to drive the screen: loading and error states,
 * showing or appending row binders, row and delete clicks by position, delete outcomes, and the
 * activity for context.
 */
public interface VipPayListView {
    void showLoading12();

    void showVipPayList(List<VipPayItemBinder> bindList);

    void appendVipPayList(List<VipPayItemBinder> bindList);

    void showLoadError(String errorCode, String errorMsg);

    void onItemClick(int position);

    BaseActivity getActivity();


    void showDeleteLoading();

    void onDeleteSuccess(int position);

    void showDeleteError(String errorCode, String errorMsg);

    void onDeleteClick(int position);
}

/*
 * Connects VipPayListView to VipPayListModel. A load appends a page of records, a reload replaces
 * the list, and a delete reports back by row position. Every request's handler is wrapped in a
 * MainThreadCallback bound to the view's activity. Each response's records become VipPayItemBinder
 * rows, with the view as their click listener. Page counting lives in the model.
 */
package app.vippay.list;

import common.cancel.CancelTask;

import http.MainThreadCallback;
import http.TaskCallback;

import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.paydetail.MyPayParams;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;
import com.ixrovan.qdy.business.http.vippaydetail.VipPayInfo;
import com.ixrovan.qdy.business.http.vippaydetail.VipPayListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for pay list business logic
 */
public class VipPayListPresenter implements CancelTask {

    public VipPayListModel model;
    /**
     * Also given to every row as its click listener in toItemList.
     */
    public VipPayListView view;

    /**
     * Separate from the model's page counter; the load methods here neither read nor write it.
     */
    public int pageIndex;

    public VipPayListPresenter(VipPayListView view) {
        this.view = view;
        model = new VipPayListModel();
    }

    @Override
    public void cancel() {
        model.cancel();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Keeps the response order, one binder per record. An empty list gives an empty result, while
     * a null list throws when the loop starts. Each row's control panel starts hidden.
     */
    public final List<VipPayItemBinder> toItemList(List<VipPayInfo> vipPayInfoList) {
        List<VipPayItemBinder> itemList = new ArrayList<>();
        for (VipPayInfo payInfo : vipPayInfoList) {
            VipPayItemBinder.VipPayItemData itemData = new VipPayItemBinder.VipPayItemData(payInfo);
            VipPayItemBinder itemBinder = new VipPayItemBinder(itemData, view);
            itemList.add(itemBinder);
        }
        return itemList;
    }

    public void loadVipPayList() {
        // Uses the model's current page, so repeated calls that succeed walk forward one page
        // each.
        model.loadVipPayList(new MainThreadCallback<>(view.getActivity(), new TaskCallback<UserInfoParams, VipPayListResponse>() {

            @Override
            public void onStart(UserInfoParams requestParams) {
                view.showLoading12();
            }

            @Override
            public void onSuccess(VipPayListResponse response) {
                view.appendVipPayList(toItemList(response.getVipPayInfoList()));
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                view.showLoadError(errorCode, errorMsg);
            }
        }));
    }

    /**
     * Asks for page 1 again and shows its rows in place of the list already shown.
     */
    public void reloadVipPayList() {
        // The model resets its page to 1 before asking, so after a successful reload the next
        // loadVipPayList fetches page 2.
        model.reloadVipPayList(new MainThreadCallback<>(view.getActivity(), new TaskCallback<UserInfoParams, VipPayListResponse>() {

            @Override
            public void onStart(UserInfoParams requestParams) {
                view.showLoading12();
            }

            @Override
            public void onSuccess(VipPayListResponse response) {
                view.showVipPayList(toItemList(response.getVipPayInfoList()));
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                view.showLoadError(errorCode, errorMsg);
            }
        }));
    }

    /**
     * The position is captured at call time and passed unchanged to onDeleteSuccess, so the view
     * must still map it to the same row. savings must be non-null.
     */
    public void deleteVipPay(final int position, VipPayInfo savings) {
        model.deleteVipPay(savings, new MainThreadCallback<>(view.getActivity(), new TaskCallback<MyPayParams, BaseResponse>() {

            @Override
            public void onStart(MyPayParams requestParams) {
                view.showDeleteLoading();
            }

            @Override
            public void onSuccess(BaseResponse response) {
                view.onDeleteSuccess(position);
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                view.showDeleteError(errorCode, errorMsg);
            }
        }));
    }
}

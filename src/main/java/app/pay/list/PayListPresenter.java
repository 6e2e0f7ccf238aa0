/*
 * Connects the pay list screen to PayListModel. Each public action builds a TaskCallback that maps
 * start, success and failure onto PayListView methods. It wraps that callback in a
 * MainThreadCallback built with the view's activity and passes it to the model. loadPayList
 * appends the next page, refreshPayList replaces the list starting from page 1, and deletePay
 * reports success with the row position it was given. Successful list responses become PayListItem
 * rows that use this same view as their click listener and activity source.
 */
package app.pay.list;

import common.cancel.CancelTask;

import com.ixrovan.qdy.business.http.BaseResponse;
import com.ixrovan.qdy.business.http.paydetail.MyPayParams;
import com.ixrovan.qdy.business.http.paydetail.PayInfo;
import com.ixrovan.qdy.business.http.paydetail.PayListResponse;
import com.ixrovan.qdy.business.http.userinfo.UserInfoParams;

import http.MainThreadCallback;
import http.TaskCallback;

import java.util.ArrayList;
import java.util.List;

public class PayListPresenter implements CancelTask {
    private PayListView view;
    private PayListModel model;
    private int pageIndex;

    public PayListPresenter(PayListView view) {
        this.view = view;
        model = new PayListModel();
    }

    /**
     * The position is not checked against payInfo; on success it is passed back to the view
     * unchanged, so the caller must keep the two consistent.
     */
    public void deletePay(final int position, final PayInfo payInfo) {
        model.deletePay(
                payInfo,
                new MainThreadCallback<MyPayParams, BaseResponse>(
                        view.getActivity(),
                        new TaskCallback<MyPayParams, BaseResponse>() {
                            @Override
                            public void onStart(MyPayParams params) {
                                view.showDeleteLoading();
                            }

                            @Override
                            public void onSuccess(BaseResponse response) {
                                view.onDeleteSuccess(position);
                            }

                            @Override
                            public void onFailed(String code, String msg) {
                                view.showDeleteFailed(code, msg);
                            }
                        }
                ));
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Which page is fetched depends on the model's counter, which advances only on success;
     * calling this twice before the first call succeeds requests the same page twice.
     */
    public void loadPayList() {
        model.loadNextPage(
                new MainThreadCallback<UserInfoParams, PayListResponse>(
                        view.getActivity(),
                        new TaskCallback<UserInfoParams, PayListResponse>() {
                            @Override
                            public void onStart(UserInfoParams params) {
                                view.showListLoading();
                            }

                            @Override
                            public void onSuccess(PayListResponse response) {
                                // Next-page results go to appendPayList, so they are added after
                                // the rows already shown.
                                view.appendPayList(toItems(response.getPayInfoList()));
                            }

                            @Override
                            public void onFailed(String code, String msg) {
                                view.showListFailed(code, msg);
                            }
                        }
                ));
    }

    /**
     * The model resets its counter to page 1 before sending, so the result replaces the list
     * instead of extending it.
     */
    public void refreshPayList() {
        model.reloadPayList(
                new MainThreadCallback<UserInfoParams, PayListResponse>(
                        view.getActivity(),
                        new TaskCallback<UserInfoParams, PayListResponse>() {
                            @Override
                            public void onStart(UserInfoParams params) {
                                view.showListLoading();
                            }

                            @Override
                            public void onSuccess(PayListResponse response) {
                                // Unlike loadPayList, success here calls showPayList, which shows
                                // the first page in place of the current rows.
                                view.showPayList(toItems(response.getPayInfoList()));
                            }

                            @Override
                            public void onFailed(String code, String msg) {
                                view.showListFailed(code, msg);
                            }
                        }
                ));
    }

    /**
     * Builds one row per PayInfo in source order, each with its control panel hidden; an empty
     * source list yields an empty list.
     */
    private List<PayListItem> toItems(List<PayInfo> srcList) {
        List<PayListItem> destItemList = new ArrayList<>();
        for (PayInfo payInfo : srcList) {
            destItemList.add(new PayListItem(new PayListItem.ItemData(payInfo), view));
        }
        return destItemList;
    }

    @Override
    public void cancel() {
        // Cancels the model's pending list and delete requests; view callbacks for those requests
        // are left to the HTTP helpers' cancel handling.
        model.cancel();
    }
}

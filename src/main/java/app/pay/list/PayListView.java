package app.pay.list;

import com.ixrovan.qdy.app.activity.BaseActivity;

import java.util.List;

/**
 * Screen contract for the pay list. Both list callbacks take one page of items.
 */
public interface PayListView {
    /**
     * 显示加载列表的进度UI
     */
    void showListLoading();

    /**
     * 显示删除加载的进度UI
     */
    void showDeleteLoading();

    /**
     * 显示继续加载的一页支付列表
     */
    void appendPayList(List<PayListItem> itemDatas);

    /**
     * 显示从第一页重新加载的支付列表
     */
    void showPayList(List<PayListItem> itemDatas);

    /**
     * 显示获取支付列表失败
     */
    void showListFailed(String code, String msg);

    /**
     * 显示删除购卡失败
     */
    void showDeleteFailed(String code, String msg);

    /**
     * 删除支付记录成功
     */
    void onDeleteSuccess(int position);

    BaseActivity getActivity();

    void onPayClick(int position);

    void onDeleteClick(int position);
}

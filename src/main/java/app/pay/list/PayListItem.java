/*
 * Renders one payment record as a row in a list adapter. ItemData carries the PayInfo plus a flag
 * for the control panel. initView looks up the row's child views once and stores them in a
 * ViewHolder. bindView then fills those views from the model and routes row and delete clicks back
 * to the PayListView. The same PayListView also supplies the activity used for string formatting
 * and icon loading, so bindView reads it on every bind, while the click handlers check it for null
 * first.
 */
package app.pay.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image2.ImageLoaderProvider;
import app.list.AdapterItem;
import app.list.ItemModel;
import app.time.TimeFormatManager;
import app.util2.AppUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.paydetail.PayInfo;

public class PayListItem extends AdapterItem<PayListItem.ItemData, PayListItem.ViewHolder> {
    /**
     * Receives the row and delete clicks by adapter position and provides the activity that
     * bindView uses for resources and image loading.
     */
    private PayListView listener;

    public PayListItem(ItemData data, PayListView listener) {
        super(data);
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        // Every row uses the same layout, so a single view type 0 is enough for the adapter.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_list_item;
    }

    /**
     * initView fills these fields from the inflated layout and bindView reads them, so child views
     * are looked up once per view rather than on every bind.
     */
    public static class ViewHolder implements app.list.ViewHolder {
        View itemView;
        TextView contentView;
        TextView coinView;
        TextView tipView;
        TextView deleteButton;
        View controlPanel;
        ImageView payIcon;
        TextView successStatusView;
        TextView failedStatusView;
        TextView idleStatusView;
    }

    @Override
    public ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void initView(int position, View view, ViewHolder vh) {
        // The root is kept so bindView can attach the whole-row click listener to it.
        vh.itemView = view;
        vh.payIcon = (ImageView) view.findViewById(R.id.pay_list_icon_iv);
        vh.controlPanel = view.findViewById(R.id.control_panel_parent);
        vh.contentView = (TextView) view.findViewById(R.id.pay_content_tv);
        vh.coinView = (TextView) view.findViewById(R.id.pay_coin_tv);
        vh.tipView = (TextView) view.findViewById(R.id.pay_tip_tv);
        vh.deleteButton = (TextView) view.findViewById(R.id.delete_btn);
        vh.successStatusView = (TextView) view.findViewById(R.id.pay_success_status_tv);
        vh.failedStatusView = (TextView) view.findViewById(R.id.pay_failed_status_tv);
        vh.idleStatusView = (TextView) view.findViewById(R.id.pay_idle_status_tv);
    }

    @Override
    public void bindView(final int position, View view, final ViewHolder vh) {
        // The position passed to the listener is the one given at bind time; a later bind of this
        // view replaces the listener, because a view holds only one click listener.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayClick(position);
                }
            }
        });

        vh.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });

        //0：支付宝、 1：微信
        if ("0".equals(getModel().payInfo.getPayWay())) {
            // The same mipmap resource is passed for both drawable arguments; a pay way other than
            // "0" or "1" leaves the icon as it is.
            ImageLoaderProvider.getImageLoader().load(
                    listener.getActivity(),
                    R.mipmap.ali_pay,
                    R.mipmap.ali_pay,
                    vh.payIcon
            );
        }

        if ("1".equals(getModel().payInfo.getPayWay())) {
            ImageLoaderProvider.getImageLoader().load(
                    listener.getActivity(),
                    R.mipmap.wechat_pay,
                    R.mipmap.wechat_pay,
                    vh.payIcon
            );
        }

        // showControlPanel starts false in ItemData, so the delete panel stays GONE unless the
        // flag is set on the model.
        if (getModel().showControlPanel) {
            vh.controlPanel.setVisibility(View.VISIBLE);
        }
        else {
            vh.controlPanel.setVisibility(View.GONE);
        }

        // The pay_title_id format string receives the pay id as its argument.
        vh.contentView.setText(String.format(listener.getActivity().getString(R.string.pay_title_id), getModel().payInfo.getPayId()));
        // The add_coin_desc format string receives the coin count first, then the discount price
        // as text produced by AppUtils.formatVersion.
        vh.coinView.setText(String.format(
                listener.getActivity().getString(R.string.add_coin_desc),
                getModel().payInfo.getCardCoinNumber(),
                AppUtils.formatVersion(getModel().payInfo.getCardDiscountPrice())
        ));

        // The timestamp is formatted by the shared TimeFormatManager instance.
        vh.tipView.setText(TimeFormatManager.getInstance().format(getModel().payInfo.getTimestamp()));
        //0：待付款， 1：成功， 2：失败
        if ("0".equals(getModel().payInfo.getPayMoneyStatus())) {
            // Exactly one of the three status views is shown. INVISIBLE rather than GONE keeps the
            // hidden ones taking up space, so the layout does not shift between statuses; other
            // status values change no visibility.
            vh.idleStatusView.setVisibility(View.VISIBLE);
            vh.successStatusView.setVisibility(View.INVISIBLE);
            vh.failedStatusView.setVisibility(View.INVISIBLE);
        }
        else if ("1".equals(getModel().payInfo.getPayMoneyStatus())) {
            vh.idleStatusView.setVisibility(View.INVISIBLE);
            vh.successStatusView.setVisibility(View.VISIBLE);
            vh.failedStatusView.setVisibility(View.INVISIBLE);
        }
        else if ("2".equals(getModel().payInfo.getPayMoneyStatus())) {
            vh.idleStatusView.setVisibility(View.INVISIBLE);
            vh.successStatusView.setVisibility(View.INVISIBLE);
            vh.failedStatusView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row model handed to the adapter; the fields are public so the item and its creator read and
     * set them directly.
     */
    public static class ItemData implements ItemModel {
        public PayInfo payInfo;
        /**
         * Java initializes this to false, so a newly created ItemData has its control panel
         * hidden.
         */
        public boolean showControlPanel;

        public ItemData(PayInfo payInfo) {
            this.payInfo = payInfo;
        }
    }
}

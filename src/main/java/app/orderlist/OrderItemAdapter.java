/*
 * Binds one order to a list row: OrderItemData carries the OrderInfo and a control-panel flag, and
 * OrderItemHolder caches the row's child views. The list framework calls createViewHolder, then
 * initView to look up the child views, then bindView to fill them and wire the clicks. getLayoutId
 * and getViewType tell the framework which layout to inflate. Every click is passed to the
 * OrderListView as a row position, so the view decides what each click does.
 */
package app.orderlist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image2.ImageLoaderProvider;
import app.list.AdapterItem;
import app.list.ItemModel;
import app.list.ViewHolder;
import app.time.TimeFormatManager;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.order.OrderInfo;

public class OrderItemAdapter extends AdapterItem<OrderItemAdapter.OrderItemData, OrderItemAdapter.OrderItemHolder> {

    /**
     * Receives row clicks and supplies the activity used for strings and image loading. The click
     * handlers check it for null, but bindView calls getActivity on it directly, so binding needs
     * a non-null listener.
     */
    public OrderListView listener;

    public OrderItemAdapter(OrderItemData itemData, OrderListView listener) {
        super(itemData);
        this.listener = listener;
    }

    @Override
    public void initView(final int position, View view, final OrderItemHolder holder) {
        // initView only stores view references in the holder; bindView reads these fields, so it
        // depends on this step having run on the same holder.
        holder.itemView = view;
        holder.icon = view.findViewById(R.id.order_list_icon_iv);
        holder.statusIcon = view.findViewById(R.id.output_status_iv);
        holder.controlPanel = view.findViewById(R.id.control_panel_parent);
        holder.contentText = view.findViewById(R.id.order_content_tv);
        holder.coinText = view.findViewById(R.id.order_coin_tv);
        holder.tipText = view.findViewById(R.id.order_tip_tv);

        holder.outputButton = view.findViewById(R.id.output_btn);
        holder.deleteButton = view.findViewById(R.id.delete_btn);

    }

    @Override
    public OrderItemHolder createViewHolder() {
        return new OrderItemHolder();
    }

    @Override
    public void bindView(final int position, View view, OrderItemHolder holder) {
        // 设置item响应事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.outputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOutputClick(position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });

        // The same bundled icon is passed as both the image and its placeholder, so every row
        // shows the same picture.
        ImageLoaderProvider.getImageLoader().load(listener.getActivity(), R.mipmap.order_list_icon, R.mipmap.order_list_icon, holder.icon);

        // controlPanelVisible defaults to false in OrderItemData, so the panel stays hidden unless
        // something sets the flag.
        if (getModel().controlPanelVisible) {
            holder.controlPanel.setVisibility(View.VISIBLE);
        } else {
            holder.controlPanel.setVisibility(View.GONE);
        }

        holder.contentText.setText(String.format(listener.getActivity().getString(R.string.order_title_id),
                getModel().orderInfo.getOrderId()));

        // A coin count of zero shows the VIP label in the coin colour. Any other count is
        // formatted into the coin string in the selected-tab colour; for example, 5 fills
        // consume_coin with 5.
        if (getModel().orderInfo.getCoinConsumeNumber() == 0) {
            holder.coinText.setTextColor(view.getResources().getColor(R.color.coin_text_color));
            holder.coinText.setText(R.string.consume_vip);
        } else {
            holder.coinText.setTextColor(view.getResources().getColor(R.color.tab_text_color_selected));
            holder.coinText.setText(String.format(listener.getActivity().getString(R.string.consume_coin),
                    getModel().orderInfo.getCoinConsumeNumber()));
        }

        holder.tipText.setText(TimeFormatManager.getInstance().format(getModel().orderInfo.getTimestamp()));

        // 导出状态 3-已导出
        if ("3".equals(getModel().orderInfo.getOrderOutputStatus())) {
            // An exported order shows the status icon in place of the export button. A null status
            // or any other value falls to the else branch, because the comparison starts from the
            // literal.
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.outputButton.setVisibility(View.GONE);
        } else {
            holder.statusIcon.setVisibility(View.GONE);
            holder.outputButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getViewType() {
        // Only one row type exists, so every item reports 0.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_list_item;
    }

    /**
     * Filled once per inflated row by initView and reused across later binds of that row.
     */
    public static class OrderItemHolder implements ViewHolder {

        public View itemView;
        public ImageView icon;
        public ImageView statusIcon;
        public View controlPanel;
        public TextView contentText;
        public TextView coinText;
        public TextView tipText;
        public TextView outputButton;
        public TextView deleteButton;
    }


    /**
     * Row model; bindView reads the order id, coin count, timestamp and export status from
     * orderInfo.
     */
    public static class OrderItemData implements ItemModel {
        public OrderInfo orderInfo;
        public boolean controlPanelVisible;

        public OrderItemData(OrderInfo orderInfo) {
            this.orderInfo = orderInfo;
        }
    }

}

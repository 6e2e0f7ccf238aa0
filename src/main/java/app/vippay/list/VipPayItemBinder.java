/*
 * Renders one pay-record row of a list. initView looks up the row's child views once and stores
 * them in a VipPayItemViewHolder; bindView then fills them from the row's VipPayItemData and wires
 * its clicks. The pay way chooses the icon, the money status chooses which of three status labels
 * is visible, and showControlPanel shows or hides the control panel. Clicks on the row and on its
 * delete button go to the VipPayListView listener with the bound position. That listener also
 * supplies the activity used for image loading and string formatting.
 */
package app.vippay.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.image2.ImageLoaderProvider;
import app.list.AdapterItem;
import app.list.ItemModel;
import app.list.ViewHolder;
import app.time.TimeFormatManager;
import app.util2.AppUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.vippaydetail.VipPayInfo;

/**
 * Bind List Adapter Item for pay record
 */
public class VipPayItemBinder extends AdapterItem<VipPayItemBinder.VipPayItemData, VipPayItemBinder.VipPayItemViewHolder> {

    /**
     * Receives the clicks and supplies the activity. bindView reads the activity from it, so
     * binding needs it set.
     */
    public VipPayListView listener;

    public VipPayItemBinder(VipPayItemData model, VipPayListView listener) {
        super(model);
        this.listener = listener;
    }

    @Override
    public int getViewType() {
        // Every row uses view type 0, so all rows share one layout and one holder shape.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.pay_list_item;
    }

    @Override
    public void initView(final int position, View rootView, final VipPayItemViewHolder holder) {
        // The root is kept on the holder because bindView sets the row click on holder.rootView,
        // not on its rootView argument.
        holder.rootView = rootView;
        holder.payIcon = (ImageView) rootView.findViewById(R.id.pay_list_icon_iv);
        holder.controlPanel = rootView.findViewById(R.id.control_panel_parent);
        holder.contentText = (TextView) rootView.findViewById(R.id.pay_content_tv);
        holder.coinText = (TextView) rootView.findViewById(R.id.pay_coin_tv);
        holder.tipText = (TextView) rootView.findViewById(R.id.pay_tip_tv);
        holder.deleteButton = (TextView) rootView.findViewById(R.id.delete_btn);
        holder.successStatusText = (TextView) rootView.findViewById(R.id.pay_success_status_tv);
        holder.failedStatusText = (TextView) rootView.findViewById(R.id.pay_failed_status_tv);
        holder.idleStatusText = (TextView) rootView.findViewById(R.id.pay_idle_status_tv);
    }

    @Override
    public VipPayItemViewHolder createViewHolder() {
        return new VipPayItemViewHolder();
    }

    @Override
    public void bindView(final int position, View rootView, VipPayItemViewHolder holder) {
        // Listeners are set anew on every bind so they capture this bind's position. A reused view
        // reports the position it was last bound to.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onDeleteClick(position);
                }
            }
        });

        // 支付宝付款
        if ("0".equals(getModel().payInfo.getPayWay())){
            // Pay way "0" loads the Alipay image as both placeholder and final image, and "1"
            // below does the same with the WeChat image. Any other value loads no image.
            ImageLoaderProvider
                    .getImageLoader()
                    .loadImage(listener.getActivity(), R.mipmap.ali_pay, R.mipmap.ali_pay,
                            holder.payIcon);
        }

        // 微信支付
        if ("1".equals(getModel().payInfo.getPayWay())){
            ImageLoaderProvider
                    .getImageLoader()
                    .loadImage(listener.getActivity(), R.mipmap.wechat_pay, R.mipmap.wechat_pay,
                            holder.payIcon);
        }
        // GONE rather than INVISIBLE, so a hidden panel takes no space. showControlPanel is false
        // unless someone sets it on the data.
        if (getModel().showControlPanel) {
            holder.controlPanel.setVisibility(View.VISIBLE);
        } else {
            holder.controlPanel.setVisibility(View.GONE);
        }

        // Text comes from resource strings filled with String.format, so each format string must
        // accept the arguments passed. Here that is one pay id; the next line passes card name,
        // duration and the formatted discount price.
        holder.contentText.setText(String.format(listener.getActivity().getString(R.string.pay_title_id), getModel().payInfo.getPayId()));
        holder.coinText.setText(String.format(listener.getActivity().getString(R.string.buy_vip_desc), getModel().payInfo.getCardName(), getModel().payInfo.getCardDuration(), AppUtils.formatVersion(getModel().payInfo.getCardDiscountPrice())));
        // The timestamp is formatted by the shared TimeFormatManager.
        holder.tipText.setText(TimeFormatManager.getInstance().format(getModel().payInfo.getTimestamp()));

        //0-待确认 1-成功 2-失败
        if ("0".equals(getModel().payInfo.getPayMoneyStatus())) {
            // For each known status exactly one label is VISIBLE, and the others are INVISIBLE so
            // they keep their space. For example, status "2" shows only the failed label. A status
            // other than "0", "1" or "2" changes no label.
            holder.idleStatusText.setVisibility(View.VISIBLE);
            holder.successStatusText.setVisibility(View.INVISIBLE);
            holder.failedStatusText.setVisibility(View.INVISIBLE);
        } else if ("1".equals(getModel().payInfo.getPayMoneyStatus())) {
            holder.idleStatusText.setVisibility(View.INVISIBLE);
            holder.successStatusText.setVisibility(View.VISIBLE);
            holder.failedStatusText.setVisibility(View.INVISIBLE);
        } else if ("2".equals(getModel().payInfo.getPayMoneyStatus())) {
            holder.idleStatusText.setVisibility(View.INVISIBLE);
            holder.successStatusText.setVisibility(View.INVISIBLE);
            holder.failedStatusText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the views found in initView so bindView doesn't search the view tree again.
     */
    public static class VipPayItemViewHolder implements ViewHolder {

        public View rootView;
        public ImageView payIcon;
        public TextView contentText;
        public TextView coinText;
        public TextView tipText;
        public TextView deleteButton;
        public TextView successStatusText;
        public TextView failedStatusText;
        public TextView idleStatusText;
        public View controlPanel;
    }

    /**
     * Row data: the pay record plus a per-row switch for the control panel, which starts false.
     */
    public static class VipPayItemData implements ItemModel {

        public VipPayInfo payInfo;
        public boolean showControlPanel;

        public VipPayItemData(VipPayInfo payInfo) {
            this.payInfo = payInfo;
        }
    }
}

/*
 * Row adapter for a preview list, wrapping a PreviewItem that holds one AudioSegment. bindView
 * styles the row from the model's selected flag, using one color and font size for selected rows
 * and another for the rest. The model's animated flag makes the fade-in start once per selection
 * and be cleared on deselection. The row text depends on the segment state: state 1 shows the
 * segment text, and state 2 puts it into a pause-time format string.
 */
package app.preview.list;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import app.image.DensityUtils;
import app.list.AdapterItem;
import app.list.ItemModel;
import app.list.ViewHolder;
import app.tts.content.AudioSegment;

import com.ixrovan.qdy.R;

public class PreviewListAdapter extends AdapterItem<PreviewListAdapter.PreviewItem, PreviewListAdapter.ItemHolder> {
    /**
     * Each adapter owns its own fade from alpha 0.3 to 1.0 over 2000 ms, and fillAfter keeps the
     * row at full alpha after the fade ends.
     */
    public AlphaAnimation fadeAnimation;

    public PreviewListAdapter(PreviewItem model) {
        super(model);
        fadeAnimation = new AlphaAnimation(0.3F, 1.0F);
        fadeAnimation.setDuration(2000);
        fadeAnimation.setFillAfter(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.preview_list_item;
    }

    @Override
    public ItemHolder createViewHolder() {
        return new ItemHolder();
    }

    @Override
    public void initView(int position, View root, ItemHolder holder) {
        holder.textView = (TextView) root.findViewById(R.id.preview_item_text_tv);
    }

    @Override
    public void bindView(int position, View root, ItemHolder holder) {
        // The animated flag is kept on the model, so binding an already selected row again does
        // not restart the fade.
        if (getModel().selected) {
            holder.textView.setTextColor(root.getResources().getColor(R.color.title_bg_color));
            // getDimension returns pixels, and the value is converted to sp because
            // TextView.setTextSize(float) reads its argument as sp.
            holder.textView.setTextSize(DensityUtils.pxToSp(root.getResources().getDimension(R.dimen.nick_name_font_size)));

            if (!getModel().animated) {
                getModel().animated = true;
                root.startAnimation(fadeAnimation);
            }
        } else {
            if (getModel().animated) {
                getModel().animated = false;
                root.clearAnimation();
            }
            holder.textView.setTextColor(root.getResources().getColor(R.color.fast_login_policy_text_color));
            holder.textView.setTextSize(DensityUtils.pxToSp(root.getResources().getDimension(R.dimen.item_font_size)));
        }

        // 1: 播放文本段, 2: 停顿段
        if (getModel().item.getState() == 1) {
            // Segments with a state other than 1 or 2 leave the text view unchanged.
            holder.textView.setText(getModel().item.getText());
        } else if (getModel().item.getState() == 2) {
            holder.textView.setText(String.format(root.getResources().getString(R.string.this_pause_time), getModel().item.getText()));
        }
    }

    @Override
    public int getViewType() {
        // Every row uses the single view type 0.
        return 0;
    }

    public static class ItemHolder implements ViewHolder {
        public TextView textView;
    }

    public static class PreviewItem implements ItemModel {
        /**
         * selected is set from outside through setSelected, while animated is only read and
         * written by bindView.
         */
        public boolean selected;
        public AudioSegment item;
        public boolean animated;

        public PreviewItem(AudioSegment item) {
            this.item = item;
        }

        public AudioSegment getItem() {
            return item;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}

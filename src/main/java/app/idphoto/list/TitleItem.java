/*
 * Renders a category heading row from one entry's title and the count value, which the presenter
 * fills with the current dpi. The holder keeps the single title view found in initView, and
 * bindView formats the heading text on each bind.
 */
package app.idphoto.list;

import android.view.View;
import android.widget.TextView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.idphoto.PhotoDataInfo;

import app.list.AdapterItem;
import app.list.ItemModel;
import app.list.ViewHolder;

public class TitleItem extends AdapterItem<TitleItem.TitleData, TitleItem.TitleHolder> {

    public static class TitleData implements ItemModel {
        public PhotoDataInfo info;
        /**
         * Set from the dpi when the row is built and reassigned by the presenter's setDpi.
         */
        public float count;

        public TitleData(PhotoDataInfo info, float count) {
            this.info = info;
            this.count = count;
        }
    }

    public static class TitleHolder implements ViewHolder {
        public TextView titleView;
    }

    public TitleItem(TitleData model) {
        super(model);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.id_photo_title_item;
    }

    @Override
    public void initView(int layoutPosition, View view, TitleHolder holder) {
        holder.titleView = (TextView) view.findViewById(R.id.id_photo_title_tv);
    }

    @Override
    public TitleHolder createViewHolder() {
        return new TitleHolder();
    }

    @Override
    public void bindView(int layoutPosition, View view, TitleHolder holder) {
        // The count is a float passed through String.valueOf, so a dpi of 300 shows as "300.0".
        holder.titleView.setText(String.format(
                view.getResources().getString(R.string.id_photo_category),
                getModel().info.getTitle(), String.valueOf(getModel().count)));
    }
}

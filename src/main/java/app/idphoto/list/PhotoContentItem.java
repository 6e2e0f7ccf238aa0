/*
 * Renders one photo-size row of the list: a title and a detail line, with the whole row clickable.
 * The holder caches the title and detail views once in initView, and bindView fills them from the
 * ContentData each time the row is bound. For info types 2 and 3, binding also computes pixel
 * dimensions from the millimetre size and the stored scale. It writes them back into the shared
 * PhotoDataInfo, so the info handed to the click handler carries the sizes from the most recent
 * bind.
 */
package app.idphoto.list;

import android.view.View;
import android.widget.TextView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.idphoto.PhotoDataInfo;

import app.list.AdapterItem;
import app.list.ItemModel;
import app.list.ViewHolder;
import app.photo.IdPhotoUtils;

public class PhotoContentItem extends AdapterItem<PhotoContentItem.ContentData, PhotoContentItem.ContentHolder> {

    /**
     * Row model. The presenter sets scale to the dpi and overwrites it in place when the dpi
     * changes, so a new value shows only on the next bind.
     */
    public static class ContentData implements ItemModel{

        public PhotoDataInfo info;
        public float scale;

        public ContentData(PhotoDataInfo info, float scale) {
            this.info = info;
            this.scale = scale;
        }
    }

    public static class ContentHolder implements ViewHolder{
        public View itemView;
        public TextView titleView;
        public TextView detailView;
    }

    public final PhotoListView view;

    public PhotoContentItem(ContentData model, PhotoListView view) {
        super(model);
        this.view = view;
    }

    @Override
    public int getViewType() {
        // View type 2 keeps this row kind apart from the search (0) and title (1) rows, so the
        // list gives it its own layout.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.id_photo_content_item;
    }

    @Override
    public void initView(int layoutPosition, View view, ContentHolder holder) {
        holder.itemView = view;
        holder.titleView = (TextView) view.findViewById(R.id.id_photo_content_title_tv);
        holder.detailView = (TextView) view.findViewById(R.id.id_photo_content_detail_tv);
    }

    @Override
    public ContentHolder createViewHolder() {
        return new ContentHolder();
    }

    @Override
    public void bindView(int layoutPosition, View view, final ContentHolder holder) {
        // The listener is reattached on every bind and reads getModel() at click time, so it
        // reports whatever info this item holds then.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoContentItem.this.view.onPhotoClick(getModel().info);
            }
        });
        holder.titleView.setText(getModel().info.getTitle());
        if (getModel().info.getType() == 2) {
            // pixel size is recomputed from the mm size at the current dpi
            int pixelWidth = IdPhotoUtils.mmToInchRounded(getModel().info.getMmWidth(), getModel().scale);
            int pixelHeight = IdPhotoUtils.mmToInchRounded(getModel().info.getMmHeight(), getModel().scale);
            getModel().info.setPixelWidth(pixelWidth);
            getModel().info.setPixelHeight(pixelHeight);

            // Type 2 shows the info's own content text, but its pixel size is still written back
            // so later clicks see it.
            holder.detailView.setText(getModel().info.getContent());
        } else if (getModel().info.getType() == 3) {
            // pixel size is recomputed from the mm size at the current dpi
            int pixelWidth = IdPhotoUtils.mmToInchRounded(getModel().info.getMmWidth(), getModel().scale);
            int pixelHeight = IdPhotoUtils.mmToInchRounded(getModel().info.getMmHeight(), getModel().scale);
            getModel().info.setPixelWidth(pixelWidth);
            getModel().info.setPixelHeight(pixelHeight);

            // Fills the id_photo_content format with mm width, mm height, pixel width and pixel
            // height, in that order.
            holder.detailView.setText(String.format(this.view.getActivity().getResources().getString(
                    R.string.id_photo_content), getModel().info.getMmWidth(), getModel().info.getMmHeight(),
                    pixelWidth, pixelHeight));
        }
    }
}

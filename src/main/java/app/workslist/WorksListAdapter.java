/*
 * Binds one work record to a list row: initView caches the row's child views in a
 * WorksListViewHolder, and bindView fills them from the WorksListItem model and routes clicks to
 * the WorksListView. The row shows a fixed icon, the work's formatted time, its text snapshot, a
 * speaker and music caption, a local tag, and a control panel of play, delete and share buttons
 * shown only while the item is selected. Every row uses the same layout and view type.
 */
package app.workslist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.DownloadTag;
import app.image2.ImageLoaderProvider;
import app.list.AdapterItem;
import app.list.ItemModel;
import app.list.ViewHolder;
import app.time.TimeFormatManager;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailInfo;

public class WorksListAdapter extends AdapterItem<WorksListAdapter.WorksListItem, WorksListAdapter.WorksListViewHolder> {

    /**
     * Receives row and button clicks, and also supplies the activity used for image loading and
     * string lookup.
     */
    public WorksListView view;

    public WorksListAdapter(WorksListItem model, WorksListView view) {
        super(model);
        this.view = view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.works_list_item;
    }

    @Override
    public int getViewType() {
        // One view type for all rows, since every row shares the works_list_item layout.
        return 0;
    }

    @Override
    public void initView(int position, View itemView, WorksListViewHolder vh) {
        // Fills the holder once so bindView can use its fields; bindView assumes this has already
        // run for the same holder.
        vh.itemView = itemView;
        vh.icon = (ImageView) itemView.findViewById(R.id.works_list_icon_iv);
        vh.localTag = (TextView) itemView.findViewById(R.id.works_list_local_tv);
        vh.controlPanel = itemView.findViewById(R.id.control_panel_parent);
        vh.contentText = (TextView) itemView.findViewById(R.id.works_content_tv);
        vh.tipText = (TextView) itemView.findViewById(R.id.works_tip_tv);
        vh.timeText = (TextView) itemView.findViewById(R.id.works_time_tv);
        vh.playButton = (TextView) itemView.findViewById(R.id.play_btn);
        vh.deleteButton = (TextView) itemView.findViewById(R.id.delete_btn);
        vh.shareButton = (TextView) itemView.findViewById(R.id.wx_share_btn);
    }

    @Override
    public WorksListViewHolder createViewHolder() {
        return new WorksListViewHolder();
    }

    @Override
    public void bindView(int position, View convertView, WorksListViewHolder vh) {
        // Each listener captures this bind's position and forwards it only when a view is
        // attached; with a null view, clicks do nothing.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    view.onItemClick(position);
                }
            }
        });
        vh.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    view.onPlayClick(position);
                }
            }
        });
        vh.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    view.onDeleteClick(position);
                }
            }
        });
        vh.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view != null) {
                    view.onShareClick(position);
                }
            }
        });
        ImageLoaderProvider.getImageLoader().loadImage(view.getActivity(), R.mipmap.works_list_icon, R.mipmap.works_list_icon, vh.icon);
        // selected starts false, so the panel stays hidden until something sets it.
        if (getModel().selected) {
            vh.controlPanel.setVisibility(View.VISIBLE);
        } else {
            vh.controlPanel.setVisibility(View.GONE);
        }
        vh.timeText.setText(TimeFormatManager.getInstance().format(getModel().info.getTimestamp()));
        // background music id "-2" shows the local tag
        if (getModel().info.getBgMusicId().equals("-2")) {
            vh.localTag.setVisibility(View.VISIBLE);
        } else {
            vh.localTag.setVisibility(View.GONE);
        }
        vh.contentText.setText(getModel().info.getTtsContentSnapshot());
        // Both names pass through DownloadTag.getNameFromTag, and the speaker part reads as
        // name(description); for example a description "soft" gives "Name(soft)". The pieces fill
        // the works_tip format string in order.
        vh.tipText.setText(String.format(
                view.getActivity().getString(R.string.works_tip),
                DownloadTag.getNameFromTag(getModel().info.getSpeakerName()) + "(" + getModel().info.getSpeakerDesc() + ")",
                DownloadTag.getNameFromTag(getModel().info.getBgMusicName())));
    }

    public static class WorksListViewHolder implements ViewHolder {

        public View itemView;

        public ImageView icon;

        public TextView localTag;

        public View controlPanel;

        public TextView contentText;

        public TextView tipText;

        public TextView timeText;

        public TextView deleteButton;

        public TextView playButton;

        public TextView shareButton;

    }

    public static class WorksListItem implements ItemModel {

        /**
         * Server record the row is built from; it is read again on every bind.
         */
        public TabDetailInfo info;

        /**
         * Toggles the control panel; false by default.
         */
        public boolean selected;

        public WorksListItem(TabDetailInfo info) {
            this.info = info;
        }

    }
}

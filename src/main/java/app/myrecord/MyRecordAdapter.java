/*
 * Renders one saved recording as a list row. initView looks up the row's views once into a
 * ViewHolder. bindView fills them from the RecordItem model and wires each click to the
 * MyRecordView listener with the row position. The item's selected flag shows or hides the control
 * panel that holds the play, delete and share buttons. Each bind parses the audio file at the
 * item's path to show its duration.
 */
package app.myrecord;

import android.view.View;
import android.widget.TextView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.myrecord.MyRecordInfo;

import app.audio.info.AudioInfo;
import app.list.AdapterItem;
import app.list.ItemModel;
import app.util2.AppUtils;

public class MyRecordAdapter extends AdapterItem<MyRecordAdapter.RecordItem, MyRecordAdapter.ViewHolder> {
    /**
     * May be null; each click handler checks it before forwarding.
     */
    private MyRecordView listener;

    public MyRecordAdapter(RecordItem model, MyRecordView listener) {
        super(model);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_record_list_item;
    }

    @Override
    public int getViewType() {
        // Every row uses the same layout, so there is a single view type, 0.
        return 0;
    }

    @Override
    public void initView(int position, View convertView, ViewHolder holder) {
        // The root view is kept so bindView can attach the whole-row click listener.
        holder.itemView = convertView;
        View controlPanelParent = convertView.findViewById(R.id.control_panel_parent);
        holder.controlPanel = controlPanelParent;
        TextView contentTextView = convertView.findViewById(R.id.works_content_tv);
        holder.contentText = contentTextView;
        TextView timeTextView = convertView.findViewById(R.id.works_time_tv);
        holder.timeText = timeTextView;
        TextView playButton = convertView.findViewById(R.id.play_btn);
        holder.playButton = playButton;
        TextView deleteButton = convertView.findViewById(R.id.delete_btn);
        holder.deleteButton = deleteButton;
        TextView shareButton = convertView.findViewById(R.id.wx_share_btn);
        holder.shareButton = shareButton;
        TextView durationTextView = convertView.findViewById(R.id.play_duration_tv);
        holder.durationText = durationTextView;
    }

    @Override
    public ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    @Override
    public void bindView(int position, View itemConvertView, ViewHolder holder) {
        // Listeners are set again on every bind, replacing those left on a recycled row. This way
        // the captured position always matches the row being shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayClick(position);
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
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick(position);
                }
            }
        });

        // Only a selected item shows its control panel. GONE also removes the panel's space, so
        // unselected rows are shorter.
        if (getModel().selected) {
            holder.controlPanel.setVisibility(View.VISIBLE);
        } else {
            holder.controlPanel.setVisibility(View.GONE);
        }

        long timestamp = getModel().info.getTimestamp();
        String tsStr = AppUtils.formatDateTime(timestamp);
        holder.timeText.setText(tsStr);

        String fileName = getModel().info.getTitle();
        holder.contentText.setText(fileName);

        // The duration is not stored in the info. It comes from parsing the file at each bind and
        // is turned into minute-second text.
        String durationStr = AppUtils.formatMinuteSecond(
                AudioInfo.parse(getModel().info.getPath()).getDuration());
        holder.durationText.setText(durationStr);
    }

    public static class RecordItem implements ItemModel {
        /**
         * Public and mutable, so it can be set directly or through setSelected. A change takes
         * effect on the next bind.
         */
        public boolean selected;
        public MyRecordInfo info;

        public RecordItem(MyRecordInfo info) {
            this.info = info;
        }

        public MyRecordInfo getInfo() {
            return info;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Plain holder for the row's views, filled once by initView and read by bindView.
     */
    public static class ViewHolder implements app.list.ViewHolder {
        public View itemView;
        public View controlPanel;
        public TextView contentText;
        public TextView timeText;
        public TextView playButton;
        public TextView deleteButton;
        public TextView shareButton;
        public TextView durationText;
    }
}

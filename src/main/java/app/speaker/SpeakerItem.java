/*
 * Binds one speaker row of a list. The adapter base calls createViewHolder and initView to look up
 * the row's views, then bindView to fill them from the ItemData model and wire the clicks. Row
 * taps, play taps and pause taps go to the SpeakerItemListener by list position. The model's
 * playing flag decides whether the play or the pause icon shows, so the listener changes that flag
 * and refreshes the adapter to switch icons.
 */
package app.speaker;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.list.AdapterItem;
import app.list.ItemModel;
import app.download.DownloadTag;
import app.image2.ImageLoaderProvider;
import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.speaker.SpeakerInfo;

public class SpeakerItem extends AdapterItem<SpeakerItem.ItemData, SpeakerItem.ViewHolder> {
    private Activity activity;
    private SpeakerItemListener listener;
    public static class ItemData implements ItemModel {
        public SpeakerInfo speaker;
        /**
         * Set by the listener when this row starts playing and cleared when playback stops or
         * pauses; bindView reads it to pick the play or pause icon.
         */
        public boolean playing;
        public ItemData(SpeakerInfo speaker) {
            this.speaker = speaker;
        }
    }

    public static class ViewHolder implements app.list.ViewHolder {
        public ImageView speakerIcon;
        public TextView nameText;
        public TextView useTimesText;
        public TextView descText;
        public ImageView playIcon;
        public ImageView pauseIcon;
        public View newIcon;
        public View root;
    }


    public SpeakerItem(Activity activity, ItemData itemData, SpeakerItemListener listener) {
        super(itemData);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Looks up each child view once into the holder; an id missing from speaker_list_item leaves
     * that holder field null.
     */
    @Override
    public void initView(int position, View convertView, ViewHolder holder) {
        holder.speakerIcon = (ImageView)convertView.findViewById(R.id.speaker_icon_iv);
        holder.root = convertView;
        holder.nameText = (TextView) convertView.findViewById(R.id.speaker_name_tv);
        holder.useTimesText = (TextView) convertView.findViewById(R.id.speaker_use_times_tv);
        holder.descText = (TextView) convertView.findViewById(R.id.speaker_desc_tv);
        holder.playIcon = (ImageView) convertView.findViewById(R.id.play_icon_iv);
        holder.pauseIcon = (ImageView) convertView.findViewById(R.id.pause_icon_iv);
        holder.newIcon = (View) convertView.findViewById(R.id.new_icon_iv);
    }

    @Override
    public ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    /**
     * Runs on every bind of the row, so the click listeners are replaced each time and capture
     * this call's position; a null listener turns every click into a no-op.
     */
    @Override
    public void bindView(final int position, View convertView, final ViewHolder holder) {
        final SpeakerItemListener listener2 = listener;
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onItemClicked(position);
                }
            }
        });
        holder.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the play icon at once, before the listener reacts; the pause icon appears
                // only after the listener sets playing and the adapter rebinds.
                holder.playIcon.setVisibility(View.GONE);
                if (listener2 != null) {
                    listener2.onPlayClicked(position);
                }
            }
        });
        holder.pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onPauseClicked(position);
                }
            }
        });
        // A sex value of 0 passes the female default image resource to the loader, and every other
        // value passes the male one.
        if (getModel().speaker.getSpeakerSex() == 0) {
            ImageLoaderProvider.getImageLoader().loadImageCropped(activity, getModel().speaker.getSpeakerImgUri(), R.mipmap.sepaker_female, holder.speakerIcon);
        } else {
            ImageLoaderProvider.getImageLoader().loadImageCropped(activity, getModel().speaker.getSpeakerImgUri(), R.mipmap.sepaker_male, holder.speakerIcon);
        }
        if (getModel().playing) {
            holder.playIcon.setVisibility(View.GONE);
            holder.pauseIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.pauseIcon.setVisibility(View.GONE);
        }
        // Only the exact string "1" shows the new badge; null or any other value hides it, and
        // calling equals on the literal keeps a null value from throwing.
        if ("1".equals(getModel().speaker.getIsNew())) {
            holder.newIcon.setVisibility(View.VISIBLE);
        } else {
            holder.newIcon.setVisibility(View.GONE);
        }
        holder.nameText.setText(DownloadTag.getNameFromTag(getModel().speaker.getSpeakerName()));
        // The use count is turned into a string and placed into the res_use_times format pattern.
        holder.useTimesText.setText(String.format(activity.getString(R.string.res_use_times), String.valueOf(getModel().speaker.getUseTimes())));
        holder.descText.setText(getModel().speaker.getSpeakerDesc());
    }

    /**
     * Every row uses the same layout, so a single view type 0 is reported.
     */
    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.speaker_list_item;
    }
}

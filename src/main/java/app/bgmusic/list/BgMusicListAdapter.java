/*
 * Backs each background-music row in a list: it binds one BgMusicItem to a cached
 * BgMusicViewHolder and sends row, play, pause and checkbox actions to a callback of type T. The
 * MultiSelectToggle decides the mode. With it enabled, checkboxes show, row clicks are ignored,
 * and checking a row records the music in BgMusicManager. The row's texts depend on the callback
 * type: a BgMusicDetailView callback gets the resource URI and a timestamp, and any other callback
 * gets the description and use count. Rows are redrawn from the item's playing, playPosition and
 * selected fields, so callers change those fields and then notify the adapter.
 */
package app.bgmusic.list;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.bgmusic.BgMusicManager;
import app.bgmusic.MultiSelectToggle;
import app.download.DownloadTag;
import app.image2.ImageLoaderProvider;
import app.list.AdapterItem;
import app.list.ItemModel;
import app.list.ViewHolder;
import app.util2.AppUtils;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.bgmusic.BgMusicInfo;

/**
 * T is the row's callback; besides receiving clicks, whether it is a BgMusicDetailView decides
 * which description and time texts bindView writes.
 */
public class BgMusicListAdapter<T extends LocalBgMusicCallback> extends AdapterItem<BgMusicListAdapter.BgMusicItem,
        BgMusicListAdapter.BgMusicViewHolder> {

    public Activity activity;
    public T callback;
    /**
     * isEnabled() on this toggle is read on every bind, so a mode change shows up after the list
     * is redrawn.
     */
    public MultiSelectToggle playerManager;

    public BgMusicListAdapter(Activity activity, BgMusicItem model,
                              T callback, MultiSelectToggle playerManager) {
        super(model);
        this.activity = activity;
        this.callback = callback;
        this.playerManager = playerManager;
    }

    @Override
    public void initView(final int position, View view, BgMusicViewHolder holder) {
        holder.iconView = (ImageView) view.findViewById(R.id.bg_music_icon_iv);
        holder.rootView = view;
        holder.nameView = (TextView) view.findViewById(R.id.bg_music_name_tv);
        holder.descView = (TextView) view.findViewById(R.id.bg_music_desc_tv);
        holder.useTimesView = (TextView) view.findViewById(R.id.bg_music_use_times_tv);
        holder.durationView = (TextView) view.findViewById(R.id.play_duration_tv);
        holder.playIconView = (ImageView) view.findViewById(R.id.play_icon_iv);
        holder.pauseIconView = (ImageView) view.findViewById(R.id.pause_icon_iv);
        holder.multiCheckBox = (AppCompatCheckBox) view.findViewById(R.id.multi_cb);
        holder.descView.setVisibility(View.VISIBLE);
        if(playerManager.isEnabled()) {
            holder.multiCheckBox.setVisibility(View.VISIBLE);
        } else {
            holder.multiCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public BgMusicViewHolder createViewHolder() {
        return new BgMusicViewHolder();
    }

    @Override
    public void bindView(final int position, View view, final BgMusicViewHolder holder) {
        // The position captured here is the one passed to this bind. A plain row click reports
        // onItemClick(position, false) only outside multi-select mode and with a non-null
        // callback.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(callback != null) {
                    if(!playerManager.isEnabled()) {
                        callback.onItemClick(position, false);
                    }
                }
            }
        });
        holder.playIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play icon is hidden at once; the callback then sets playing and redraws,
                // which shows the pause icon in its place.
                holder.playIconView.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onPlayClick(position);
                }
            }
        });
        holder.pauseIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.onPauseClick(position);
                }
            }
        });
        ImageLoaderProvider.getImageLoader()
                .displayImage(activity,
                        getModel().info.getBgMusicImgUri(),
                        R.mipmap.bg_music_icon,
                        holder.iconView);
        // INVISIBLE rather than GONE keeps the hidden icon's space, so the row layout does not
        // shift between playing and paused.
        if(getModel().playing) {
            holder.playIconView.setVisibility(View.INVISIBLE);
            holder.pauseIconView.setVisibility(View.VISIBLE);
        } else {
            holder.playIconView.setVisibility(View.VISIBLE);
            holder.pauseIconView.setVisibility(View.INVISIBLE);
        }
        holder.nameView.setText(DownloadTag.getNameFromTag(getModel().info.getBgMusicName()));
        // Example: in the local list, whose callback is a BgMusicDetailView, a row shows its
        // resource URI here and a formatted timestamp below; playing-list rows show the
        // tag-stripped description and the use-times string.
        if(!(callback instanceof BgMusicDetailView)) {
            holder.descView.setText(DownloadTag.getNameFromTag(getModel().info.getBgMusicDesc()));
        } else {
            holder.descView.setText(getModel().info.getBgMusicResUri());
        }
        if(callback instanceof BgMusicDetailView) {
            holder.useTimesView.setText(AppUtils.formatDateTime(getModel().info.getTimestamp()));
        } else {
            holder.useTimesView.setText(String.format(activity.getString(R.string.res_use_times),
                    String.valueOf(getModel().info.getUseTimes())));
        }
        // playPosition starts as the full duration and, while the row plays, is set by the
        // callback to the remaining time, so this label counts down.
        holder.durationView.setText(AppUtils.formatMinuteSecond(getModel().playPosition));
        if(playerManager.isEnabled()) {
            // Checking stores selected on the item so it can be restored when the row is rebound.
            // It adds the music to BgMusicManager under its resource URI and reports
            // onItemClick(position, true). Unchecking removes the entry with the same URI key.
            holder.multiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    getModel().selected = b;
                    if(b) {
                        BgMusicManager.getInstance().addMusic(getModel().info.getBgMusicResUri(),
                                getModel().info);
                        callback.onItemClick(position, true);
                    } else {
                        BgMusicManager.getInstance().removeMusic(getModel().info.getBgMusicResUri());
                    }
                }
            });
            holder.multiCheckBox.setVisibility(View.VISIBLE);
            holder.multiCheckBox.setChecked(getModel().selected);
        } else {
            holder.multiCheckBox.setVisibility(View.GONE);
        }

    }

    @Override
    public int getViewType() {
        // Every row built by this adapter reports the single view type 0.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bg_music_list_item;
    }

    /**
     * Holds the row's child views, looked up once in initView, so bindView does not search the
     * layout again.
     */
    public static class BgMusicViewHolder implements ViewHolder {
        public ImageView iconView;
        public TextView nameView;
        public TextView descView;
        public TextView useTimesView;
        public TextView durationView;
        public ImageView playIconView;
        public ImageView pauseIconView;
        public AppCompatCheckBox multiCheckBox;
        public View rootView;
    }

    /**
     * Per-row state that the views are drawn from. playing and playPosition are changed by the tab
     * view, and selected by the checkbox.
     */
    public static class BgMusicItem implements ItemModel {
        public boolean playing;
        public long playPosition;
        public boolean selected;
        public BgMusicInfo info;

        public BgMusicItem(BgMusicInfo info) {
            this.info = info;
            // The countdown starts from the full duration, and savePlayDuration restores this same
            // value later.
            this.playPosition = info.getPlayDuration();
            this.selected = false;
        }
    }
}

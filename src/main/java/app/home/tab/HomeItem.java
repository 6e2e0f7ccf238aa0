package app.home.tab;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.app.activity.BaseActivity;
import com.ixrovan.qdy.business.http.tabdetail.TabDetailInfo;

import app.download.DownloadTag;
import app.list.AdapterItem;
import app.list.ItemModel;
import app.list.ViewHolder;
import app.time.TimeFormatManager;

/**
 * One work in a square tab's list: play/pause, a seek bar and an open button on the selected row;
 * every action is handed to the page by position.
 */
public class HomeItem extends AdapterItem<HomeItem.ItemState, HomeItem.HomeItemHolder> {

    private BaseActivity activity;
    private HomeView2 view;

    public HomeItem(BaseActivity activity, ItemState state, HomeView2 view) {
        super(state);
        this.activity = activity;
        this.view = view;
    }

    public ItemState getState() {
        return getModel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_item;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    @Override
    public HomeItemHolder createViewHolder() {
        return new HomeItemHolder();
    }

    @Override
    public void initView(int position, View itemView, HomeItemHolder vh) {
        vh.contentText = (TextView) itemView.findViewById(R.id.home_item_content_tv);
        vh.tipText = (TextView) itemView.findViewById(R.id.home_item_tip_tv);
        vh.timeText = (TextView) itemView.findViewById(R.id.home_item_time_tv);
        vh.playButton = (TextView) itemView.findViewById(R.id.home_item_play_btn);
        vh.controlPanel = itemView.findViewById(R.id.home_item_control_parent);
        vh.seekBar = (SeekBar) itemView.findViewById(R.id.home_item_play_sb);
        vh.openButton = itemView.findViewById(R.id.home_item_open_btn);
    }

    @Override
    public void bindView(final int position, View convertView, HomeItemHolder vh) {
        final ItemState state = getModel();
        TabDetailInfo info = state.detailInfo;
        vh.contentText.setText(info.getTtsContentSnapshot());
        vh.tipText.setText(String.format(activity.getString(R.string.home_item_tip),
                DownloadTag.getNameFromTag(info.getSpeakerName()) + "(" + info.getSpeakerDesc() + ")",
                DownloadTag.getNameFromTag(info.getBgMusicName())));
        vh.timeText.setText(TimeFormatManager.getInstance().format(info.getTimestamp()));
        vh.playButton.setText(state.playing ? R.string.home_item_pause : R.string.home_item_play);
        vh.controlPanel.setVisibility(state.selected ? View.VISIBLE : View.GONE);
        vh.seekBar.setMax((int) info.getPlayDuration());
        vh.seekBar.setProgress(state.progress);
        vh.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state.playing) {
                    view.onTabSelectedIndex(position);
                } else {
                    view.onTabDeselectedIndex(position);
                }
            }
        });
        vh.openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.onPageChanged(position);
            }
        });
        vh.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                view.hideLoading();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                view.onTabRangeChanged(position, seekBar.getProgress());
            }
        });
    }

    public static class HomeItemHolder implements ViewHolder {
        public TextView contentText;
        public TextView tipText;
        public TextView timeText;
        public TextView playButton;
        public View controlPanel;
        public SeekBar seekBar;
        public View openButton;
    }

    /**
     * Row state: the work, whether it plays, whether its controls show, and the play position.
     */
    public static class ItemState implements ItemModel {
        public TabDetailInfo detailInfo;
        public boolean playing;
        public boolean selected;
        public int progress;

        public ItemState(TabDetailInfo detailInfo) {
            this.detailInfo = detailInfo;
        }
    }
}

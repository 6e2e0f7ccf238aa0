/*
 * Draws a player control with play and pause icons, a seek bar with current and total time, a list
 * of items that each cover a start-to-end time, and icons that open a popup for choosing single or
 * loop play. User actions go out through the PlayViewListener given to setPlayViewListener. The
 * owner pushes state in with setPlayProgress, setPlayingPositionUpdate and setPlayItemList. Two
 * flags are shared across callbacks: seeking stops progress updates while the bar is dragged, and
 * touchScrolled records a user move so that the next highlight scroll runs even when the list is
 * at its bottom.
 */
package com.ixrovan.qdy.app.playview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.DeviceInfo;
import app.list.AdapterItem;
import app.list.ItemAdapter;
import app.log.SdkLog;
import app.util2.AppUtils;
import app.player.PlayModePopup;
import app.preview.list.PreviewListAdapter;

import com.ixrovan.qdy.R;

import java.util.List;

/**
 * 播放器基础 View
 */
public class PlayView extends FrameLayout implements View.OnClickListener {
    public ImageView playIcon;
    public ImageView pauseIcon;
    public ImageView singlePlayModeIcon;
    public ImageView loopModeIcon;
    public SeekBar seekBar;
    public PlayViewListener listener;
    public ListView playList;
    public TextView curTimeText;
    public TextView durationText;
    public PlayModePopup modePopup;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; setPlayProgress returns early
     * while it is set.
     */
    public boolean seeking;
    public ItemAdapter playAdapter;
    /**
     * Set by a finished seek, an idle list scroll or playback completion; scrollToPosition reads
     * it and clears it.
     */
    public boolean touchScrolled;

    public PlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // FrameLayout.
        View layout = LayoutInflater.from(context).inflate(R.layout.play_view_layout, this, true);
        playIcon = layout.findViewById(R.id.play_icon);
        pauseIcon = layout.findViewById(R.id.pause_icon);
        curTimeText = layout.findViewById(R.id.cur_play_times_tv);
        durationText = layout.findViewById(R.id.duration_play_times_tv);
        seekBar = layout.findViewById(R.id.play_sb);
        playList = layout.findViewById(R.id.input_content_listview);
        playAdapter = new ItemAdapter(getContext(), 1);
        // These two are looked up on this view rather than on the inflated layout. Because the
        // layout is attached here, both lookups reach the same children.
        singlePlayModeIcon = findViewById(R.id.single_play_mode_iv);
        loopModeIcon = findViewById(R.id.loop_mode_iv);
        modePopup = new PlayModePopup(getContext());
        singlePlayModeIcon.setOnClickListener(this);
        loopModeIcon.setOnClickListener(this);
        playIcon.setOnClickListener(this);
        pauseIcon.setOnClickListener(this);
        playList.setAdapter(playAdapter);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seeking = false;
                // Marks a user move, so the next scrollToPosition call brings the highlighted row
                // into view even if the list is already at its bottom.
                touchScrolled = true;
                // The time text is updated right away from the thumb, because setPlayProgress
                // ignored updates while the bar was being dragged.
                curTimeText.setText(AppUtils.formatMinuteSecond(seekBar.getProgress()));
                if (listener != null) {
                    listener.onSeek(seekBar.getProgress());
                }
            }
        });
        playList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    touchScrolled = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        modePopup.setListener(new PlayModePopup.PlayModeListener() {
            @Override
            public void onSingleSelected() {
                showSinglePlayModeIcon();
                // The listener is called directly here, so setPlayViewListener must have been
                // called before the user can open the popup.
                listener.onSinglePlayModeChosen();
            }

            @Override
            public void onLoopSelected() {
                showLoopModeIcon();
                listener.onLoopModeChosen();
            }
        });
    }

    /**
     * 获取弹窗自身高度
     * @return 弹窗自身高度，以像素为单位
     */
    private int getPopWindowHeight() {
        // UNSPECIFIED lets the content report its natural height even though the popup has not
        // been laid out on screen yet.
        modePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return modePopup.getContentView().getMeasuredHeight();
    }

    private int getViewY() {
        int[] location = new int[2];
        singlePlayModeIcon.getLocationOnScreen(location);
        // Index 1 of getLocationOnScreen is the view's top edge in screen pixels.
        return location[1];
    }

    /**
     * 根据播放时间获取播放位置
     * @param time 播放时间
     * @return 时间对应的播放位置，没有对应位置时返回 -1
     */
    public int findPositionByTime(int time) {
        // Starts at -1 and is incremented before each check, so the first item reports 0. Both
        // bounds are inclusive, so on a shared boundary the earlier item wins: for items covering
        // 0–1000 and 1000–2500, time 1000 gives 0. Every item must be a PreviewListAdapter, or the
        // cast fails.
        int number = -1;
        for (AdapterItem item : playAdapter.getItems()) {
            PreviewListAdapter adapter = (PreviewListAdapter) item;
            number++;
            if (time >= adapter.getModel().getItem().getStartTime()
                    && time <= adapter.getModel().getItem().getEndTime()) {
                return number;
            }
        }
        return -1;
    }

    public List<AdapterItem> getPlayItemList() {
        return playAdapter.getItems();
    }

    public void showPlayIcon() {
        playIcon.setVisibility(VISIBLE);
        pauseIcon.setVisibility(INVISIBLE);
    }

    public void onPlayCompleted() {
        SdkLog.debug("PlayView", "playCompleted");
        touchScrolled = true;
        playIcon.setVisibility(VISIBLE);
        pauseIcon.setVisibility(INVISIBLE);
    }

    public void resetToPlayIcon() {
        playIcon.setVisibility(VISIBLE);
        pauseIcon.setVisibility(INVISIBLE);
    }

    /**
     * Moves the selected mark from preSelected (negative for none) to position, then decides
     * whether to scroll. If the last row is not visible, it always scrolls so the row sits a tenth
     * of the screen height below the top, over 500 ms. If the list is already at its bottom, it
     * scrolls with a twelfth only when touchScrolled is set, and then clears the flag. On a
     * 1920-pixel screen the offsets are 192 and 160 pixels.
     */
    public final void scrollToPosition(int position, int preSelected) {
        int lastVisiblePosition = playList.getLastVisiblePosition();
        SdkLog.debug("PlayView", "scrollToPosition | position = " + position + ", lastVisiblePosition = " + lastVisiblePosition);
        if (preSelected >= 0) {
            ((PreviewListAdapter) playAdapter.getItem(preSelected)).getModel().setSelected(false);
        }
        ((PreviewListAdapter) playAdapter.getItem(position)).getModel().setSelected(true);
        playAdapter.notifyDataSetChanged();

        if (lastVisiblePosition != playAdapter.getCount() - 1) {
            SdkLog.debug("PlayView", "scrollToPosition | because not scroll bottom, so need scroll.");
            playList.smoothScrollToPositionFromTop(position, DeviceInfo.getScreenHeight(getContext()) / 10, 500);
        } else {
            if (touchScrolled) {
                SdkLog.debug("PlayView", "scrollToPosition | because touch scroll, so need scroll.");
                touchScrolled = false;
                playList.smoothScrollToPositionFromTop(position, DeviceInfo.getScreenHeight(getContext()) / 12, 500);
            } else {
                SdkLog.debug("PlayView", "scrollToPosition | because already scroll bottom, so not need scroll.");
            }
        }
    }

    public final void showLoopModeIcon() {
        singlePlayModeIcon.setVisibility(INVISIBLE);
        loopModeIcon.setVisibility(VISIBLE);
    }

    public final void showSinglePlayModeIcon() {
        singlePlayModeIcon.setVisibility(VISIBLE);
        loopModeIcon.setVisibility(INVISIBLE);
    }

    public void showPauseIcon() {
        playIcon.setVisibility(INVISIBLE);
        pauseIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == playIcon) {
            showPauseIcon();
            if (listener != null) {
                listener.onPlay();
            }
        } else if (v == pauseIcon) {
            showPlayIcon();
            if (listener != null) {
                listener.onPause2();
            }
        } else if (v == singlePlayModeIcon) {
            // The y value is the icon's screen top minus the popup's measured height, so the
            // popup's bottom lines up with the icon's top; an icon at y 1500 with a 300-pixel
            // popup gives y 1200. With Gravity.END the x margin is counted from the right edge.
            modePopup.showAtLocation(singlePlayModeIcon, Gravity.TOP | Gravity.END, getContext().getResources().getDimensionPixelSize(R.dimen.my_marge), getViewY() - getPopWindowHeight());
        } else if (v == loopModeIcon) {
            modePopup.showAtLocation(loopModeIcon, Gravity.TOP | Gravity.END, getContext().getResources().getDimensionPixelSize(R.dimen.my_marge), getViewY() - getPopWindowHeight());
        }
    }

    public void setLoopPlayMode() {
        modePopup.selectLoop();
    }

    public void setPlayItemList(List<PreviewListAdapter> list) {
        playAdapter.clear();
        // Replaces all items, and the positions used by scrollToPosition and findPositionByTime
        // follow this list's order.
        playAdapter.addAll(list);
    }

    public void setPlayModeEnable(boolean playModeEnable) {
        if (playModeEnable) {
            singlePlayModeIcon.setVisibility(VISIBLE);
            loopModeIcon.setVisibility(VISIBLE);
        } else {
            singlePlayModeIcon.setVisibility(INVISIBLE);
            loopModeIcon.setVisibility(INVISIBLE);
        }
    }

    public void setPlayProgress(int curTime, int duration) {
        // Skipping updates while dragging keeps playback from pulling the thumb away from under
        // the user's finger.
        if (seeking) {
            return;
        }
        curTimeText.setText(AppUtils.formatMinuteSecond(curTime));
        durationText.setText(AppUtils.formatMinuteSecond(duration));
        // The max is set before the progress, so a value above the old max is not clamped.
        seekBar.setMax(duration);
        seekBar.setProgress(curTime);
        // Redraws the list rows on every progress update.
        playAdapter.notifyDataSetChanged();
    }

    public void setPlayTimeViewGone() {
        curTimeText.setVisibility(GONE);
        durationText.setVisibility(GONE);
    }

    public void setPlayViewListener(PlayViewListener playViewListener) {
        listener = playViewListener;
    }

    public void setPlayingPositionUpdate(int curPosition, int preSelected) {
        scrollToPosition(curPosition, preSelected);
    }

    public void setSinglePlayMode() {
        modePopup.selectSingle();
    }

    public interface PlayViewListener {
        void onPlay();

        void onPause2();

        void onSeek(int progress);

        void onSinglePlayModeChosen();

        void onLoopModeChosen();
    }
}

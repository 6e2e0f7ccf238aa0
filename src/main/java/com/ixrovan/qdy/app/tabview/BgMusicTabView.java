/*
 * A two-tab toggle. Tapping either half selects it and restyles both halves: the chosen half gets
 * the title colour, bold text and a select background, and the other gets white, normal text. It
 * then calls the SizeChangeListener, used here as a selection callback. onSizeMeasured gets the
 * new index and onSizeChanged the previous one, each with a tab count of 2.
 */
package com.ixrovan.qdy.app.tabview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.SdkLog;
import app.core.module.ui.size.SizeChangeListener;

import com.ixrovan.qdy.R;

/**
 * 是用于选择类型的view
 */
public class BgMusicTabView extends FrameLayout implements View.OnClickListener {
    public TextView leftText;
    public TextView rightText;
    public View leftParent;
    public View rightParent;

    /**
     * this parameter declare current select tab index
     */
    public int selectedIndex;

    /**
     * this parameter declare the tab select listener.
     */
    public SizeChangeListener listener;

    public BgMusicTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // -1 marks no selection yet. The first tap on either tab therefore goes through, even on
        // the left tab that already looks selected, and reports no previous index.
        selectedIndex = -1;

        applyLeftSelectedStyle();
        applyRightNormalStyle();
    }

    /**
     * Tapping the current tab returns early without callbacks. For example, from the right tab
     * (1), this sets 0, then calls onSizeMeasured(0, 2) and onSizeChanged(1, 2). selectedIndex
     * changes even without a listener, but styles and callbacks run only when one is set.
     */
    public void selectLeftTab() {
        if (selectedIndex == 0) {
            SdkLog.debug("BgMusicTabView", "clickLeft | already select 0 tab");
            return;
        }
        // Saved before overwriting so the previous tab can still be reported.
        int unselectedIndex = selectedIndex;
        selectedIndex = 0;
        if (listener != null) {
            applyLeftSelectedStyle();
            applyRightNormalStyle();
            SdkLog.debug("BgMusicTabView", "clickRight | select 0 tab");
            listener.onSizeMeasured(0, 2);
            // onSizeChanged reports the tab that was selected before, if any.
            if (unselectedIndex != -1) {
                listener.onSizeChanged(unselectedIndex, 2);
            }
        }
    }

    /**
     * Mirrors selectLeftTab for index 1. From the initial -1, only onSizeMeasured(1, 2) is sent.
     */
    public void selectRightTab() {
        if (selectedIndex == 1) {
            SdkLog.debug("BgMusicTabView", "clickRight | already select 2 tab");
            return;
        }
        int unselectedIndex = selectedIndex;
        selectedIndex = 1;
        if (listener != null) {
            applyRightSelectedStyle();
            applyLeftNormalStyle();
            SdkLog.debug("BgMusicTabView", "clickRight | select 1 tab");
            // Reports index 1 of 2, then onSizeChanged with the tab selected before.
            listener.onSizeMeasured(1, 2);
            if (unselectedIndex != -1) {
                listener.onSizeChanged(unselectedIndex, 2);
            }
        }
    }

    /**
     * Must run before any apply...Style call, since those use the views found here; the
     * constructor calls it first.
     */
    public final void initView(Context context) {
        View itemRoot = LayoutInflater.from(context).inflate(R.layout.bgmusic_tab_view, this, true);
        leftText = itemRoot.findViewById(R.id.left_text);
        rightText = itemRoot.findViewById(R.id.right_text);
        leftParent = itemRoot.findViewById(R.id.left_parent);
        rightParent = itemRoot.findViewById(R.id.right_parent);
        leftParent.setOnClickListener(this);
        rightParent.setOnClickListener(this);
    }

    /**
     * Selected and normal styles differ in text colour, typeface weight and the side-specific
     * background drawable.
     */
    public final void applyLeftSelectedStyle() {
        leftText.setTextColor(getResources().getColor(R.color.title_bg_color));
        leftText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        leftParent.setBackground(getResources().getDrawable(R.drawable.left_bgmusic_tab_bg_select));
    }

    public final void applyRightSelectedStyle() {
        rightText.setTextColor(getResources().getColor(R.color.title_bg_color));
        rightText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        rightParent.setBackground(getResources().getDrawable(R.drawable.right_bgmusic_tab_bg_select));
    }

    public final void applyLeftNormalStyle() {
        leftText.setTextColor(getResources().getColor(R.color.white_color));
        leftText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        leftParent.setBackground(getResources().getDrawable(R.drawable.left_bgmusic_tab_bg_normal));

    }

    public final void applyRightNormalStyle() {
        rightText.setTextColor(getResources().getColor(R.color.white_color));
        rightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        rightParent.setBackground(getResources().getDrawable(R.drawable.right_bgmusic_tab_bg_normal));
    }

    @Override
    public void onClick(View v) {
        if (v == leftParent) {
            selectLeftTab();
        } else if (v == rightParent) {
            selectRightTab();
        }
    }


    /**
     * Replaces any earlier listener. With null, taps still update selectedIndex but neither
     * restyle nor notify.
     */
    public void setHomeTabSelectListener(SizeChangeListener listener) {
        this.listener = listener;
    }
}

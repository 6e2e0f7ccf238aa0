/*
 * A five-entry bottom tab bar: left (0), center (1), chat (2), record (3) and right (4). Each tap
 * calls the SizeChangeListener's onSizeMeasured with the tapped index and a count of 5, then
 * onSizeChanged with selectedIndex when that is not -1. Only left and right change selectedIndex
 * and restyle; center, chat and record only notify. Red dots follow PrefFeatureSwitches flags in
 * updateRedPoints, and the right icon depends on whether UserInfoManager has a user.
 */
package com.ixrovan.qdy.app.tabview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.SdkLog;
import app.featureswitch.PrefFeatureSwitches;
import app.core.module.ui.size.SizeChangeListener;

import com.ixrovan.qdy.R;
import com.ixrovan.qdy.business.http.login.UserInfoManager;

public class HomeTabView extends FrameLayout implements View.OnClickListener {
    /**
     * this parameter declare current select tab index
     */
    public int selectedIndex;
    public ImageView leftIcon;
    public TextView leftText;

    public ImageView centerIcon;
    public TextView centerText;

    public ImageView rightIcon;
    public TextView rightText;
    public ImageView recordIcon;
    public View leftParent;
    public View rightParent;
    public View centerParent;
    public View recordParent;
    public View chatParent;
    public View chatRedPoint;
    public View recordRedPoint;
    public View myRedPoint;
    /**
     * this parameter declare the tab select listener.
     */
    public SizeChangeListener listener;

    public HomeTabView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // -1 means no tab chosen, although the left tab starts styled as selected.
        selectedIndex = -1;

        applyLeftSelectedStyle();
    }

    /**
     * Notifies with index 1 but leaves selectedIndex and the styles unchanged. onSizeChanged
     * therefore receives whichever of left or right was last selected.
     */
    public void selectCenterTab() {
        if (listener != null) {
            listener.onSizeMeasured(1, 5);
            if (this.selectedIndex != -1) {
                listener.onSizeChanged(this.selectedIndex, 5);
            }
        }
    }

    /**
     * Same pattern as selectCenterTab, with index 2.
     */
    public void selectChatTab() {
        if (listener != null) {

            listener.onSizeMeasured(2, 5);
            if (this.selectedIndex != -1) {
                listener.onSizeChanged(this.selectedIndex, 5);
            }
        }
    }

    /**
     * Returns early if left is already selected. Otherwise it restyles left as selected and center
     * and right as normal, then notifies.
     */
    public void selectLeftTab() {
        if (selectedIndex == 0) {
            SdkLog.debug("HomeTabView", "clickLeft | already select 0 tab");
            return;
        }
        selectedIndex = 0;
        if (listener != null) {
            applyLeftSelectedStyle();
            applyCenterNormalStyle();
            applyRightNormalStyle();
            SdkLog.debug("HomeTabView", "clickRight | select 0 tab");
            listener.onSizeMeasured(0, 5);
            if (this.selectedIndex != -1) {
                listener.onSizeChanged(this.selectedIndex, 5);
            }
        }
    }

    /**
     * Same pattern as selectCenterTab, with index 3.
     */
    public void selectRecordTab() {
        if (listener != null) {

            listener.onSizeMeasured(3, 5);
            if (this.selectedIndex != -1) {
                listener.onSizeChanged(this.selectedIndex, 5);
            }
        }
    }

    /**
     * Index 4. The selected right icon is chosen by login state in applyRightSelectedStyle.
     */
    public void selectRightTab() {
        if (selectedIndex == 4) {
            SdkLog.debug("HomeTabView", "clickRight | already select 2 tab");
            return;
        }
        selectedIndex = 4;
        if (listener != null) {
            applyRightSelectedStyle();
            applyLeftNormalStyle();
            applyCenterNormalStyle();
            SdkLog.debug("HomeTabView", "clickRight | select 2 tab");
            listener.onSizeMeasured(4, 5);
            if (this.selectedIndex != -1) {
                listener.onSizeChanged(this.selectedIndex, 5);
            }
        }
    }

    /**
     * Five parents get this view as their click listener. The red point views have no listener and
     * are driven only by updateRedPoints.
     */
    public final void initView(Context context) {
        View itemRoot = LayoutInflater.from(context).inflate(R.layout.home_tab_view, this, true);
        leftIcon = itemRoot.findViewById(R.id.left_icon);
        leftText = itemRoot.findViewById(R.id.left_text);
        rightIcon = itemRoot.findViewById(R.id.right_icon);
        recordIcon = itemRoot.findViewById(R.id.record_icon);
        rightText = itemRoot.findViewById(R.id.right_text);

        centerIcon = itemRoot.findViewById(R.id.center_icon);
        centerText = itemRoot.findViewById(R.id.center_text);
        leftParent = itemRoot.findViewById(R.id.left_parent);
        rightParent = itemRoot.findViewById(R.id.right_parent);
        centerParent = itemRoot.findViewById(R.id.center_parent);
        chatParent = itemRoot.findViewById(R.id.chat_parent);
        recordParent = itemRoot.findViewById(R.id.record_parent);
        chatRedPoint = itemRoot.findViewById(R.id.chat_red_point);
        myRedPoint = itemRoot.findViewById(R.id.my_red_point);
        recordRedPoint = itemRoot.findViewById(R.id.record_red_point);
        leftParent.setOnClickListener(this);
        rightParent.setOnClickListener(this);
        centerParent.setOnClickListener(this);
        chatParent.setOnClickListener(this);
        recordParent.setOnClickListener(this);
    }

    /**
     * Reads the three feature-switch flags on each call, so the dots change only when this is
     * called again. Each dot is visible only while its flag is true.
     */
    public void updateRedPoints() {
        if (PrefFeatureSwitches.getInstance().isChatCreate()) {
            chatRedPoint.setVisibility(View.VISIBLE);
        } else {
            chatRedPoint.setVisibility(View.GONE);
        }

        if (PrefFeatureSwitches.getInstance().isRecordCreate()) {
            recordRedPoint.setVisibility(View.VISIBLE);
        } else {
            recordRedPoint.setVisibility(View.GONE);
        }

        if (PrefFeatureSwitches.getInstance().isShowMyEntry()) {
            myRedPoint.setVisibility(View.VISIBLE);
        } else {
            myRedPoint.setVisibility(View.GONE);
        }
    }

    /**
     * This class has no selected style for the center tab, so center is only ever given its normal
     * look here.
     */
    public final void applyLeftSelectedStyle() {
        leftIcon.setImageResource(R.mipmap.home_square_click);
        leftText.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
        leftText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * Uses the logged-in selected icon when UserInfoManager.getUserInfo() returns a user, and the
     * logged-out selected icon when it returns null.
     */
    public final void applyRightSelectedStyle() {
        if (UserInfoManager.getUserInfo() != null) {
            rightIcon.setImageResource(R.mipmap.home_my_click);
        } else {
            rightIcon.setImageResource(R.mipmap.my_unlogin_click);
        }

        rightText.setTextColor(getResources().getColor(R.color.tab_text_color_selected));
        rightText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public final void applyCenterNormalStyle() {
        centerIcon.setImageResource(R.mipmap.home_create);
        centerText.setTextColor(getResources().getColor(R.color.tab_text_color));
        centerText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    public final void applyLeftNormalStyle() {
        leftIcon.setImageResource(R.mipmap.home_square);
        leftText.setTextColor(getResources().getColor(R.color.tab_text_color));
        leftText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    /**
     * The same login check as the selected style, choosing between the normal logged-in and
     * logged-out icons.
     */
    public final void applyRightNormalStyle() {
        if (UserInfoManager.getUserInfo() != null) {
            rightIcon.setImageResource(R.mipmap.home_my);
        } else {
            rightIcon.setImageResource(R.mipmap.my_unlogin);
        }
        rightText.setTextColor(getResources().getColor(R.color.tab_text_color));
        rightText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
    }

    @Override
    public void onClick(View v) {
        // chatParent and recordParent lead only to notifications; their select methods do no
        // styling.
        if (v == leftParent) {
            selectLeftTab();
        } else if (v == centerParent) {
            selectCenterTab();
        } else if (v == rightParent) {
            selectRightTab();
        } else if (v == chatParent) {
            selectChatTab();
        } else if (v == recordParent) {
            selectRecordTab();
        }
    }


    public void setHomeTabSelectListener(SizeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Re-applies the right tab style for the current selection. The icon follows UserInfoManager,
     * so it shows the logged-in look only once a user is returned there.
     */
    public void setLoginIcon() {
        if (this.selectedIndex == 4) {
            applyRightSelectedStyle();
        } else {
            applyRightNormalStyle();
        }
    }

    /**
     * Applies the current right style, then overwrites the icon with the logged-out variant
     * whatever UserInfoManager returns.
     */
    public void setUnLoginIcon() {
        if (this.selectedIndex == 4) {
            applyRightSelectedStyle();
            rightIcon.setImageResource(R.mipmap.my_unlogin_click);
        } else {
            applyRightNormalStyle();
            rightIcon.setImageResource(R.mipmap.my_unlogin);
        }
    }
}

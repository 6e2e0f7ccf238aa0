/*
 * Wraps another TabLayout tab listener and passes each select, unselect and reselect callback to
 * it first. After that, for select and unselect only, it reaches into the tab's private view
 * fields and switches the label between a bold and a normal typeface. Because the delegate runs
 * before the styling, any text it sets on the tab is what gets written back to the label.
 * Reflection failures, such as a renamed field, a null view or the wrong type, are caught and
 * logged, so the delegate's work is kept but the label stays unstyled.
 */
package com.ixrovan.qdy.app.activity.view;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.log.SdkLog;

import com.google.android.material.tabs.TabLayout;

import java.lang.reflect.Field;

public class DefaultTabLayoutSelectedListener implements TabLayout.OnTabSelectedListener {
    private static final String TAG = "DefaultTabLayoutSelectedListener";

    /**
     * Delegate that receives every callback; a null delegate would throw before any styling takes
     * place.
     */
    private TabLayout.OnTabSelectedListener mOnTabSelectedListener;
    public DefaultTabLayoutSelectedListener(TabLayout.OnTabSelectedListener onTabSelectedListener) {
        mOnTabSelectedListener = onTabSelectedListener;
    }
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        mOnTabSelectedListener.onTabReselected(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        mOnTabSelectedListener.onTabSelected(tab);
        // The tab's TextView is not exposed, so reach it through the private "view" and "textView" fields
        try {
            Field fieldView = tab.getClass().getDeclaredField("view");
            fieldView.setAccessible(true);
            View view = (View) fieldView.get(tab);
            Field field = view.getClass().getDeclaredField("textView");
            field.setAccessible(true);
            TextView textView = (TextView) field.get(view);
            // The label's text is set again from tab.getText() after the typeface change, so the
            // label shows the tab's current text, including anything the delegate just set.
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            textView.setText(tab.getText());
        } catch (Exception e) {
            SdkLog.error(TAG, "onTabSelected", e);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        mOnTabSelectedListener.onTabUnselected(tab);
        try {
            Field fieldView = tab.getClass().getDeclaredField("view");
            fieldView.setAccessible(true);
            View view = (View) fieldView.get(tab);
            Field field = view.getClass().getDeclaredField("textView");
            field.setAccessible(true);
            TextView textView = (TextView) field.get(view);
            // Same path as onTabSelected but with NORMAL, so a tab that leaves selection goes back
            // to regular weight.
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            textView.setText(tab.getText());
        } catch (Exception e) {
            SdkLog.error(TAG, "onTabUnselected", e);
        }
    }
}

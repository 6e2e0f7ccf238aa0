package app.core.module.ui.listener;

import app.core.module.ui.size.SizeChangeListener;

/**
 * Bottom tab callbacks of the home screen. HomeTabView reports a tapped slot through
 * onSizeMeasured(slot, tabCount) and the kept tab through onSizeChanged(index, tabCount).
 */
public interface HomeTabSelectListener extends SizeChangeListener {
    void onTabSelected(int position, int lastPosition);

    void onTabReselected(int position, int lastPosition);

    @Override
    default void onSizeMeasured(int w, int h) {
        // Both arguments pass through unchanged: the first becomes position, the second
        // lastPosition.
        onTabSelected(w, h);
    }

    @Override
    default void onSizeChanged(int w, int h) {
        // The same mapping as onSizeMeasured, sent to onTabReselected.
        onTabReselected(w, h);
    }
}

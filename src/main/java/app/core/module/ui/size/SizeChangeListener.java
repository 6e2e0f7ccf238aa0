/*
 * Callback pair reporting a width and height, first as measured, then as final.
 */
package app.core.module.ui.size;

public interface SizeChangeListener {

    /**
     * 测量后的尺寸
     */
    void onSizeMeasured(int w, int h);

    /**
     * 最终测量的尺寸
     */
    void onSizeChanged(int w, int h);
}

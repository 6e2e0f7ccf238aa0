/*
 * Fixed progress bar style whose constructor keeps the defaults of a 3 dip height, a green bar and
 * a transparent background for any argument given as a sentinel value.
 */
package com.ixrovan.briefweb.ui;

import android.graphics.Color;

public class DefaultProgressBarStyleStyle implements IProgressBarStyleListener {

    private int progressHeightByDiP = 3;
    private int progressColor = Color.GREEN;
    private int progressBackgroundColor = Color.TRANSPARENT;

    public DefaultProgressBarStyleStyle(int progressHeightByDiP, int progressColor, int progressBackgroundColor) {
        // A height of zero or less is ignored, so the height stays positive.
        if (progressHeightByDiP > 0) {
            this.progressHeightByDiP = progressHeightByDiP;
        }
        // A value of -1 keeps the default colour; -1 is also the int value of Color.WHITE, so
        // passing Color.WHITE keeps the default.
        if (progressColor != -1) {
            this.progressColor = progressColor;
        }
        if (progressBackgroundColor != -1) {
            this.progressBackgroundColor = progressBackgroundColor;
        }
    }

    @Override
    public int getProgressBackgroundColor() {
        return progressBackgroundColor;
    }

    @Override
    public int getProgressColor() {
        return progressColor;
    }

    @Override
    public int getProgressHeightByDiP() {
        return progressHeightByDiP;
    }

}

/*
 * Supplies the colours and the height in dip for the web page progress bar.
 */
package com.ixrovan.briefweb.ui;

/**
 * progressbar's style
 */
public interface IProgressBarStyleListener {

    public int getProgressBackgroundColor();

    public int getProgressColor();

    public int getProgressHeightByDiP();

}

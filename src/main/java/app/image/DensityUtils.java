package app.image;

import android.content.res.Resources;

public class DensityUtils
{
    /**
     * Convert dp to px.
     *
     * @param dp device independent pixels
     *
     * @return pixels
     */
    public static int dpToPx(double dp)
    {
        final float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding or subtracting 0.5 before the int cast rounds half away from zero. At density
        // 2.625, 10 dp gives 26.25 + 0.5, which is 26 px.
        return (int) (density * dp + (dp >= 0 ? 0.5F : -0.5F));
    }

    /**
     * Convert px to dp.
     *
     * @param px pixels
     *
     * @return device independent pixels
     */
    public static int pxToDp(double px)
    {
        final float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (px / density + (px >= 0 ? 0.5F : -0.5F));
    }
    
    /**
     * Convert px to sp, scaled pixels.
     * 
     * @param pxValue real pixels
     * @return scaled pixels
     */
    public static int pxToSp(float pxValue)
    {
        final float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Unlike the other conversions, negative values get +0.5 too, so they are not rounded
        // symmetrically.
        return (int) (pxValue / scaledDensity + 0.5f);
    }
}

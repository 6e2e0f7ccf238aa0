/*
 * Returns the display height in pixels, taken from the context's resource display metrics.
 */
package app.util;

import android.content.Context;

public class DeviceInfo {

  public static int getScreenHeight(Context context) {
    return context.getResources().getDisplayMetrics().heightPixels;
  }
}

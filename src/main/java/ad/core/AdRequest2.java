/*
 * Immutable SDK initialization settings: a Context, a debug flag and an app id, gathered by a
 * builder whose constructor requires the Context. CsjAdProvider's init hands the Context to the
 * SDK and puts the id and flag into its config.
 */
package ad.core;

import android.content.Context;

/**
 *
 * 广告SDK初始化参数
 *
 *
 */
public class AdRequest2 {
  private Context context;
  private boolean debug;
  private String appId;

  /**
   * Private, so build is the only way to create one; appId stays null and debug false unless their
   * setters were called.
   */
  private AdRequest2(AdRequestBuilder builder) {
    this.context = builder.getContext();
    this.debug = builder.isDebug();
    this.appId = builder.getAppId();
  }

  public String getAppId() {
    return appId;
  }

  public boolean isDebug() {
    return debug;
  }

  public Context getContext() {
    return context;
  }

  public static class AdRequestBuilder {
    private Context context;
    private boolean debug;
    private String appId;

    public AdRequestBuilder(Context context) {
      this.context = context;
    }

    public Context getContext() {
      return context;
    }

    public boolean isDebug() {
      return debug;
    }

    public String getAppId() {
      return appId;
    }

    public AdRequest2 build() {
      return new AdRequest2(this);
    }

    public AdRequest2.AdRequestBuilder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public AdRequest2.AdRequestBuilder setDebug(boolean debug) {
      this.debug = debug;
      return this;
    }
  }
}

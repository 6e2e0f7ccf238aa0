package ad.core;

/**
 * Splash ad listener
 *
 *
 */
public interface SplashAdListener extends AdListener3 {

    /**
     * Marks the end of the splash, separate from the error and click callbacks.
     */
    void onFinish();

}

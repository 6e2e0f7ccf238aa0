/*
 * Supplies the image loader, which is always the shared GlideImageLoader instance.
 */
package app.image2;

import app.image.glide.GlideImageLoader;

public class ImageLoaderProvider {

    /**
     * 获取Imageloader的实例。
     */
    public static ImageLoader getImageLoader() {
        //目前只支持glide
        final ImageLoader instance = GlideImageLoader.getInstance();
        return instance;
    }


}

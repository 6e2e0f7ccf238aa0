package c.b.a.n.q.d;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Stand-in under the obfuscated name for Glide's RoundedCorners (final in glide 4.11.0, so it is
 * held and its work handed on; a radius of 0 or less throws as there).
 */
public class z extends BitmapTransformation implements c.b.a.n.m<Bitmap> {
    private final RoundedCorners corners;
    private final int radius;

    public z(int roundingRadius) {
        corners = new RoundedCorners(roundingRadius);
        radius = roundingRadius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof z && corners.equals(((z) o).corners);
    }

    @Override
    public int hashCode() {
        return corners.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        corners.updateDiskCacheKey(messageDigest);
    }
}

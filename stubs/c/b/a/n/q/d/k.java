package c.b.a.n.q.d;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Stand-in under the obfuscated name for Glide's CircleCrop (glide 4.11.0).
 */
public class k extends CircleCrop implements c.b.a.n.m<android.graphics.Bitmap> {
}

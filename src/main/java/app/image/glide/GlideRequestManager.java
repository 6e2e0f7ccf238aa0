package app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import c.b.a.j;
import c.b.a.o.h;
import c.b.a.o.m;
import c.b.a.r.f_2;

/**
 * Request manager that hands out GlideRequestBuilder so callers get the typed builder.
 */
public class GlideRequestManager extends j {

    public GlideRequestManager(@NonNull c.b.a.c_2 glide, @NonNull h lifecycle, @NonNull m requestManagerTreeNode, @NonNull Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> i(@NonNull Class<ResourceType> resourceClass) {
        // Every typed builder is created here, which is why the casts in the other methods hold.
        return new GlideRequestBuilder<>(d, this, resourceClass, e);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Bitmap> j() {
        // Parent methods build through i, so the cast to GlideRequestBuilder holds.
        return (GlideRequestBuilder<Bitmap>) super.j();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> k() {
        return (GlideRequestBuilder<Drawable>) super.k();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> p(@Nullable Bitmap bitmap) {
        return (GlideRequestBuilder<Drawable>) super.p(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> q(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.q(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<Drawable> r(@Nullable String source) {
        return (GlideRequestBuilder<Drawable>) super.r(source);
    }

    @Override
    public void w(@NonNull f_2 options) {
        // Stored options are always GlideRequestOptions; other option types are copied into a new
        // GlideRequestOptions first.
        if (options instanceof GlideRequestOptions) {
            super.w(options);
        } else {
            super.w(new GlideRequestOptions().a(options));
        }
    }

}

package app.image.glide;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import c.b.a.g;
import c.b.a.i;
import c.b.a.j;
import c.b.a.n.h;
import c.b.a.n.q.d.m;
import c.b.a.r.e_2;

/**
 * Typed request builder; every override forwards to the parent and casts to keep chaining on this
 * class.
 */
public class GlideRequestBuilder<TranscodeType> extends i<TranscodeType> implements Cloneable {

    /**
     * Arguments pass straight to the parent; the manager creates these through i.
     */
    public GlideRequestBuilder(@NonNull c.b.a.c_2 glide, @NonNull j requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> l0(@Nullable e_2<TranscodeType> listener) {
        // Listener is nullable, matching the parent signature.
        return (GlideRequestBuilder<TranscodeType>) super.l0(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> a(@NonNull c.b.a.r.a_2<?> options) {
        // Merges options into this request; the cast assumes the parent returns this builder.
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        // Clone keeps the subclass type so chained edits stay on GlideRequestBuilder.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> d(@NonNull Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.d(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> e(@NonNull c.b.a.n.o.j strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.e(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> f(@NonNull m strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.f(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> y0(@Nullable Bitmap bitmap) {
        // These source setters take nullable values and return the same builder type for chaining.
        return (GlideRequestBuilder<TranscodeType>) super.y0(bitmap);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> z0(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.z0(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> A0(@Nullable Object model) {
        // A generic model is accepted as an Object, and may be null.
        return (GlideRequestBuilder<TranscodeType>) super.A0(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> B0(@Nullable String source) {
        return (GlideRequestBuilder<TranscodeType>) super.B0(source);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> N() {
        return (GlideRequestBuilder<TranscodeType>) super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> O() {
        return (GlideRequestBuilder<TranscodeType>) super.O();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> W(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.W(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> X(@DrawableRes int resourceId) {
        // Casts here are unchecked and rely on the parent returning this instance.
        return (GlideRequestBuilder<TranscodeType>) super.X(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> Y(@NonNull g priority) {
        return (GlideRequestBuilder<TranscodeType>) super.Y(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestBuilder<TranscodeType> c0(@NonNull h<Y> option, @NonNull Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> d0(@NonNull c.b.a.n.g signature) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> e0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.e0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> f0(boolean skip) {
        return (GlideRequestBuilder<TranscodeType>) super.f0(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> g0(@NonNull c.b.a.n.m<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestBuilder<TranscodeType> k0(boolean enabled) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(enabled);
    }

}

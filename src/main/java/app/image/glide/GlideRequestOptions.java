package app.image.glide;

import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import c.b.a.g;
import c.b.a.n.h;
import c.b.a.n.m;
import c.b.a.n.o.j;
import c.b.a.r.f_2;

/**
 * Overrides only narrow the return type so chained calls stay GlideRequestOptions; behaviour is
 * the parent's.
 */
public final class GlideRequestOptions extends f_2 implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions X(@DrawableRes int resourceId) {
        // The cast holds only while the parent returns this same object or a clone of this
        // subclass.
        return (GlideRequestOptions) super.X(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions Y(@NonNull g priority) {
        return (GlideRequestOptions) super.Y(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions c0(@NonNull h<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.c0(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions d0(@NonNull c.b.a.n.g signature) {
        return (GlideRequestOptions) super.d0(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions e0(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequestOptions) super.e0(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions f0(boolean skip) {
        return (GlideRequestOptions) super.f0(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions g0(@NonNull m<Bitmap> transformation) {
        return (GlideRequestOptions) super.g0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions k0(boolean enabled) {
        return (GlideRequestOptions) super.k0(enabled);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions a(@NonNull c.b.a.r.a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    @NonNull
    public GlideRequestOptions b() {
        // Not marked CheckResult, unlike the other overrides, so ignoring its result raises no
        // lint warning.
        return (GlideRequestOptions) super.b();
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        // Covariant clone keeps the subclass type for callers that copy options before changing
        // them.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions d(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.d(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions e(@NonNull j strategy) {
        return (GlideRequestOptions) super.e(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions f(@NonNull c.b.a.n.q.d.m strategy) {
        return (GlideRequestOptions) super.f(strategy);
    }

    @Override
    @NonNull
    public GlideRequestOptions M() {
        return (GlideRequestOptions) super.M();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions N() {
        return (GlideRequestOptions) super.N();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.O();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions W(int width, int height) {
        return (GlideRequestOptions) super.W(width, height);
    }
}

package c.b.a.r;

import android.graphics.Bitmap;

import com.bumptech.glide.request.BaseRequestOptions;

import c.b.a.g;
import c.b.a.n.h;
import c.b.a.n.m;
import c.b.a.n.o.j;

/**
 * Stand-in under the obfuscated name the app imports for Glide's request.BaseRequestOptions (the generated GlideRequest/GlideOptions extend it); hands on to the served
 * glide 4.11.0.
 */
@SuppressWarnings("unchecked")
public class a_2<T extends a_2<T>> implements Cloneable {
    /** The real options (a RequestBuilder for c.b.a.i). */
    public BaseRequestOptions<?> options;

    protected a_2(BaseRequestOptions<?> options) {
        this.options = options;
    }

    private T next(BaseRequestOptions<?> next) {
        options = next;
        return (T) this;
    }

    /** placeholder */
    public T X(int resourceId) {
        return next(options.placeholder(resourceId));
    }

    /** priority */
    public T Y(g priority) {
        return next(options.priority(com.bumptech.glide.Priority.valueOf(priority.name())));
    }

    /** set */
    public <Y> T c0(h<Y> option, Y value) {
        return next(options.set(option.option, value));
    }

    /** signature */
    public T d0(c.b.a.n.g signature) {
        return next(options.signature(signature));
    }

    /** sizeMultiplier */
    public T e0(float sizeMultiplier) {
        return next(options.sizeMultiplier(sizeMultiplier));
    }

    /** skipMemoryCache */
    public T f0(boolean skip) {
        return next(options.skipMemoryCache(skip));
    }

    /** transform */
    public T g0(m<Bitmap> transformation) {
        return next(options.transform(transformation));
    }

    /** useAnimationPool */
    public T k0(boolean enabled) {
        return next(options.useAnimationPool(enabled));
    }

    /** apply */
    public T a(a_2<?> other) {
        return next(options.apply(other.options));
    }

    /** autoClone */
    public T b() {
        return next(options.autoClone());
    }

    /** decode */
    public T d(Class<?> resourceClass) {
        return next(options.decode(resourceClass));
    }

    /** diskCacheStrategy */
    public T e(j strategy) {
        return next(options.diskCacheStrategy(strategy.strategy));
    }

    /** downsample */
    public T f(c.b.a.n.q.d.m strategy) {
        return next(options.downsample(strategy.strategy));
    }

    /** lock */
    public T M() {
        return next(options.lock());
    }

    /** optionalCenterCrop */
    public T N() {
        return next(options.optionalCenterCrop());
    }

    /** optionalCenterInside */
    public T O() {
        return next(options.optionalCenterInside());
    }

    /** optionalCircleCrop */
    public T P() {
        return next(options.optionalCircleCrop());
    }

    /** override */
    public T W(int width, int height) {
        return next(options.override(width, height));
    }

    @Override
    public T clone() {
        try {
            a_2<T> copy = (a_2<T>) super.clone();
            copy.options = options.clone();
            return (T) copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}

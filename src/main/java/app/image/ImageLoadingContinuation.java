/*
 * Resumes a suspended image-loading call: it keeps the resumed value and re-enters the loader's
 * method with itself as the continuation argument.
 */
package app.image;

import coroutines.IntrinsicContinuation;

import coil3.EventListener;
import coil3.Image;
import coil3.request.ImageRequest;
import coil3.request.RequestDelegate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ImageLoadingContinuation extends IntrinsicContinuation {
    public RequestDelegate requestDelegate;
    public EventListener eventListener;
    public Image image;
    public ImageRequest imageRequest;
    public int type;
    public Object result;
    public int state;
    /**
     * The loader whose method is re-entered on every resume.
     */
    public final coil3.f_2 imageLoader;

    public ImageLoadingContinuation(coil3.f_2 imageLoaderExecutor, IntrinsicContinuation intrinsicContinuation) {
        super(intrinsicContinuation);
        this.imageLoader = imageLoaderExecutor;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        // Flag the label so the call resumes instead of starting over.
        this.state |= Integer.MIN_VALUE;
        int flag = coil3.f_2.f;
        // The sign bit set above leaves the low bits untouched, so a label of 1 becomes
        // -2147483647 and the label survives alongside the flag.
        return this.imageLoader.b(null, 0, this);
    }
}

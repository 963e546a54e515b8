/*
 * Runnable that calls HttpUrl.update on the HttpUrl it was built with each time run is invoked.
 */
package ripple;

public final class RippleStateRunnable implements Runnable {
    public final HttpUrl rippleState;

    public RippleStateRunnable(HttpUrl httpUrl) {
        this.rippleState = httpUrl;
    }

    @Override // java.lang.Runnable
    public final void run() {
        HttpUrl.update(this.rippleState);
    }
}

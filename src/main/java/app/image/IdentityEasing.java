/*
 * Acts both as a Compose easing that returns its fraction unchanged, giving linear motion, and as
 * an event listener factory handing every request EventListener.NONE.
 */
package app.image;

import androidx.compose.animation.core.Easing;

import coil3.EventListener;
import coil3.request.ImageRequest;

public final class IdentityEasing implements EventListener.Factory, Easing {

    @Override
    public float transform(final float fraction) {
     return fraction;
   }

    @Override
    public EventListener create(final ImageRequest request) {
     return EventListener.NONE;
   }
}

/*
 * Stores each value it receives into target, replacing the previous one, and returns F_2.a.
 * ContextMenuLayout uses kind 0 for the coordinates that LazyValueSupplier later reads from the
 * same state.
 */
package app.ui.textcontext;

import O5.F_2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function1;

// Writes the received value into the state: layout coordinates for kind 0, a Boolean otherwise.
public final class VisibilityUpdater implements Function1 {

    public final int arity;
    public final MutableState target;

    public VisibilityUpdater(MutableState target, int arity) {
        this.arity = arity;
        this.target = target;
    }

    @Override
    public Object invoke(Object tt) {
        switch (arity) {
            case 0: {
                // An argument of the wrong type throws ClassCastException at the cast, before the
                // state is touched.
                final LayoutCoordinates coords_ = (LayoutCoordinates) tt;
                target.setValue(coords_);
                return F_2.a;
            }
            default: {
                final Boolean visible = (Boolean) tt;
                final Boolean visible_ = visible;
                target.setValue(visible_);
                return F_2.a;
            }
        }
    }
}

/*
 * Computes a value on demand from a single target whose expected type depends on arity.
 * ContextMenuLayout creates it with arity 0 over the state that VisibilityUpdater fills with
 * coordinates.
 */
package app.ui.textcontext;

import A.T_2;

import O5.n_2;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;

import kotlin.jvm.functions.Function0;

// Kind 0 returns the recorded layout coordinates, failing if none were recorded; other kinds pair two values of the target.
public final class LazyValueSupplier implements Function0 {

    public final int arity;
    public final Object target;

    public LazyValueSupplier(int arity, Object target) {
        this.arity = arity;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (arity) {
            case 0: {
                // The cast throws ClassCastException if target is not a MutableState holding
                // LayoutCoordinates. A null value goes to the error path below instead.
                LayoutCoordinates layoutCoordinates = (LayoutCoordinates) ((MutableState) target).getValue();
                if (layoutCoordinates == null) {
                    // x.d_2.d is called with the message before the exception is thrown, so arity
                    // 0 never returns null.
                    x.d_2.d("Required value was null.");
                    throw new O5.g_2();
                }
                return layoutCoordinates;
            }
            default: {
                T_2 state = (T_2) target;
                Integer first = state.g();
                Integer second = state.d.b.e();
                return new n_2<>(first, second);
            }
        }
    }
}

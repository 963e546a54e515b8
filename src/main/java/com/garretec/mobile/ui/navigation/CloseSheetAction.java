/*
 * Close handler that runs the wrapped onClose callback, first passing the current bounds and the
 * stored width and height to SharedElementTransitions.recordBounds when a bounds value is present
 * and both sizes are above zero. onClose runs on every path, whether or not anything was recorded.
 */
package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import geometry.BoundsRect;
import runtime.Pair2;
import runtime.UnitValue;

public final class CloseSheetAction implements Function0 {
    public final Function0 onClose;
    public final MutableState selectedPage;
    public final MutableState dimensions;

    public CloseSheetAction(MutableState selectedPageState, MutableState dimensionsState, Function0 onCloseAction) {
        this.onClose = onCloseAction;
        this.selectedPage = selectedPageState;
        this.dimensions = dimensionsState;
    }

    @Override
    public final Object invoke() {
        // A null value in selectedPage skips recording entirely, and dimensions is then never
        // read.
        BoundsRect boundsRect = (BoundsRect) this.selectedPage.getValue();
        if (boundsRect != null) {
            MutableState mutableState = this.dimensions;
            // Bounds are only recorded when both dimensions are positive
            BoundsRect recordedBounds = !(((Number) ((Pair2) mutableState.getValue()).first).floatValue() > 0.0f) || !(((Number) ((Pair2) mutableState.getValue()).second).floatValue() > 0.0f) ? null : boundsRect;
            // Example: dimensions holding (0, 300) fails the check above, so nothing is recorded
            // and only onClose runs.
            if (recordedBounds != null) {
                SharedElementTransitions sharedElementTransitions = SharedElementTransitions.INSTANCE;
                float width = ((Number) ((Pair2) mutableState.getValue()).first).floatValue();
                float height = ((Number) ((Pair2) mutableState.getValue()).second).floatValue();
                sharedElementTransitions.getClass();
                SharedElementTransitions.recordBounds(recordedBounds, width, height);
            }
        }
        this.onClose.invoke();
        return UnitValue.INSTANCE;
    }
}

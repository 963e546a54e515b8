/*
 * Value class holding four alpha levels for dragged, focused, hovered and pressed states. It has
 * field-by-field equality, a hash and a readable string.
 */
package ripple;

import androidx.compose.runtime.Immutable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import strings.StringBuilders;

import util.ErrorReporter;

@Immutable
public final class RippleAlpha {
    public final float draggedAlpha;
    public final float focusedAlpha;
    public final float hoveredAlpha;
    public final float pressedAlpha;

    /**
     * Stores the four values as given, with no range check, so values outside 0 to 1 are kept.
     */
    public RippleAlpha(float draggedAlpha, float focusedAlpha, float hoveredAlpha, float pressedAlpha) {
        this.draggedAlpha = draggedAlpha;
        this.focusedAlpha = focusedAlpha;
        this.hoveredAlpha = hoveredAlpha;
        this.pressedAlpha = pressedAlpha;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        boolean same = true;
        if (this == other) {
            return true;
        }
        if (!(other instanceof RippleAlpha)) {
            return false;
        }
        RippleAlpha rippleAlpha = (RippleAlpha) other;
        // Uses float != on all four fields. A NaN field makes two separate instances unequal,
        // though an instance still equals itself through the identity check.
        if (this.draggedAlpha != rippleAlpha.draggedAlpha || this.focusedAlpha != rippleAlpha.focusedAlpha || this.hoveredAlpha != rippleAlpha.hoveredAlpha || this.pressedAlpha != rippleAlpha.pressedAlpha) {
            same = false;
        }
        return same;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order dragged, focused, hovered, pressed. The pressed hash is
        // added last without a further multiply.
        int hash = Float.hashCode(this.draggedAlpha) * 31;
        int combined = ErrorReporter.combineHash(this.focusedAlpha, hash, 31);
        int combined1 = ErrorReporter.combineHash(this.hoveredAlpha, combined, 31);
        return Float.hashCode(this.pressedAlpha) + combined1;
    }

    @Override
    @NotNull
    public final String toString() {
        // Produces RippleAlpha(draggedAlpha=..., focusedAlpha=..., hoveredAlpha=...,
        // pressedAlpha=...). appendAndBuild receives the pressed value and the closing
        // parenthesis.
        return StringBuilders.appendAndBuild(new StringBuilder("RippleAlpha(draggedAlpha=").append(this.draggedAlpha).append(", focusedAlpha=").append(this.focusedAlpha)
                .append(", hoveredAlpha=").append(this.hoveredAlpha).append(", pressedAlpha="), this.pressedAlpha, ')');
    }
}

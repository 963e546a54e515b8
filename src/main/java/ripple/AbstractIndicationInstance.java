/*
 * Base for indication instances that keep an enabled flag and an ImmutableSetOf built from that
 * flag and the color state. Subclasses supply the press and release handling.
 */
package ripple;

import androidx.compose.foundation.IndicationInstance;
import androidx.compose.foundation.interaction.PressInteraction;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@kotlin.Deprecated
@StabilityInferred
public abstract class AbstractIndicationInstance implements IndicationInstance {
    /**
     * Also passed into ripple at construction, so both fields hold the same flag.
     */
    public final boolean enabled;

    @NotNull
    public final ImmutableSetOf ripple;

    public abstract void onPress(@NotNull PressInteraction.b_2 pressedInteraction);

    public abstract void onRelease(@NotNull PressInteraction.b_2 interaction);

    public AbstractIndicationInstance(@NotNull MutableState color, boolean enabled) {
        this.enabled = enabled;
        // The color state is wrapped in an EmptyMessageLambda before being handed over, so ripple
        // holds that wrapper, not the bare MutableState.
        this.ripple = new ImmutableSetOf(enabled, new EmptyMessageLambda(color));
    }
}

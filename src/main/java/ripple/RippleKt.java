/*
 * Provides the default ripple animation spec and rememberRipple. rememberRipple resolves default
 * arguments, holds the color in remembered state and reuses one RippleIndication until bounded or
 * radius is flagged as changed.
 */
package ripple;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import animation.AnimationDefaults;
import animation.Api34ActivityConfigurerA;

import graphics.ColorPalette;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import state.CollectAsStateKt;

public final class RippleKt {

    @NotNull
    public static final Api34ActivityConfigurerA<Float> rippleAnimationSpec = new Api34ActivityConfigurerA<>(15, AnimationDefaults.EASING, 2);

    @kotlin.Deprecated
    @Composable
    @NotNull
    public static final RippleIndication rememberRipple(boolean bounded, float radius, long color, @Nullable Composer composer, int index, int index2) {
        int changedFlag = 1;
        // index2 marks the parameters that take their default values
        if ((index2 & 1) != 0) {
            // Default for bit 1: bounded ripple.
            bounded = true;
        }
        if ((index2 & 2) != 0) {
            // Default for bit 2: NaN radius.
            radius = Float.NaN;
        }
        // Bit 4 selects ColorPalette.UNSPECIFIED instead of the passed color.
        long value = (index2 & 4) != 0 ? ColorPalette.UNSPECIFIED : color;
        // The color goes into a state object rather than the change test, so a color change alone
        // does not rebuild the indication.
        MutableState colorState = CollectAsStateKt.rememberState(new ColorPalette(value), composer);
        // Only the bounded bits (mask 0xe) and radius bits (mask 0x70) are checked. For example,
        // index & 0x70 of 32 sets the flag without calling composer.changed, while 0 sets it only
        // when composer.changed(radius) is true.
        int changed = ((index & 0xe ^ 6) > 4 && composer.changed(bounded) || (index & 6) == 4 ? 1 : 0)
                | (((index & 0x70 ^ 0x30) <= 32 || !composer.changed(radius)) && (index & 0x30) != 32 ? 0 : changedFlag);
        Object remembered = composer.rememberedValue();
        if (changed != 0 || remembered == Composer.a_2.a) {
            remembered = new RippleIndication(bounded, radius, colorState);
            composer.updateRememberedValue(remembered);
        }
        return (RippleIndication) remembered;
    }
}

/*
 * Builds a Compose Modifier that adds a callback element only when the caller's flag is set and
 * the device is on API 34 or newer, optionally with a padded shape element in front.
 */
package ui.modifier;

import layout.CommonComposablesKt;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class ModifierHelper {
    @NotNull
    public static final androidx.compose.ui.node.c_2 defaultPadding = new androidx.compose.ui.node.c_2(10, 40, 10, 40);

    @NotNull
    public static final Modifier applyConditionalModifier(boolean isConditionTrue, boolean isCardShape, @NotNull Function0 scale) {
        Modifier baseModifier = Modifier.Companion;
        // If either check fails, the plain Modifier.Companion is returned and the scale supplier
        // is never used.
        if (isConditionTrue && SdkVersionCheck.supportsApi34) {
            Modifier sizeModifier;
            androidx.compose.ui.node.c_2 paddingValues;
            // For a card shape, the padded element comes first, so the callback element is chained
            // after it. Otherwise the chain starts from the empty modifier.
            if (isCardShape) {
                paddingValues = ModifierHelper.defaultPadding;
                sizeModifier = new CommonComposablesKt(paddingValues);
            } else {
                sizeModifier = baseModifier;
            }
            Modifier androidModifier = sizeModifier.then(new CallbackModifierElement(scale));
            return androidModifier;
        }
        return baseModifier;
    }
}

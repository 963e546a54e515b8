/*
 * Creates and remembers an indication instance for a composition. The host ViewGroup is found from
 * the view in composition local f_4. A new AlipayGatewayCreator is built from the ripple settings
 * and that view only when the interaction source, this indication or the host differs, or when
 * nothing is remembered yet. The work runs between composer.N and composer.E.
 */
package ripple;

import android.view.View;
import android.view.ViewGroup;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Stable;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@kotlin.Deprecated
@Stable
public final class RippleIndication extends SuspendLambda {

    @Override
    @Composable
    @NotNull
    public final AlipayGatewayCreator createInstance(@NotNull MutableInteractionSource interactionSource, boolean bounded, float radius,
            @NotNull MutableState color, @NotNull MutableState rippleAlpha, @Nullable Composer composer, int index) {
        composer.N(331259447);
        ViewGroup view = ArtworkScraper.findHost((View) composer.consume(AndroidCompositionLocals_androidKt.f_4));
        // A new instance is needed when the interaction source, this indication or the host view changed
        boolean invalid = ((index & 0xe ^ 6) > 4 && composer.M(interactionSource) || (index & 6) == 4)
                | ((0x70000 & index ^ 0x30000) > 131072 && composer.M(this) || (index & 0x30000) == 131072) | composer.M(view);
        Object remembered = composer.rememberedValue();
        // bounded, radius, color and rippleAlpha are not tested here, so changing only these keeps
        // the remembered instance.
        if (invalid || remembered == Composer.a_2.a) {
            AlipayGatewayCreator created = new AlipayGatewayCreator(bounded, radius, color, rippleAlpha, view);
            composer.updateRememberedValue(created);
            remembered = created;
        }
        AlipayGatewayCreator alipayGatewayCreator = (AlipayGatewayCreator) remembered;
        composer.E();
        return alipayGatewayCreator;
    }

    // Always fails
    public RippleIndication() {
        super();
        throw null;
    }

    public RippleIndication(boolean bounded, float radius, MutableState color) {
        // Passes all three settings to SuspendLambda's constructor.
        super(bounded, radius, color);
    }
}

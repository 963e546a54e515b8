/*
 * Composable body with two modes that takes a Composer and an int flag value. Mode 0, set by the
 * Modifier constructor, draws RecommendationCards.RecommendationCardPlaceholder with the stored
 * modifier. Mode 1, set by the Function0 constructor, passes the stored callback and
 * PlayerComposableLambdas.d() content to f0_2.c. The constructor that ran decides which cast in
 * invoke is valid.
 */
package com.garretec.mobile.ui.home;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.player.PlayerComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ButtonContent implements Function2 {
    public final /* synthetic */ int mode;
    public final /* synthetic */ Object payload;

    public /* synthetic */ ButtonContent(Modifier modifier, int i) {
        this.mode = 0;
        this.payload = modifier;
    }

    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                Composer composer2 = (Composer) obj;
                ((Number) obj2).intValue();
                RecommendationCards.RecommendationCardPlaceholder((Modifier) this.payload, composer2, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                // The first argument is the flag's low bit, and the second is true unless the low
                // two bits equal exactly 2; for example flags 2 give 0 and false, and flags 3 give
                // 1 and true.
                if (composer3.D(((Number) obj2).intValue() & 1, (((Number) obj2).intValue() & 3) != 2)) {
                    Function3 content = PlayerComposableLambdas.d();
                    // The stored callback is the only caller-supplied argument; every other
                    // argument is a null, a false or a fixed constant.
                    androidx.compose.material3.f0_2.c((Function0) this.payload, null, false, null, null, null, content, composer3, 805306368, 510);
                } else {
                    composer3.x();
                }
                return Unit.INSTANCE;
        }
    }

    public /* synthetic */ ButtonContent(Function0 function0) {
        this.mode = 1;
        this.payload = function0;
    }
}

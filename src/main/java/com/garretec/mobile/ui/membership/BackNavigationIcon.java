/*
 * Composable body shared by two unrelated callbacks, chosen by variant. Variant 0 draws a back
 * icon through z1_2.b, tinted with the theme primary color. Any other value casts its two
 * arguments to Character and Integer and forwards them to HttpParserKt.b.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import io.ktor.http.cio.HttpParserKt;

import kotlin.jvm.functions.Function2;

public final class BackNavigationIcon implements Function2 {
    public final int variant;

    public BackNavigationIcon(int variant) {
        this.variant = variant;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Integer) obj2).intValue();
                ComposableLambdas composableLambdas = ComposableLambdas.INSTANCE;
                // The first argument is the low bit of changed, and the second is true unless the
                // low two bits equal 2. For example, changed 2 gives (0, false) and changed 3
                // gives (1, true). When the check fails, composer.x() runs instead of drawing.
                if (composer.D(changed & 1, (changed & 3) != 2)) {
                    z1_2.b(T.a_2.a(), S0.e_2.b(composer, R4.g_2.back), null, ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer), composer, 0, 4);
                } else {
                    composer.x();
                }
                return O5.F_2.a;
            default:
                return HttpParserKt.b((Character) obj, (Integer) obj2);
        }
    }
}

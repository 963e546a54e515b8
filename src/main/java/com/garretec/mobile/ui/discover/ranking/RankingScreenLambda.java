/*
 * Draws one of two composables, chosen by which constructor built the object, and always returns
 * Unit. The no-argument constructor sets switch 0, which draws the RankingIcon vector tinted with
 * ThemePrimaryColors.primaryColor. The int constructor sets switch 1, which shows
 * EmbySectionComponents.LoadingPlaceholder.
 */
package com.garretec.mobile.ui.discover.ranking;

import kotlin.Unit;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import recomposition.ChangedFlags;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.home.components.emby.EmbySectionComponents;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import icons.RankingIcon;

import kotlin.jvm.functions.Function2;

public final class RankingScreenLambda implements Function2 {
    public final int $switch;

    public RankingScreenLambda() {
        this.$switch = 0;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.$switch) {
            case 0:
                {
                    Composer composer = (Composer) first;
                    int changed = (Integer) second;
                    RankingScreenLambdas lambdas = RankingScreenLambdas.INSTANCE;
                    // The icon is drawn only when composer.D returns true for these change bits.
                    // Otherwise composer.x runs.
                    if (composer.D(changed & 1, (changed & 3) != 2)) {
                        z1_2.b(RankingIcon.getVector(), null, null,
                                ThemePrimaryColors.primaryColor(ColorsAccessor.INSTANCE, composer),
                                composer, 48, 4);
                    } else {
                        composer.x();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) first;
                    ((Integer) second).getClass();
                    // The Integer argument is only cast and null-checked, so the placeholder
                    // always receives flags from ChangedFlags.update(1).
                    EmbySectionComponents.LoadingPlaceholder(composer, ChangedFlags.update(1));
                    return Unit.INSTANCE;
                }
        }
    }

    /**
     * Kind is ignored. Any int selects switch 1, so this constructor differs from the no-argument
     * one only by signature.
     */
    public RankingScreenLambda(int kind) {
        this.$switch = 1;
    }
}

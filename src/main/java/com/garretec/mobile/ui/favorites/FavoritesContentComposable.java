package com.garretec.mobile.ui.favorites;

import core.Unit;

import androidx.compose.material3.I_2;
import androidx.compose.material3.K5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import lambdas.ComposableLambdaImpl;
import lambdas.ComposableLambdas;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import colors.ColorPalette;

/**
 * Builds a top bar with preview content, a body built around onBack, and actions built around
 * showSheet.
 */
public final class FavoritesContentComposable implements Function2 {
    public final Function0 $onBack;
    public final MutableState $showSheet;

    public FavoritesContentComposable(Function0 onBack, MutableState showSheet) {
        this.$onBack = onBack;
        this.$showSheet = showSheet;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int intValue = (Integer) o1;
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            FavoriteComposables.INSTANCE.getClass();
            Function2 previewContent = FavoriteComposables.getPreviewContent();
            // Each remembered lambda has its own fixed key. onBack reaches this bar through
            // FavoritesActionComposable.
            ComposableLambdaImpl functionBodyContent = ComposableLambdas.rememberComposableLambda(-598168315, new FavoritesActionComposable(this.$onBack), composer);
            ComposableLambdaImpl actionsContent = ComposableLambdas.rememberComposableLambda(2125086332, new FavoritesTopBarContent(this.$showSheet), composer);
            float topBarElevation = K5_2.a;
            // The fourth slot is filled here, while FavoritesScaffoldComposable passes null in
            // that position.
            I_2.a(previewContent, null, functionBodyContent, actionsContent, 0.0f, null, K5_2.a(ColorPalette.barColor, composer), composer, 3462, 178);
        } else {
            composer.x();
        }
        return Unit.instance;
    }
}

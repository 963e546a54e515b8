package com.garretec.mobile.ui.allmedia;

import androidx.compose.material3.I_2;
import androidx.compose.material3.K5_2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import i0.h_2;
import i0.i_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import com.garretec.mobile.ui.theme.ColorsAccessor;

/**
 * App bar content built from three composable slots: the title text, a leading button calling
 * onBack, and actions from subtitle, view model and expanded state.
 */
public final class AllMediaAppBar implements Function2 {
    /**
     * Despite its name, this holds the AllMediaViewModel handed to TopAppBarActions, not a color
     * set.
     */
    public final AllMediaViewModel colors;
    public final MutableState expanded;
    public final Function0 onBack;
    public final String subtitle;
    public final String title;

    public AllMediaAppBar(String title, Function0 onBack, String subtitle, AllMediaViewModel colors, MutableState expanded) {
        this.title = title;
        this.onBack = onBack;
        this.subtitle = subtitle;
        this.colors = colors;
        this.expanded = expanded;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // The second argument is false only when the low two flag bits equal 2, e.g. 2 or 6.
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            h_2 titleLambda = i_2.c(1725559127, new AllMediaComposableHolder(this.title), composer);
            h_2 fabLambda = i_2.c(1855423705, new AllMediaFabContent(this.onBack), composer);
            h_2 actionsLambda = i_2.c(-1723191230, new TopAppBarActions(this.subtitle, this.colors, this.expanded), composer);
            float defaultDimension = K5_2.a;
            ColorsAccessor.INSTANCE.getClass();
            I_2.c(titleLambda, null, fabLambda, actionsLambda, 0.0f, null, K5_2.c(ColorsAccessor.currentPalette(composer).getBackground(), 0L, 0L, 0L, composer, 30), composer, 3462, 178);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}

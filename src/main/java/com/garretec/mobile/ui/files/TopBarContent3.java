/*
 * Renders GuangyaSourceButton with the stored click callback.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TopBarContent3 implements Function2 {
    public final Function0 $onClick;

    /**
     * The int parameter is ignored.
     */
    public TopBarContent3(int i, Function0 onClick) {
        this.$onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        AddSourceScreenKtKt.GuangyaSourceButton(this.$onClick, (Composer) obj, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}

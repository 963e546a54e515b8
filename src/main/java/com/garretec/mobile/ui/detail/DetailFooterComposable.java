/*
 * Composable lambda that shows DetailScreenKt.ErrorContent for the held AppError with the held
 * Function0 as its click callback. The flag word it passes on is computed from 1, and the
 * constructor's int argument is not stored.
 */
package com.garretec.mobile.ui.detail;

import androidx.compose.runtime.Composer;

import app.media.AppError;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailFooterComposable implements Function2 {
    public final AppError detailItem;
    public final Function0 onClick;

    public DetailFooterComposable(AppError domainError, Function0 function0, int n) {
        this.detailItem = domainError;
        this.onClick = function0;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Integer)object2).intValue();
        int n = b0.L0_2.a(1);
        DetailScreenKt.ErrorContent(this.detailItem, this.onClick, composer, n);
        return O5.F_2.a;
    }
}

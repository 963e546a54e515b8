package com.garretec.mobile.domain.emby;

import app.json.model.ReaderOptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Mode 0 delegates to GetEmbyCategoriesUseCaseKt.configureJson; any other mode only sets enabled
 * on the options.
 */
public final class EmbyCategoryFlagSetter implements Function1 {
    public final int mode;

    public EmbyCategoryFlagSetter(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        ReaderOptions Json = (ReaderOptions) obj;
        switch (i) {
            case 0:
                return GetEmbyCategoriesUseCaseKt.configureJson(Json);
            default:
                Json.enabled = true;
                return Unit.INSTANCE;
        }
    }
}

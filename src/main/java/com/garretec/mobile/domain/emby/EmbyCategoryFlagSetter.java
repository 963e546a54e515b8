package com.garretec.mobile.domain.emby;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonBuilder;

/**
 * Mode 0 is GetEmbyCategoriesUseCaseKt's Json builder block (sets ignoreUnknownKeys); any other
 * mode only sets enabled on the options.
 */
public final class EmbyCategoryFlagSetter implements Function1 {
    public final int mode;

    public EmbyCategoryFlagSetter(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        JsonBuilder Json = (JsonBuilder) obj;
        switch (i) {
            case 0:
                Json.setIgnoreUnknownKeys(true);
                return Unit.INSTANCE;
            default:
                Json.enabled = true;
                return Unit.INSTANCE;
        }
    }
}

/*
 * Returns RankingSectionsCacheEnvelope.childSerializers5's result whenever this no-argument
 * function is invoked.
 */
package com.garretec.mobile.domain.discover;

import kotlin.jvm.functions.Function0;

public final class RankingSectionsCacheFactory implements Function0 {
    @Override
    public final Object invoke() {
        return RankingSectionsCacheEnvelope.childSerializers5();
    }
}

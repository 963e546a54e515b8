/*
 * Returns MdbListSummaryCacheEnvelope.childSerializer's result each time this no-argument function
 * is invoked.
 */
package com.garretec.mobile.domain.discover;

import kotlin.jvm.functions.Function0;

public final class MdbListSummaryCacheFactory implements Function0 {
    @Override
    public final Object invoke() {
        return MdbListSummaryCacheEnvelope.childSerializer();
    }
}

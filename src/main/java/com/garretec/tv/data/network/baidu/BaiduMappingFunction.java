/*
 * Adapts one of two functions to Function1, picked by the constructor argument: variant 0 passes
 * ReaderOptions to BaiduStreamResolver.configureJson, and every other value passes a
 * CaseInsensitiveString to CaseInsensitiveMap.c.
 */
package com.garretec.tv.data.network.baidu;

import io.ktor.util.CaseInsensitiveMap;
import io.ktor.util.CaseInsensitiveString;

import app.json.model.ReaderOptions;

import kotlin.jvm.functions.Function1;

public final class BaiduMappingFunction implements Function1 {
    // Selects which of the bundled function bodies invoke runs
    public final int variant;

    public BaiduMappingFunction(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must match the variant's expected type, otherwise the cast throws
        // ClassCastException.
        switch (this.variant) {
            case 0:
                return BaiduStreamResolver.configureJson((ReaderOptions) obj);
            default:
                CaseInsensitiveString it = (CaseInsensitiveString) obj;
                return CaseInsensitiveMap.c(it);
        }
    }
}

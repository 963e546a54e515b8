package com.garretec.mobile.ui.detail.components;

import org.koin.compose.KoinApplicationKt;
import org.koin.core.scope.Scope;

public final class KoinScopeProvider {
    // Resolves the current Koin scope between two group markers on the composer
    public static Scope currentScope(androidx.compose.runtime.a_2 composer, int groupKey, androidx.compose.runtime.a_2 scopeComposer, int changed, int nextGroupKey) {
        // Order matters: groupKey is passed before the scope lookup and nextGroupKey after it.
        // This method makes no matching closing call.
        composer.N(groupKey);
        Scope scope = KoinApplicationKt.currentKoinScope(scopeComposer, changed);
        composer.N(nextGroupKey);
        return scope;
    }
}

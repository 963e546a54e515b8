/*
 * Both methods look up a DeferralContext in the calling continuation's context. If one is present,
 * reportValue hands it the Long (null allowed) through defer, and reportCompletion calls
 * markResponded. Otherwise nothing happens. Each method returns O5.F_2.a.
 */
package com.garretec.tv.data.scraper.ai;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AIContextUpdater {
    @Nullable
    public static final O5.F_2 reportValue(@Nullable Long l, @NotNull U5.d_2 continuation) {
        DeferralContext deferralContext = (DeferralContext) continuation.getContext().get(DeferralContext.Key);
        if (deferralContext != null) {
            deferralContext.defer(l);
        }
        return O5.F_2.a;
    }

    @Nullable
    public static final O5.F_2 reportCompletion(@NotNull U5.d_2 continuation) {
        DeferralContext deferralContext = (DeferralContext) continuation.getContext().get(DeferralContext.Key);
        if (deferralContext != null) {
            deferralContext.markResponded();
        }
        return O5.F_2.a;
    }
}

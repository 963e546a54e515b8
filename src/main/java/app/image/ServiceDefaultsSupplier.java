/*
 * Returns a value picked by kind: kind 0 turns the lazily loaded decoder service targets into a
 * new list holding one result per target, and the other kinds return static values from
 * GetSuggestionsRequest and KeepUntil.
 */
package app.image;

import loading.LoadState;

import coil3.util.DecoderServiceLoaderTarget;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.KeepUntil;
import org.jellyfin.sdk.model.api.request.GetSuggestionsRequest;

public final class ServiceDefaultsSupplier implements Function0 {
    public final int kind;

    public ServiceDefaultsSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                List<DecoderServiceLoaderTarget> loader = (List) LoadState.lazyTargets.getValue();
                // DecoderPriorityComparator reports every pair as equal and sortedWith is stable,
                // so targets keep their loaded order; an empty list gives an empty result.
                List<DecoderServiceLoaderTarget> sorted = CollectionsKt.sortedWith(loader, new DecoderPriorityComparator<>());
                ArrayList result = new ArrayList();
                for (int i = 0; i < sorted.size(); i++) {
                    result.add(sorted.get(i).a());
                }
                return result;
            case 1:
                return GetSuggestionsRequest.c();
            default:
                return KeepUntil.a();
        }
    }
}

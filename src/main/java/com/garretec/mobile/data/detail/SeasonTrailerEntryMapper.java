/*
 * Calls the static DetailEnrichmentRepository$fetchSeasonTrailers$2.mapEntry on its untyped input,
 * cast to Map.Entry, and returns that call's result as a one-argument function.
 */
package com.garretec.mobile.data.detail;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class SeasonTrailerEntryMapper implements Function1 {
    @Override public final Object invoke(Object input) { return DetailEnrichmentRepository$fetchSeasonTrailers$2.mapEntry((Map.Entry) input); }
}

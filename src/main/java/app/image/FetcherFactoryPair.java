/*
 * Pairs a fetcher factory with the class it serves and, on each invoke, passes a fresh Pair of the
 * two to a collection helper, returning the helper's result.
 */
package app.image;

import base.Pair;

import coil3.fetch.Fetcher;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KClass;

public final class FetcherFactoryPair implements Function0 {
    public final Fetcher.Factory factory;
    public final KClass type;

    public FetcherFactoryPair(Fetcher.Factory factory, KClass type) {
        this.factory = factory;
        this.type = type;
    }

    @Override
    public final Object invoke() {
        return kotlin.collections.r_2.h(new Pair(this.factory, this.type));
    }
}

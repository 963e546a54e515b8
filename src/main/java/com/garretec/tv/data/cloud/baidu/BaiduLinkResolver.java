package com.garretec.tv.data.cloud.baidu;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.sync.MutexKt;

public final class BaiduLinkResolver implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // The resolver's per-key lock factory (locks.computeIfAbsent(cacheKey) { Mutex() }): the
        // cache key is not used, each call makes a new unlocked Mutex.
        return MutexKt.Mutex(false);
    }
}

/*
 * Adapts BaiduCloudDriveStreamResolver.configureJson to a Function1. It casts the argument to
 * ReaderOptions and returns whatever configureJson produces.
 */
package com.garretec.tv.data.cloud.baidu;

import app.json.model.ReaderOptions;

import kotlin.jvm.functions.Function1;

public final class BaiduEntryResolver implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return BaiduCloudDriveStreamResolver.configureJson((ReaderOptions) obj);
    }
}

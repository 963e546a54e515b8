package com.garretec.tv.data.cloud.baidu;

import kotlin.jvm.functions.Function1;

public final class BaiduLinkResolver implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        // Passes the string straight through; an argument of any other type throws
        // ClassCastException.
        return BaiduCloudDriveStreamResolver.createLock((String) obj);
    }
}

/*
 * Passes its argument, cast to String, to EmbyTechInfoMapper.mapName and returns that result.
 */
package com.garretec.mobile.data.emby;

import kotlin.jvm.functions.Function1;

public final class TechInfoNameMapper implements Function1 {
    @Override public final Object invoke(Object input) { return EmbyTechInfoMapper.mapName((String) input); }
}

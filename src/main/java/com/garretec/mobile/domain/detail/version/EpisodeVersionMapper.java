/*
 * Turns a MediaEntity into a function argument by delegating to
 * EpisodeVersionRules.INSTANCE.describeFile.
 */
package com.garretec.mobile.domain.detail.version;

import com.garretec.tv.data.database.entity.MediaEntity;

import kotlin.jvm.functions.Function1;

public final class EpisodeVersionMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return EpisodeVersionRules.INSTANCE.describeFile((MediaEntity) obj);
    }
}

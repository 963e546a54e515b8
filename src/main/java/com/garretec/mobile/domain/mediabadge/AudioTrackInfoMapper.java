/*
 * Maps a MediaTechInfo.AudioTrack to what MediaTechInfo.describeAudioTrack produces for it, as a
 * single-argument function.
 */
package com.garretec.mobile.domain.mediabadge;

import kotlin.jvm.functions.Function1;

public final class AudioTrackInfoMapper implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return MediaTechInfo.describeAudioTrack((MediaTechInfo.AudioTrack) obj);
    }
}

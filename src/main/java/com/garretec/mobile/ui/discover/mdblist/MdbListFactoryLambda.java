/*
 * Returns a value chosen by the switch value fixed at construction: 0 builds
 * MdbListDetailViewModel.createDefault(), and any other value returns RecordingStatus.a().
 */
package com.garretec.mobile.ui.discover.mdblist;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.RecordingStatus;

public final class MdbListFactoryLambda implements Function0 {
    public final int $switch;

    public MdbListFactoryLambda(int $switch) {
        this.$switch = $switch;
    }

    @Override
    public final Object invoke() {
        switch (this.$switch) {
            case 0:
                return MdbListDetailViewModel.createDefault();
            default:
                return RecordingStatus.a();
        }
    }
}

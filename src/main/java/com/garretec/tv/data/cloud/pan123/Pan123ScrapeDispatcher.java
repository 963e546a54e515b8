package com.garretec.tv.data.cloud.pan123;

import io.ktor.network.sockets.DatagramSendChannelKt;

import kotlin.jvm.functions.Function1;

public final class Pan123ScrapeDispatcher implements Function1 {

    public final int classId;

    public Pan123ScrapeDispatcher(int i) {
        this.classId = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Only classId 0 reads the node's name. Every other value, negative ones included, takes the
        // Throwable branch.
        switch (this.classId) {
            case 0:
                return ((Pan123DirectoryNode) obj).getName();
            default:
                return DatagramSendChannelKt.a((Throwable) obj);
        }
    }
}

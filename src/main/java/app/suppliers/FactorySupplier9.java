/*
 * Picks one of four zero-argument static factories by kind and returns its result. Because kind is
 * final and set once in the constructor, an instance calls the same factory on every invoke.
 */
package app.suppliers;

import kotlin.jvm.functions.Function0;

// Several no-argument lambdas merged into one class; kind picks the one to run.
public final class FactorySupplier9 implements Function0 {

    public final int kind;

    public FactorySupplier9(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kinds 0, 1 and 2 each select their own factory. Any other value, including negative
        // ones, falls through to the UserPolicy factory.
        switch (kind) {
            case 0:
                return org.jellyfin.sdk.model.api.request.GetLiveTvChannelsRequest.b();
            case 1:
                return com.garretec.tv.data.network.baidu.dto.BaiduFileListResponse.a();
            case 2:
                return org.jellyfin.sdk.model.api.BaseItemDto.g();
            default:
                return org.jellyfin.sdk.model.api.UserPolicy.d();
        }
    }
}

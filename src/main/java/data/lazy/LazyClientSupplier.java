/*
 * Supplies a value lazily through Function0, where the int kind chosen at construction decides
 * what each invoke builds.
 */
package data.lazy;

import app.network.CallFactoryNetworkClient;

import kotlin.jvm.functions.Function0;

import org.jellyfin.sdk.model.api.PlayQueueUpdate;

public final class LazyClientSupplier implements Function0 {
    public final int kind;

    public LazyClientSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // Kind 0 builds a new CallFactoryNetworkClient around a freshly constructed okhttp3.a_2 on
        // every call; any other kind returns PlayQueueUpdate.e().
        switch (this.kind) {
            case 0:
                okhttp3.a_2 client = new okhttp3.a_2();
                return new CallFactoryNetworkClient(client);
            default:
                return PlayQueueUpdate.e();
        }
    }
}

/*
 * Drains a loader's queue of list producers: invoke runs each queued function, joins the lists
 * they return in order and empties the queue, so a later invoke returns an empty list.
 */
package app.image;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class PendingRequestsFlush implements Function0 {
    public final coil3.a_2 loader;

    public PendingRequestsFlush(coil3.a_2 loader) {
        this.loader = loader;
    }

    @Override
    public final Object invoke() {
        coil3.a_2 flush = this.loader;

        List duplicate = flush.d;

        ArrayList extra = new ArrayList();
        for (int i = 0; i < duplicate.size(); i++) {
            CollectionsKt.addAll(extra, (List) ((Function0) duplicate.get(i)).invoke());
        }

        // Reached only if no producer threw, so a failure keeps the queue unchanged.
        flush.d = EmptyList.INSTANCE;

        return extra;
    }
}

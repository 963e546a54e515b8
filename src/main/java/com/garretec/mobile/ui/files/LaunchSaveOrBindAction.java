/*
 * Callback with two behaviors chosen by mode. Mode 0 starts a DeleteSourceCoroutine for a source
 * entity in the view model's scope; any other mode stores a callback on the target.
 */
package com.garretec.mobile.ui.files;

import com.garretec.tv.data.database.entity.MediaSourceEntity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaunchSaveOrBindAction implements Function0 {
    /**
     * The target and argument are untyped and are cast in invoke according to the mode. A wrong
     * pairing therefore fails with ClassCastException only when the callback is invoked, not when
     * it is built.
     */
    public final Object target;
    public final int mode;
    public final Object argument;

    public LaunchSaveOrBindAction(int i, Object obj, Object obj2) {
        this.mode = i;
        this.target = obj;
        this.argument = obj2;
    }

    // Mode 0 launches the source coroutine in the view model's scope; any other mode stores a callback.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                FilesViewModel2 filesViewModel2 = (FilesViewModel2) this.target;
                MediaSourceEntity mediaSourceEntity = (MediaSourceEntity) this.argument;
                // The view model and the entity are both handed to the new DeleteSourceCoroutine.
                A7.f_2.c(androidx.lifecycle.K_2.a(filesViewModel2), null, null, new DeleteSourceCoroutine(filesViewModel2, mediaSourceEntity, null), 3);
                return Unit.INSTANCE;
            default:
                ((d.l_2) this.target).c = (Function0) this.argument;
                return Unit.INSTANCE;
        }
    }
}

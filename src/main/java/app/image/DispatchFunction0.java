/*
 * Performs one of three actions on a stored target, chosen by kind: drain an executor's queued
 * list producers into one list, flip a boolean Compose state, or step back in navigation when a
 * previous entry exists.
 */
package app.image;

import base.Unit;

import navigation.AppNavController;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavController;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class DispatchFunction0 implements Function0 {
    public final int kind;
    public final Object target;

    public DispatchFunction0(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                coil3.a_2 resolvedExecutor = (coil3.a_2) this.target;

                List tasks = resolvedExecutor.e;

                ArrayList result = new ArrayList();
                // Each queued Function0 must return a List, and the lists are joined in queue
                // order, so producers returning [A] and [B, C] give [A, B, C].
                for (int i = 0; i < tasks.size(); i++) {
                    CollectionsKt.addAll(result, (List) ((Function0) tasks.get(i)).invoke());
                }

                // The queue is cleared only after every producer has run, so a throwing producer
                // leaves it as it was; once it is cleared, a second call returns an empty list.
                resolvedExecutor.e = EmptyList.INSTANCE;
                return result;
            case 1:
                MutableState state = (MutableState) this.target;
                // Unboxing assumes the state holds a non-null Boolean.
                state.setValue(Boolean.valueOf(!((Boolean) state.getValue()).booleanValue()));
                return Unit.INSTANCE;
            default:
                NavController controller = (AppNavController) this.target;
                // Without a previous entry nothing is popped.
                if (controller.getPreviousBackStackEntry() == null) {
                    return Unit.INSTANCE;
                }
                controller.popBackStack();
                return Unit.INSTANCE;
        }
    }
}

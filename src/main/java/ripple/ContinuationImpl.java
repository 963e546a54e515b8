/*
 * Continuation object for the suspending animate method of ArrayDeque2. It stores the resumed
 * result and re-enters animate with itself.
 */
package ripple;

import coroutines.IntrinsicContinuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContinuationImpl extends IntrinsicContinuation {
    public ArrayDeque2 ripple;
    public Object result;
    /**
     * The sign bit of label marks the continuation as resumed, the usual Kotlin suspend
     * state-machine convention.
     */
    public int label;
    public final ArrayDeque2 this$0;

    public ContinuationImpl(ArrayDeque2 arrayDeque2, IntrinsicContinuation intrinsicContinuation) {
        super(intrinsicContinuation);
        this.this$0 = arrayDeque2;
    }

    @Override // coroutines.IntrinsicContinuation
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Passing this back lets animate continue from the stored label and result.
        return this.this$0.animate(this);
    }
}

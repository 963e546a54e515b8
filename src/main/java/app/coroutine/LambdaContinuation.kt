/*
 * Runs a one-argument suspend block as a two-state machine that has no context of its own.
 */
package app.coroutine

import coroutines.BaseContinuationImpl
import runtime.ResultKt
import kotlin.coroutines.Continuation

class LambdaContinuation(
    continuation: Continuation<*>,
    @JvmField val block: (Continuation<Any?>) -> Any?,
) : BaseContinuationImpl(continuation as Continuation<Any?>) {
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        // Label 0 starts the block with this wrapper as its continuation, label 1 returns the
        // block's later result, and any further resume throws.
        return when (label) {
            0 -> {
                label = 1
                ResultKt.throwOnFailure(result)
                block.invoke(this)
            }
            1 -> {
                label = 2
                ResultKt.throwOnFailure(result)
                result
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}

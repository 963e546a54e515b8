/*
 * Runs a receiver block as a two-state machine over a base continuation that has no context.
 */
package app.coroutine

import coroutines.BaseContinuationImpl
import runtime.ResultKt
import kotlin.coroutines.Continuation

class ReceiverContinuation(
    continuation: Continuation<Any?>,
    @JvmField val completion: Continuation<Any?>,
    @JvmField val receiverBlock: (Any?, Continuation<Any?>) -> Any?,
) : BaseContinuationImpl(continuation) {
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        // Label 0 calls the block with the stored completion as its receiver and this wrapper as
        // its continuation. Label 1 returns the resumed result, and label 2 throws.
        return when (label) {
            0 -> {
                label = 1
                ResultKt.throwOnFailure(result)
                receiverBlock.invoke(completion, this)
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

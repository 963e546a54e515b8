/*
 * Context-carrying counterpart of ReceiverContinuation. Its constructor takes receiverBlock before
 * completion, the reverse of that class's order.
 */
package app.coroutine

import coroutines.IntrinsicContinuation
import runtime.ResultKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class ReceiverContinuationWithContext(
    continuation: Continuation<Any?>,
    context: CoroutineContext,
    @JvmField val receiverBlock: (Any?, Continuation<Any?>) -> Any?,
    @JvmField val completion: Continuation<Any?>,
) : IntrinsicContinuation(continuation, context) {
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        // Label 0 invokes receiverBlock with completion first and this wrapper second, and label 1
        // returns the resumed result. The label moves on before the failure check, so a failed
        // resume still advances it.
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

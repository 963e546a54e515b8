/*
 * The same two-state runner for a one-argument block, except that this wrapper keeps the given
 * coroutine context.
 */
package app.coroutine

import coroutines.IntrinsicContinuation
import runtime.ResultKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class LambdaContinuationWithContext(
    continuation: Continuation<*>,
    context: CoroutineContext,
    @JvmField val block: (Continuation<Any?>) -> Any?,
) : IntrinsicContinuation(continuation as Continuation<Any?>, context) {
    @JvmField
    var label = 0

    override fun invokeSuspend(result: Any?): Any? {
        // Label 0 passes this wrapper to the block, label 1 returns the result the block resumes
        // with, and label 2 rejects any further resume.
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

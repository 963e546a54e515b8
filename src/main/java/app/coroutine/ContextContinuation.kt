/*
 * Wraps a continuation together with an explicit coroutine context. Resuming rethrows a failure
 * result and otherwise passes the value through unchanged.
 */
package app.coroutine

import coroutines.IntrinsicContinuation
import runtime.ResultKt
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class ContextContinuation(
    continuation: Continuation<Any?>,
    context: CoroutineContext,
) : IntrinsicContinuation(continuation, context) {

    override fun invokeSuspend(result: Any?): Any? {
        ResultKt.throwOnFailure(result)
        return result
    }
}

/*
 * Context-free wrapper for callers whose context is empty. Resuming rethrows a failure result and
 * otherwise returns it unchanged.
 */
package app.coroutine

import coroutines.BaseContinuationImpl
import runtime.ResultKt
import kotlin.coroutines.Continuation

class EmptyContextContinuation(continuation: Continuation<Any?>) : BaseContinuationImpl(continuation) {

    override fun invokeSuspend(result: Any?): Any? {
        ResultKt.throwOnFailure(result)
        return result
    }
}

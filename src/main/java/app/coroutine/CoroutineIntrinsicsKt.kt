/*
 * Creates and starts continuations for suspend blocks that take a receiver.
 * createCoroutineUnintercepted picks a wrapper from the function's type and the completion's
 * context. intercepted swaps in an IntrinsicContinuation's intercepted form when it has one.
 * invokeSuspended runs a block directly, with a wrapper that matches the caller's context.
 */
package app.coroutine

import coroutines.AbstractContinuation
import coroutines.IntrinsicContinuation
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

fun createCoroutineUnintercepted(
    receiver: Continuation<Any?>,
    completion: Continuation<Any?>,
    function: Function2<Any?, Continuation<Any?>, Any?>,
): Continuation<Any?> {
    // A function that is already an AbstractContinuation builds its own instance, so no wrapper is
    // made.
    if (function is AbstractContinuation) {
        return function.create(receiver, completion)
    }
    val context = completion.context
    if (context === EmptyCoroutineContext) {
        // The receiver goes into the wrapper's completion field, which later becomes the block's
        // first argument.
        return ReceiverContinuation(completion, receiver, function)
    }
    return ReceiverContinuationWithContext(completion, context, function, receiver)
}

fun touchSuspended() {
    val coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED
}

fun intercepted(continuation: Continuation<Any?>): Continuation<Any?> {
    val impl = continuation as? IntrinsicContinuation
    if (impl != null) {
        val interceptedContinuation = impl.intercepted()
        if (interceptedContinuation != null) {
            return interceptedContinuation
        }
    }
    return continuation
}

@PublishedApi
internal fun invokeSuspended(
    function: Function2<Any?, Continuation<Any?>, Any?>,
    receiver: Any?,
    continuation: Continuation<Any?>,
): Any? {
    val context = continuation.context
    val wrapped: AbstractContinuation = if (context === EmptyCoroutineContext) {
        EmptyContextContinuation(continuation)
    } else {
        ContextContinuation(continuation, context)
    }
    return function.invoke(receiver, wrapped)
}

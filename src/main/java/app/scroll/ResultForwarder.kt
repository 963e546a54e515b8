/*
 * Passes each ScrollCaptureCandidate to accept on the inherited field a, cast to DataCallback. Any
 * other type there throws ClassCastException.
 */
package app.scroll

import callbacks.DataCallback

class ResultForwarder(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : kotlin.jvm.internal.a_2(arity, receiver, owner, name, signature, flags), (ScrollCaptureCandidate) -> Unit {

    override fun invoke(candidate: ScrollCaptureCandidate) {
        (a as DataCallback).accept(candidate)
    }
}

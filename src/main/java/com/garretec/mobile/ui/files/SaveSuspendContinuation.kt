/*
 * Holds the saved locals and resume step for FilesViewModel.performSave; the suppressed visibility
 * errors let it extend the standard library's internal ContinuationImpl.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.garretec.mobile.ui.files

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Resumption state of [FilesViewModel.performSave]. */
class SaveSuspendContinuation(
    @JvmField internal val `this$0`: FilesViewModel,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    @JvmField internal var `L$0`: Any? = null
    @JvmField internal var `L$1`: Any? = null
    @JvmField internal var `L$2`: Any? = null
    @JvmField internal var `L$3`: Any? = null
    @JvmField internal var label: Int = 0
    @JvmField internal var result: Result<Any?> = Result.success(null)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // OR keeps the step index in the low bits and sets the sign bit, so label 2 becomes
        // Int.MIN_VALUE + 2 before performSave is re-entered with this continuation.
        label = label or Int.MIN_VALUE
        return `this$0`.performSave(null, null, this)
    }
}

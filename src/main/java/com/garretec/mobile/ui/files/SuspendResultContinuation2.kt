/*
 * Holds one saved int, one saved object and the resume step for PlexImportRunner.runImport,
 * extending the standard library's internal ContinuationImpl under suppressed visibility checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.garretec.mobile.ui.files

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/** Resumption state of [PlexImportRunner.runImport]. */
class SuspendResultContinuation2(
    @JvmField internal val `this$0`: PlexImportRunner,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    @JvmField internal var `I$0`: Int = 0
    @JvmField internal var `L$0`: Any? = null
    @JvmField internal var label: Int = 0
    @JvmField internal var result: Result<Any?> = Result.success(null)

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // runImport is called on PlexImportRunner with the runner passed explicitly, null in the
        // argument slot, and this continuation to resume from.
        return PlexImportRunner.runImport(`this$0`, null, this)
    }
}

/*
 * When run as a coroutine block, copies the edit data from the current add-source state into the
 * form fields in one pass and leaves the password blank. Nothing changes when there is no edit
 * data.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

class PrefillServerFormLambda(
    val state: State<AddEmbySourceUiState>,
    private val displayName: MutableState<String>,
    val protocol: MutableState<String>,
    private val host: MutableState<String>,
    private val port: MutableState<String>,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    completion: Continuation<Any?>
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * This is never changed, because the body has no suspension point.
     */
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        PrefillServerFormLambda(
            state, displayName, protocol, host, port, username, password, completion as Continuation<Any?>
        )

    /**
     * Builds a fresh instance bound to the given continuation and runs the body directly, which
     * returns Unit.
     */
    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as PrefillServerFormLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The body can only run from state 0, so any other label rejects the resume.
        if(label != 0) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        result.getOrThrow()
        // Reads the state value when the block runs, not when it is constructed.
        val data = state.value.editData
        if(data != null) {
            displayName.value = data.displayName
            protocol.value = data.protocol
            host.value = data.host
            port.value = data.port
            username.value = data.username
            // The password is cleared instead of copied, so an edit starts with an empty password
            // field.
            password.value = ""
        }
        return Unit
    }
}

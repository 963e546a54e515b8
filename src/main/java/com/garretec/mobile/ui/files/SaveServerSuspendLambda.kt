/*
 * Saves the chosen server as a source through the view model from a coroutine block. It passes the
 * primary connection URL, the name, the machine identifier and every known connection URL. State 0
 * gathers these arguments and calls the suspending save. State 1 resumes after that call and
 * rethrows any failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.garretec.mobile.ui.files

import com.garretec.mobile.data.plex.PlexServerInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope

class SaveServerSuspendLambda(
    private val viewModel: PlexSourceViewModel,
    private val server: PlexServerInfo,
    private val displayName: String,
    completion: Continuation<Any?>
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    private var label = 0

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        SaveServerSuspendLambda(viewModel, server, displayName, completion as Continuation<Any?>)

    override fun invoke(p1: CoroutineScope, p2: Continuation<Unit>): Any? =
        (create(p1, p2) as SaveServerSuspendLambda).invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()
                // A primary connection with no URI gives an empty base URL instead of null.
                // Connections without a URI are left out of the list.
                val baseUrl = server.connection.uri ?: ""
                val serverName = server.name
                val machineId = server.machineIdentifier
                val urls = server.allConnections.mapNotNull { it.uri }
                // The display name is passed in the fifth argument of saveSource.
                val token = displayName
                // Set before the call so that a resume after suspension takes branch 1.
                label = 1
                if (viewModel.saveSource(baseUrl, serverName, machineId, urls, token, this)
                    == COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // Resumed after saveSource suspended
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}

/*
 * Single function object whose behavior is fixed by kind at construction: 0 writes the String
 * argument into the payload MutableState and returns Unit, 1 runs EpisodeLockDao_Impl.queryById
 * with the payload and the argument connection, and any other kind calls EngineMain.a. Payload and
 * argument must match the chosen branch's casts, or a ClassCastException is thrown.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState
import androidx.sqlite.SQLiteConnection
import com.garretec.tv.data.database.dao.EpisodeLockDao_Impl
import io.ktor.server.cio.CIOApplicationEngine
import io.ktor.server.cio.EngineMain
import io.ktor.server.engine.CommandLineConfig

private class DispatchLambda(private val kind: Int, private val payload: Any?) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(it: Any?): Any? {
        return when (kind) {
            0 -> {
                val newValue = it as String
                (payload as MutableState<String>).value = newValue
                Unit
            }
            1 -> EpisodeLockDao_Impl.queryById(payload as String, it as SQLiteConnection)
            else -> EngineMain.a(payload as CommandLineConfig, it as CIOApplicationEngine.Configuration)
        }
    }
}

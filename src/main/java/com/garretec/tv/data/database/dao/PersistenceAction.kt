/*
 * Wraps two different one-argument calls in one function type and picks between them by kind each
 * time invoke runs. Receiver and argument are fixed at construction and cast only on invocation,
 * so a mismatched kind or argument type throws ClassCastException.
 */
package com.garretec.tv.data.database.dao

import androidx.sqlite.SQLiteConnection

import com.garretec.tv.data.database.entity.SemanticCacheEntity

import io.ktor.util.BufferViewJvmKt

import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel

import kotlin.jvm.internal.z_2

// Shared function object: kind 0 writes a semantic cache entity on a connection, any other kind reads a channel into a buffer
class PersistenceAction(
    @JvmField val kind: Int,
    @JvmField val receiver: Any?,
    @JvmField val argument: Any?
) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            // Returns whatever writeEntity returns for the given DAO, entity and connection.
            0 -> {
                val connection = input as SQLiteConnection
                SemanticCacheDao_Impl.writeEntity(
                    receiver as SemanticCacheDao_Impl,
                    argument as SemanticCacheEntity,
                    connection
                )
            }
            else -> {
                // Passes receiver, channel and buffer to b and returns its result.
                val channel = argument as ReadableByteChannel
                val buffer = input as ByteBuffer
                BufferViewJvmKt.b(receiver as z_2, channel, buffer)
            }
        }
    }
}

/*
 * Wraps two lookups as no-argument functions returning Any?: the login state from
 * GarretecAuthRepository, which is resolved again on each call, and the result of FileChannelsKt.a
 * on a fixed file.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.garretec.GarretecAuthRepository
import io.ktor.util.cio.FileChannelsKt
import java.io.File
import org.koin.core.scope.Scope

class LoginStateProvider(
    private val scope: Scope
) : () -> Any? {
    override fun invoke(): Any? {
        return scope.get<GarretecAuthRepository>().isLoggedIn()
    }
}

class FileChannelProvider(
    private val file: File
) : () -> Any? {
    override fun invoke(): Any? {
        return FileChannelsKt.a(file)
    }
}

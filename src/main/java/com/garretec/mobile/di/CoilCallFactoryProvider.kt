/*
 * Resolves, on every invoke, the dependency registered as OkHttpClient under the coilOkHttpClient
 * qualifier and returns it as Coil's Call.Factory.
 */
package com.garretec.mobile.di

import kotlin.jvm.functions.Function0
import okhttp3.Call
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class CoilCallFactoryProvider(
    val scope: Scope,
) : Function0<Call.Factory> {
    override fun invoke(): Call.Factory {
        return scope.get<Call.Factory>(OkHttpClient::class, named("coilOkHttpClient"), null)
    }
}

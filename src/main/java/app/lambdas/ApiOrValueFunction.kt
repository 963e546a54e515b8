/*
 * Implements two Function2 bodies chosen by kind. Kind 0 ignores the first argument and returns
 * the a field of the second, cast to h1.n_2.a_2. Every other kind treats the first argument as a
 * Koin Scope and builds a Retrofit implementation of the imported auth API interface.
 */
package app.lambdas

import com.garretec.mobile.data.garretec.GarretecAuthApi
import kotlin.jvm.functions.Function2
import okhttp3.OkHttpClient
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Two-argument lambdas sharing one class; [kind] selects the body that runs.
 */
class ApiOrValueFunction(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
            0 -> {
                (p2 as h1.n_2.a_2).a
            }
            else -> {
                // Any kind other than 0 lands here, so the first argument must be a Koin Scope or
                // the cast throws ClassCastException.
                val scope = p1 as Scope
                val builder = Retrofit.Builder().baseUrl("https://api.backend.example/")
                // The OkHttpClient is looked up by this named qualifier, so it must match the name
                // the client was registered under in Koin, or resolution fails.
                val qualifier: StringQualifier = named("garretecServerOkHttpClient")
                builder
                    .client(scope.get<OkHttpClient>(OkHttpClient::class, qualifier, null))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(GarretecAuthApi::class.java)
            }
        }
    }
}

/*
 * With `$id` 0, builds an OkHttpClient from an HttpLoggingInterceptor that logs nothing and
 * redacts six credential headers, followed by OkHttpLoggingInterceptor and
 * ApiKeyRotationInterceptor. It also applies three duration settings of 10, 15 and 15 seconds. Any
 * other `$id` treats the arguments as a Composer and a change mask and passes a loaded string
 * resource to C5_2.b.
 */
package com.garretec.mobile.di

import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resources.StringIds
import uiresources.StringResourceLoader

class OkHttpClientFactory(@JvmField val `$id`: Int) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (`$id`) {
      0 -> {
        val viewModel: Scope = p1 as Scope
        val it: ParametersHolder = p2 as ParametersHolder
        val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
        // Level NONE means this interceptor writes no log lines. The redacted headers only matter
        // if the level is raised; their values are then masked in the output.
        logging.level = HttpLoggingInterceptor.Level.NONE
        logging.redactHeader("Authorization")
        logging.redactHeader("Api-Key")
        logging.redactHeader("X-Auth-Token")
        logging.redactHeader("X-Emby-Token")
        logging.redactHeader("access_token")
        logging.redactHeader("trakt-api-key")
        val loggingInterceptor: OkHttpLoggingInterceptor = OkHttpLoggingInterceptor()
        val apiKeyInterceptor: ApiKeyRotationInterceptor = ApiKeyRotationInterceptor()
        val builder = OkHttpClient.Builder()
        // The three interceptors are handed to a in this order: the HttpLoggingInterceptor first,
        // then OkHttpLoggingInterceptor, then ApiKeyRotationInterceptor.
        builder.a(logging)
        builder.a(loggingInterceptor)
        builder.a(apiKeyInterceptor)
        builder.b(10L, TimeUnit.SECONDS)
        builder.d(15L, TimeUnit.SECONDS)
        builder.f(15L, TimeUnit.SECONDS)
        return OkHttpClient(builder)
      }
      else -> {
        val composer: Composer = p1 as Composer
        val `$changed`: Int = p2 as Int
        if (composer.D(`$changed` and 1, (`$changed` and 3) != 2)) {
          C5_2.b(StringResourceLoader.load(composer, StringIds.pan123_add_source_title), null, 0L, 0L, null, null,
              0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
        } else {
          composer.x()
        }
        return Unit
      }
    }
  }
}

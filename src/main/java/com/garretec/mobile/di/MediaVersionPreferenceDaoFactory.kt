/*
 * Picks a role by `$id`. With 0 it returns the media version preference DAO from the AppDatabase
 * in the Koin scope. With 1 it casts the arguments to a Composer and an Int change mask and passes
 * a fixed string literal to C5_2.b. Any other value returns true and ignores both arguments.
 */
package com.garretec.mobile.di

import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.tv.data.database.AppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaVersionPreferenceDaoFactory(
  @JvmField val `$id`: Int,
) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (`$id`) {
      0 -> {
        val viewModel: Scope = p1 as Scope
        val it: ParametersHolder = p2 as ParametersHolder
        return viewModel.get<AppDatabase>().mediaVersionPreferenceDao()
      }
      1 -> {
        val composer: Composer = p1 as Composer
        val `$changed`: Int = p2 as Int
        // For `$changed` = 2 the second argument to D is false, because 2 and 3 equals 2. When D
        // returns false, composer.x() runs in place of C5_2.b.
        if (composer.D(`$changed` and 1, (`$changed` and 3) != 2)) {
          C5_2.b("\u60a8\u8f93\u5165\u7684\u662f http:// \u5730\u5740\uff0c\u5c40\u57df\u7f51\u660e\u6587\u4f20\u8f93\uff0ctoken \u53ef\u80fd\u88ab\u540c\u7f51\u6bb5\u6293\u5305\u3002plex.direct \u7684 https \u8fde\u63a5\u5df2\u4f18\u5148\u63a2\u6d3b\u3002\u662f\u5426\u7ee7\u7eed\uff1f",
              null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
              131070)
        } else {
          composer.x()
        }
        return Unit
      }
      else -> return true
    }
  }
}

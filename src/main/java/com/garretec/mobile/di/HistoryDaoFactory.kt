/*
 * Picks a role by `$id`. With 0 it returns the history DAO from the AppDatabase held in the Koin
 * scope. With 1 it passes a fixed string literal to C5_2.b during composition. Any other value
 * returns true without reading the arguments.
 */
package com.garretec.mobile.di

import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.tv.data.database.AppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class HistoryDaoFactory(@JvmField val `$id`: Int) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (`$id`) {
      0 -> {
        val viewModel: Scope = p1 as Scope
        val it: ParametersHolder = p2 as ParametersHolder
        return viewModel.get<AppDatabase>().historyDao()
      }
      1 -> {
        val composer: Composer = p1 as Composer
        val `$changed`: Int = p2 as Int
        // When this check fails, composer.x() runs instead and C5_2.b is not called.
        if (composer.D(`$changed` and 1, (`$changed` and 3) != 2)) {
          C5_2.b("\u5b89\u5168\u63d0\u793a", null, 0L, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0,
              null, composer, 6, 0, 131070)
        } else {
          composer.x()
        }
        return Unit
      }
      else -> return true
    }
  }
}

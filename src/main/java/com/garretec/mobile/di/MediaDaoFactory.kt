/*
 * With `$id` 0, looks up the AppDatabase in the Koin scope and returns its media DAO. Any other
 * `$id` returns true without touching either argument.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.database.AppDatabase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MediaDaoFactory(@JvmField val `$id`: Int) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (`$id`) {
      0 -> {
        val scope: Scope = p1 as Scope
        val it: ParametersHolder = p2 as ParametersHolder
        return scope.get<AppDatabase>().mediaDao()
      }
      else -> return true
    }
  }
}

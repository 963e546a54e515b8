/*
 * Serves two roles chosen by the `$id` given at construction. With 0 it builds a
 * BaiduStreamResolver from the BaiduPanApi and BaiduTokenManager in the Koin scope. Any other
 * value treats the arguments as a Composer and a change mask and passes a loaded string resource
 * to C5_2.b. Each branch casts p1 and p2, so wrong argument types throw ClassCastException.
 */
package com.garretec.mobile.di

import androidx.compose.material3.C5_2
import androidx.compose.runtime.Composer
import com.garretec.tv.data.network.baidu.BaiduPanApi
import com.garretec.tv.data.network.baidu.BaiduStreamResolver
import com.garretec.tv.data.repository.BaiduTokenManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resources.StringIds
import uiresources.StringResourceLoader

class BaiduStreamResolverFactory(@JvmField val `$id`: Int) : Function2<Any?, Any?, Any?> {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (`$id`) {
      0 -> {
        val viewModel: Scope = p1 as Scope
        val it: ParametersHolder = p2 as ParametersHolder
        return BaiduStreamResolver(viewModel.get<BaiduPanApi>(), viewModel.get<BaiduTokenManager>())
      }
      else -> {
        val composer: Composer = p1 as Composer
        val `$changed`: Int = p2 as Int
        // D receives bit 0 of `$changed` and whether its low two bits differ from 2. For
        // `$changed` = 2 that second argument is false.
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

/*
 * Each invoke constructs a new SubtitleViewModel with no arguments and takes nothing from the
 * scope or params, so whether one instance is shared depends on how this definition is registered.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.player.subtitle.SubtitleViewModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// 提供字幕 ViewModel 单例。
internal class SubtitleViewModelDefinition : Function2<Scope, ParametersHolder, SubtitleViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SubtitleViewModel {
        return SubtitleViewModel()
    }
}

// 服务器地址输入框的标签。
internal val serverAddressLabel: @Composable () -> Unit = {
    Text("\u670d\u52a1\u5668\u5730\u5740")
}

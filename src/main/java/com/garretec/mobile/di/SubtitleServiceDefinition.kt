/*
 * Koin definition that builds SubtitleService from the a_2 instance resolved in the scope and from
 * a new SubtitleServiceHook, created with the argument 1 on each invocation.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.subtitle.SubtitleService
import kotlin.jvm.functions.Function2
import okhttp3.a_2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import shared.SubtitleServiceHook

// 提供字幕服务单例。
internal class SubtitleServiceDefinition : Function2<Scope, ParametersHolder, SubtitleService> {
    override fun invoke(scope: Scope, params: ParametersHolder): SubtitleService {
        return SubtitleService(scope.get<a_2>(), SubtitleServiceHook(1))
    }
}

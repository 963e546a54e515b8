/*
 * The captured value's type depends on kind: a Koin Scope for mode 0, a
 * MutableState<FileBrowserUiState> otherwise, so a mismatched pair fails with ClassCastException
 * on first invoke. The title mode reads state.value during composition, so title and path follow
 * state changes. EMBY sources take both lines from the breadcrumb list, while other sources use
 * sourceName and currentPath.
 */
package com.garretec.mobile.di

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.L5_2
import androidx.compose.material3.M5_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.ui.allmedia.primaryAccent
import com.garretec.mobile.ui.files.FileBrowserUiState
import com.garretec.mobile.ui.theme.AppTheme
import com.garretec.tv.data.database.entity.SourceType
import kotlin.collections.A_2
import kotlin.jvm.functions.Function2
import kotlin.text.x_2
import org.koin.core.parameter.parametersOf
import org.koin.core.scope.Scope

// kind 0：按服务器地址和会话 ID 从 Koin 获取 PlexApi；其他：文件浏览页的标题栏
class PlexSourceLambda(@JvmField val kind: Int, @JvmField val captured: Any) : Function2<Any?, Any?, Any?> {
	override fun invoke(p1: Any?, p2: Any?): Any? {
		when (kind) {
			0 -> {
				val serverUrl = p1 as String
				val sid = p2 as String
				// parametersOf passes the server URL and then the session ID, so the PlexApi
				// definition must read them in that order.
				return (captured as Scope).get<PlexApi>(PlexApi::class, null) { parametersOf(serverUrl, sid) }
			}

			else -> {
				val content: @Composable () -> Unit = {
				    @Suppress("UNCHECKED_CAST")
				    val state = captured as MutableState<FileBrowserUiState>

				    // 标题：源名称
				    val sourceName = if (state.value.sourceType == SourceType.EMBY) {
				        // For EMBY the title is A_2.Y applied to the breadcrumbs, with sourceName
				        // used whenever that result is null.
				        A_2.Y(state.value.breadcrumbPath) ?: state.value.sourceName
				    } else {
				        state.value.sourceName
				    }

				    // 副标题：路径信息
				    val pathText = if (state.value.sourceType == SourceType.EMBY) {
				        // Emby: 面包屑多于一级时显示完整路径
				        val breadcrumbs = state.value.breadcrumbPath.takeIf { it.size > 1 }
				        // For example, breadcrumbs [Movies, 2020] give "Movies/2020", while a
				        // one-entry list gives null and only the title is shown.
				        breadcrumbs?.joinToString("/")
				    } else {
				        // 其他类型：根路径不显示
				        if (state.value.currentPath == "/") null
				        else x_2.Q(state.value.currentPath, "/")
				    }

				    if (!pathText.isNullOrEmpty()) {
				        // The two-line layout appears only when pathText is non-null and
				        // non-empty, which includes every non-root path for non-EMBY sources.
				        Column {
				            Text(
				                text = sourceName,
				                color = AppTheme.primaryAccent
				            )
				            // 路径
				            Text(
				                text = pathText,
				                color = AppTheme.colors.textSecondary,
				                style = (M5_2.a_5.current as L5_2).l
				            )
				        }
				    } else {
				        Text(
				            text = sourceName,
				            color = AppTheme.primaryAccent
				        )
				    }
				}
				// 组合 lambda 在 JVM 上以 (Composer, Int) 形式调用
				@Suppress("UNCHECKED_CAST")
				(content as (Composer, Int) -> Unit).invoke(p1 as Composer, p2 as Int)
				// Returns Unit so this branch still yields a value for Function2's Any? result.
				return Unit
			}

		}
	}
}

/*
 * Selects behavior by kind. Mode 0 is a Koin definition that returns a SimklService created by
 * Retrofit, using the scope's OkHttpClient and Gson conversion. Any other kind renders a fixed
 * dialog title as a composable and expects a Composer and an Int as its arguments.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.garretec.tv.data.api.SimklService
import kotlin.jvm.functions.Function2
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// kind 0：Koin 中创建 SimklService；其他：导入范围对话框的标题
class SimklServiceOrImportRangeLambda(@JvmField val kind: Int) : Function2<Any?, Any?, Any?> {
	override fun invoke(p1: Any?, p2: Any?): Any? {
		when (kind) {
			0 -> {
				val scope = p1 as Scope
				val holder = p2 as ParametersHolder
				// Each call builds a new Retrofit instance. The base URL ends in a slash, which
				// Retrofit needs to resolve relative endpoint paths.
				return Retrofit.Builder()
			                    .baseUrl("https://api.simkl.com/")
			                    .client(scope.get(OkHttpClient::class, null, null))
			                    .addConverterFactory(GsonConverterFactory.create())
			                    .build()
			                    .create(SimklService::class.java)
			}

			else -> {
				val content: @Composable () -> Unit = {
				    Text("选择导入范围")
				}
				// 组合 lambda 在 JVM 上以 (Composer, Int) 形式调用
				@Suppress("UNCHECKED_CAST")
				(content as (Composer, Int) -> Unit).invoke(p1 as Composer, p2 as Int)
				// Returns Unit so the composable branch still satisfies the Any? return type.
				return Unit
			}

		}
	}
}

/*
 * Koin definition function that casts its arguments to Scope and ParametersHolder, resolves a
 * BaiduPanRepository from the scope and returns a new BaiduCloudDriveProvider built on it.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.cloud.baidu.BaiduCloudDriveProvider
import com.garretec.tv.data.repository.BaiduPanRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BaiduCloudDriveProviderFactory : Function2<Any?, Any?, Any?> {
	override fun invoke(p1: Any?, p2: Any?): Any? {
		val scope = p1 as Scope
		val holder = p2 as ParametersHolder
		return BaiduCloudDriveProvider(
		    scope.get(BaiduPanRepository::class, null, null)
		)
	}
}

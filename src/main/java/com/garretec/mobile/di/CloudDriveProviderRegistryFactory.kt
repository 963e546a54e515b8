/*
 * Koin definition function that builds a CloudDriveProviderRegistry from the Baidu, GuangYa and
 * Pan123 providers, each resolved from the scope and passed in that fixed list order.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.cloud.CloudDriveProvider
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.cloud.baidu.BaiduCloudDriveProvider
import com.garretec.tv.data.cloud.guangya.GuangYaCloudDriveProvider
import com.garretec.tv.data.cloud.pan123.Pan123CloudDriveProvider
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CloudDriveProviderRegistryFactory : Function2<Any?, Any?, Any?> {
	override fun invoke(p1: Any?, p2: Any?): Any? {
		// A non-Scope first argument fails here with ClassCastException before any provider is
		// resolved.
		val scope = p1 as Scope
		val holder = p2 as ParametersHolder
		return CloudDriveProviderRegistry(
		    listOf<CloudDriveProvider>(
		        scope.get(BaiduCloudDriveProvider::class, null, null),
		        scope.get(GuangYaCloudDriveProvider::class, null, null),
		        scope.get(Pan123CloudDriveProvider::class, null, null)
		    )
		)
	}
}

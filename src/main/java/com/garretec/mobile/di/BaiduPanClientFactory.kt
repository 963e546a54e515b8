/*
 * Builds a BaiduPanApiClient from the app context and the scope's BaiduTokenManager, then returns
 * only the OkHttpClient it creates, typed as Any; the API client itself is not kept.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.network.baidu.BaiduPanApiClient
import com.garretec.tv.data.repository.BaiduTokenManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BaiduPanClientFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any {
        val manager = scope.get<BaiduTokenManager>()
        return BaiduPanApiClient(
            scope.androidContext(),
            manager,
            "YOUR_BAIDU_APP_KEY",
            "YOUR_BAIDU_SECRET_KEY"
        ).createOkHttpClient()
    }
}

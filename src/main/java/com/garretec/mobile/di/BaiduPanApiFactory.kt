package com.garretec.mobile.di

import com.garretec.tv.data.network.baidu.BaiduPanApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class BaiduPanApiFactory : Function2<Scope, ParametersHolder, BaiduPanApi> {
  public override fun invoke(scope: Scope, it: ParametersHolder): BaiduPanApi =
      Retrofit.Builder().baseUrl("https://pan.baidu.com/").client(scope.get(named("baiduOkHttpClient")))
      .addConverterFactory(GsonConverterFactory.create()).build().create(BaiduPanApi::class.java)
}

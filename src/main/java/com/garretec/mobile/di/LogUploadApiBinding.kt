/*
 * Builds the single Retrofit LogUploadApi on the named server client with a Gson converter, plus a
 * composable label for the HTTPS protocol option.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.data.log.LogUploadApi
import okhttp3.OkHttpClient
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Single
fun logUploadApi(
    @Named("garretecServerOkHttpClient") okHttpClient: OkHttpClient,
): LogUploadApi {
    // Unlike the feedback API, this passes the base client through unchanged, so uploads are
    // bounded by that client's own timeouts.
    return Retrofit.Builder()
        .baseUrl("https://backend.example/")
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LogUploadApi::class.java)
}

internal val addSourceProtocolHttpsLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.add_source_protocol_https))
}

/*
 * Builds the single Retrofit FeedbackApi on the named server OkHttpClient with a Gson converter,
 * and holds a composable label for the add-source host string.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.data.log.FeedbackApi
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.annotation.Named
import org.koin.core.annotation.Single
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Single
fun feedbackApi(
    @Named("garretecServerOkHttpClient") okHttpClient: OkHttpClient,
): FeedbackApi {
    // newBuilder shares the base client's connection pool and interceptors but raises read and
    // write timeouts to 90 seconds, so long feedback requests are not cut off while other users of
    // the base client keep its limits.
    val feedbackClient =
        okHttpClient.newBuilder()
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .build()
    return Retrofit.Builder()
        .baseUrl("https://backend.example/")
        .client(feedbackClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(FeedbackApi::class.java)
}

internal val addSourceHostLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.add_source_host))
}

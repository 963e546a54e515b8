/*
 * Retrofit interface fetching runtime keys from the app endpoint as a RuntimeKeysResponse.
 */
package com.garretec.mobile.data.garretec

import com.garretec.mobile.data.garretec.model.RuntimeKeysResponse
import retrofit2.http.GET

interface RuntimeKeysApi {
    @GET("api/app/runtime-keys")
    suspend fun getRuntimeKeys(): RuntimeKeysResponse
}

/*
 * Retrofit interface for account endpoints: verification and reset codes, registration, login,
 * token refresh, logout, password reset and change, profile, and favorites. Each suspend method
 * maps to one HTTP call on a path relative to the client's base URL, with its request object sent
 * as the converted body. None returns a Response wrapper, so Retrofit raises a non-2xx reply as an
 * exception and callers handle errors that way.
 */
package com.garretec.mobile.data.garretec

import com.garretec.mobile.data.garretec.model.AuthResponse
import com.garretec.mobile.data.garretec.model.ChangePasswordRequest
import com.garretec.mobile.data.garretec.model.FavoriteCheckResponse
import com.garretec.mobile.data.garretec.model.FavoriteListResponse
import com.garretec.mobile.data.garretec.model.FavoriteRequest
import com.garretec.mobile.data.garretec.model.FavoriteToggleResponse
import com.garretec.mobile.data.garretec.model.LoginRequest
import com.garretec.mobile.data.garretec.model.LogoutRequest
import com.garretec.mobile.data.garretec.model.RefreshTokenRequest
import com.garretec.mobile.data.garretec.model.RegisterRequest
import com.garretec.mobile.data.garretec.model.ResetPasswordRequest
import com.garretec.mobile.data.garretec.model.SendCodeRequest
import com.garretec.mobile.data.garretec.model.SendCodeResponse
import com.garretec.mobile.data.garretec.model.TokenResponse
import com.garretec.mobile.data.garretec.model.User
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface GarretecAuthApi {
    @POST("api/auth/send-verification-code")
    suspend fun sendVerificationCode(@Body req: SendCodeRequest): SendCodeResponse

    @POST("api/auth/send-reset-code")
    suspend fun sendResetCode(@Body req: SendCodeRequest): SendCodeResponse

    @POST("api/auth/register")
    suspend fun register(@Body req: RegisterRequest): AuthResponse

    @POST("api/auth/login")
    suspend fun login(@Body req: LoginRequest): AuthResponse

    /**
     * Takes a refresh token in the request body and returns a TokenResponse rather than a full
     * AuthResponse.
     */
    @POST("api/auth/refresh-token")
    suspend fun refreshToken(@Body req: RefreshTokenRequest): TokenResponse

    /**
     * logout and resetPassword return no body; only the HTTP status matters, and a failed status
     * is raised as an exception.
     */
    @POST("api/auth/logout")
    suspend fun logout(@Body req: LogoutRequest)

    @POST("api/auth/reset-password")
    suspend fun resetPassword(@Body req: ResetPasswordRequest)

    @GET("api/user/profile")
    suspend fun getProfile(): User

    /**
     * Profile updates are sent as a loose string map, so any field names the server accepts go
     * through without a typed model.
     */
    @PUT("api/user/profile")
    suspend fun updateProfile(@Body body: Map<String, String>): User

    @PUT("api/user/password")
    suspend fun changePassword(@Body req: ChangePasswordRequest)

    @GET("api/user/favorites")
    suspend fun getFavorites(): FavoriteListResponse

    @POST("api/user/favorites")
    suspend fun toggleFavorite(@Body request: FavoriteRequest): FavoriteToggleResponse

    @GET("api/user/favorites/check")
    suspend fun checkFavorite(
        @Query("tmdbId") tmdbId: Int,
        @Query("mediaType") mediaType: String,
    ): FavoriteCheckResponse
}

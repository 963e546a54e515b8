/*
 * Retrofit interface for membership status, plans, feature rules and checks, and order history. It
 * also covers the payment order lifecycle: listing channels, creating orders, refreshing pay
 * parameters, polling status, cancelling, and verifying Google Play purchases. Methods typed with
 * a plain model throw on a non-2xx reply. Those wrapping Response or ResponseBody hand the status
 * and raw bytes to the caller to inspect.
 */
package com.garretec.mobile.data.garretec

import com.garretec.mobile.data.garretec.model.CreateMembershipOrderRequest
import com.garretec.mobile.data.garretec.model.FeatureAccess
import com.garretec.mobile.data.garretec.model.FeatureCheckRequest
import com.garretec.mobile.data.garretec.model.FeatureRule
import com.garretec.mobile.data.garretec.model.FeatureTouchRequest
import com.garretec.mobile.data.garretec.model.MembershipOrder
import com.garretec.mobile.data.garretec.model.MembershipPlan
import com.garretec.mobile.data.garretec.model.MembershipStatus
import com.garretec.mobile.data.garretec.model.PaymentChannelsResponse
import com.garretec.mobile.data.garretec.model.PaymentOrderStatus
import com.garretec.mobile.data.garretec.model.VerifyGooglePlayPurchaseRequest
import com.garretec.mobile.data.garretec.model.VerifyGooglePlayPurchaseResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface GarretecMembershipApi {
    @GET("api/membership/status")
    suspend fun getStatus(): MembershipStatus

    @GET("api/membership/plans")
    suspend fun getPlans(): List<MembershipPlan>

    @GET("api/membership/features")
    suspend fun getFeatureRules(): List<FeatureRule>

    /**
     * A feature can be checked by key alone through the GET below, or here with a request body
     * carrying extra context.
     */
    @POST("api/membership/features/check")
    suspend fun checkFeatureWithContext(@Body request: FeatureCheckRequest): FeatureAccess

    @GET("api/membership/features/{featureKey}")
    suspend fun checkFeature(@Path("featureKey") featureKey: String): FeatureAccess

    /**
     * Reporting a feature touch also returns the resulting FeatureAccess.
     */
    @POST("api/membership/feature-touches")
    suspend fun reportFeatureTouch(@Body request: FeatureTouchRequest): FeatureAccess

    @GET("api/membership/orders")
    suspend fun getOrders(): List<MembershipOrder>

    @GET("api/payment/channels")
    suspend fun getPaymentChannels(): Response<PaymentChannelsResponse>

    /**
     * The raw ResponseBody is left for the caller to parse; createOrder in this package reads it
     * with readPaymentParams.
     */
    @POST("api/payment/orders")
    suspend fun createOrder(@Body request: CreateMembershipOrderRequest): Response<ResponseBody>

    @POST("api/payment/orders/{orderNo}/pay-params")
    suspend fun refreshPaymentParams(@Path("orderNo") orderNo: String): Response<ResponseBody>

    /**
     * Order status comes back as a parsed model, unlike the create, refresh and cancel calls.
     */
    @GET("api/payment/orders/{orderNo}")
    suspend fun getOrderStatus(@Path("orderNo") orderNo: String): PaymentOrderStatus

    @POST("api/payment/orders/{orderNo}/cancel")
    suspend fun cancelOrder(@Path("orderNo") orderNo: String): Response<ResponseBody>

    @POST("api/payment/google-play/verify")
    suspend fun verifyGooglePlayPurchase(
        @Body request: VerifyGooglePlayPurchaseRequest,
    ): VerifyGooglePlayPurchaseResponse
}

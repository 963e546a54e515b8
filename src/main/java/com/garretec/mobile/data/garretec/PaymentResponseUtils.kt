/*
 * Validates the JSON answer to an order-creation request and turns it into a
 * CreateMembershipOrderResponse, or throws InvalidPaymentParamsException. Every field is read
 * leniently through getStringOrNull or runCatching, so malformed values become null and are
 * rejected by one combined check rather than surfacing as Gson exceptions. The error-code set and
 * the order-number pattern are exposed to other code through internal getters.
 */
package com.garretec.mobile.data.garretec

import com.google.gson.JsonObject
import com.garretec.mobile.data.garretec.model.CreateMembershipOrderResponse
import timber.log.Timber

// ── Payment-DTO parsing helpers ──────────────────────────────────────────────────

private val PAYMENT_ERROR_CODES = setOf(
    "payment_order_pending",
    "multiple_pending_orders",
    "order_already_paid",
    "order_closed",
    "order_refunded",
    "order_expired",
    "order_not_payable",
    "payment_confirmation_pending",
    "payment_configuration_error",
    "payment_channel_unavailable",
    "payment_create_unknown",
    "payment_create_rejected",
    "unsupported_payment_channel",
)

/**
 * Every one of these keys must be non-blank for the channel to count as ready, and only these keys
 * are kept in the result.
 */
private val DOUYIN_PARAM_KEYS = listOf("appid", "partnerid", "prepayid", "package", "noncestr", "timestamp", "sign")

/**
 * Regex.matches needs the whole string to match, so "A1-x" passes, while "A1 x" or any value
 * longer than 50 characters leaves orderNo null.
 */
private val PAYMENT_ORDER_NUMBER = Regex("[A-Za-z0-9_-]{1,50}")

internal fun getPaymentErrorCodes(): Set<String> = PAYMENT_ERROR_CODES

internal fun getPaymentOrderNumberPattern(): Regex = PAYMENT_ORDER_NUMBER

@Throws(InvalidPaymentParamsException::class)
internal fun parseCreateOrderResponse(json: JsonObject): CreateMembershipOrderResponse {
    val rawOrderNo = json.getStringOrNull("orderNo")
    val orderNo = rawOrderNo?.takeIf { it.matches(PAYMENT_ORDER_NUMBER) }
    val paymentUrl = json.getStringOrNull("paymentUrl")
    val orderString = json.getStringOrNull("orderString")
    // Treat present JSON null as missing; default to alipay_h5 only when the field is absent
    val paymentChannel = if (json.has("paymentChannel")) {
        json.getStringOrNull("paymentChannel")
    } else {
        "alipay_h5"
    }
    val expiredAt = json.getStringOrNull("expiredAt")
    val amount = json.getStringOrNull("amount")
    val subject = json.getStringOrNull("subject")
    // A value that is not numeric makes asInt throw; runCatching turns that into null, which the
    // check below rejects.
    val pollingTimeoutSeconds = runCatching {
        json.get("pollingTimeoutSeconds")?.asInt
    }.getOrNull()
    // If any single value is not a primitive, asString throws and the whole map becomes null, not
    // just that entry.
    val douyinPayParams = runCatching {
        json.getAsJsonObject("douyinPayParams")
            ?.entrySet()
            ?.associate { it.key to it.value.asString }
    }.getOrNull()
    // Unknown channels are never ready, so a channel such as "wallet" fails validation even when a
    // payment URL is present.
    val channelSpecificReady = when (paymentChannel) {
        "alipay_h5" -> !paymentUrl.isNullOrBlank()
        "alipay_app" -> !orderString.isNullOrBlank()
        "douyin_app" -> douyinPayParams?.let { params ->
            DOUYIN_PARAM_KEYS.all { !params[it].isNullOrBlank() }
        } == true
        else -> false
    }
    // Any one failure throws; for example, pollingTimeoutSeconds of 0 is rejected even when every
    // other field is valid.
    if (orderNo == null || expiredAt.isNullOrBlank() ||
        amount.isNullOrBlank() || subject.isNullOrBlank() ||
        pollingTimeoutSeconds == null || pollingTimeoutSeconds <= 0 ||
        paymentChannel == null || !channelSpecificReady
    ) {
        // Logging-safe: truncate the channel and print only presence and lengths of payment fields
        Timber.w(
            "[Payment] Invalid payment parameters orderNoPresent=%s channel=%s paymentUrlLength=%d orderStringLength=%d douyinKeys=%d",
            orderNo != null,
            paymentChannel?.take(20),
            paymentUrl?.length ?: 0,
            orderString?.length ?: 0,
            douyinPayParams?.size ?: 0,
        )
        throw InvalidPaymentParamsException("Invalid payment parameters")
    }
    return CreateMembershipOrderResponse(
        orderNo = orderNo,
        paymentUrl = paymentUrl,
        expiredAt = expiredAt,
        amount = amount,
        subject = subject,
        pollingTimeoutSeconds = pollingTimeoutSeconds,
        paymentChannel = paymentChannel,
        orderString = orderString,
        // Only keep douyinPayParams, filtered to the known keys, when the channel is douyin_app.
        douyinPayParams = if (paymentChannel == "douyin_app" && douyinPayParams != null) {
            douyinPayParams.filterKeys { it in DOUYIN_PARAM_KEYS }
        } else {
            null
        },
    )
}

/**
 * Returns null for an absent key, for a JSON null, or for a value whose asString throws, such as a
 * nested object or array.
 */
internal fun JsonObject.getStringOrNull(key: String): String? =
    runCatching { get(key)?.takeUnless { it.isJsonNull }?.asString }.getOrNull()

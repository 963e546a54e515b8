/*
 * Wraps the channel list and default channel code, both nullable.
 */
package com.garretec.mobile.data.garretec.model

data class PaymentChannelsResponse(
    val channels: List<PaymentChannelInfo>?,
    val defaultChannel: String?
)

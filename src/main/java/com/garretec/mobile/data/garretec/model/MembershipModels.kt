package com.garretec.mobile.data.garretec.model

/**
 * Four string constants holding channel identifiers as lowercase, underscore-separated values.
 */
const val GOOGLE_PLAY_CHANNEL = "google_play"

const val ALIPAY_APP_CHANNEL = "alipay_app"

const val ALIPAY_H5_CHANNEL = "alipay_h5"

const val DOUYIN_APP_CHANNEL = "douyin_app"

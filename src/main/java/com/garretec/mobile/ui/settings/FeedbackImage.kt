package com.garretec.mobile.ui.settings

/** An image attached to a feedback, as the JPEG bytes that are sent. */
class FeedbackImage(val bytes: ByteArray)

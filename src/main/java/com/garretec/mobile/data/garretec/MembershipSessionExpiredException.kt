/*
 * Exception for an expired membership session, with a default message.
 */
package com.garretec.mobile.data.garretec

class MembershipSessionExpiredException(
    message: String = "Membership session expired",
) : Exception(message)

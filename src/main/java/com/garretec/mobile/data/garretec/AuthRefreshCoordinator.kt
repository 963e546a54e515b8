package com.garretec.mobile.data.garretec

interface AuthRefreshCoordinator {
    /**
     * The access and refresh token may be null; the result separates auth failure from temporary
     * unavailability.
     */
    fun refreshAuth(callerId: String, failedAccessToken: String?, refreshToken: String?): AuthRefreshResult
}

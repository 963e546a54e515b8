package com.garretec.mobile.data.garretec

interface AuthRefreshCoordinator {
    /**
     * Both access tokens may be null; the result separates auth failure from temporary
     * unavailability.
     */
    fun refreshAuth(refreshToken: String, refreshingAccessToken: String?, activeAccessToken: String?): AuthRefreshResult
}

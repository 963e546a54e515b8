/*
 * Classifies a Throwable as either needing authentication to be redone or not.
 */
package com.garretec.mobile.data.garretec;

import kotlin.collections.CollectionsKt;

import retrofit2.HttpException;

public final class AuthErrorClassifier {
    // True for recovery-required errors and HTTP 401/403 responses.
    public static final boolean isAuthFailure(Throwable th) {
        // A null th fails both instanceof tests and gives false, and an HttpException with code
        // 500 also gives false.
        return th instanceof AuthRecoveryRequiredException || ((th instanceof HttpException) && CollectionsKt.listOf(new Integer[]{401, 403}).contains(((HttpException) th).code()));
    }
}

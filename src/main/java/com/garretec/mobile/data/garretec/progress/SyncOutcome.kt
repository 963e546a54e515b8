/*
 * Because the class is sealed, a when over SyncOutcome is exhaustive with just the Ok and Skip
 * branches.
 */
package com.garretec.mobile.data.garretec.progress

/**
 * 同步调用的返回结果。
 *
 * [Ok]：携带同步身份。
 * [Skip]：携带跳过原因。
 */
sealed class SyncOutcome {
    data class Ok(val identity: ProgressSyncIdentity) : SyncOutcome()
    data class Skip(val reason: SkipReason) : SyncOutcome()
}

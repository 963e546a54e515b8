/*
 * Loads a cursor-paged listing by calling fetchPage with the current cursor and appending each
 * page's items until a page says there are no more, a fetch fails, the next cursor is missing or
 * maxPages pages have been read. Each page gets up to maxAttemptsPerPage fetches, and failures
 * judged retryable are retried after sleep. Every stop is returned as a PagedListingOutcome
 * holding the items so far, whether the listing finished, the failure and a cursor to resume from.
 * isRetryablePan123Error is the default test for retryable failures.
 */
package com.garretec.tv.data.cloud.pan123

import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.cloud.ErrorType
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive

internal suspend fun <T> collectPages(
    fetchPage: suspend (String?) -> Result<ListingPage<T>>,
    maxPages: Int,
    isRetryable: (Throwable) -> Boolean = ::isRetryablePan123Error,
    maxAttemptsPerPage: Int = 3,
    baseDelayMs: Long = 500L,
    startCursor: String? = null,
    sleep: suspend (Long) -> Unit = { delay(it) },
): PagedListingOutcome<T> {
    val out = mutableListOf<T>()
    var pageCount = 0
    var cursor = startCursor

    while (true) {
        // This check runs before each fetch, so maxPages = 0 returns at once without fetching;
        // resumeCursor is the cursor of the first page not yet read.
        if (pageCount >= maxPages) {
            return PagedListingOutcome(
                items = out,
                complete = false,
                failure = IllegalStateException("page limit exceeded maxPages=$maxPages"),
                resumeCursor = cursor,
                pagesLoaded = pageCount,
            )
        }

        var attempt = 0
        var pageResult: Result<ListingPage<T>>? = null
        var lastError: Throwable? = null

        // If maxAttemptsPerPage is zero or less, no fetch happens, pageResult stays null and the
        // fallback error below is reported.
        while (attempt < maxAttemptsPerPage) {
            val result = fetchPage(cursor)
            if (result.isSuccess) {
                pageResult = result
                break
            }
            // If the coroutine was cancelled, this throws instead of retrying or reporting the
            // failed fetch as a page error.
            currentCoroutineContext().ensureActive()
            val err = result.exceptionOrNull()
            lastError = err
            // The last attempt never sleeps: with 3 attempts and a 500 ms base, the waits are 500
            // then 1000 ms, and a third failure stops the loop.
            val canRetry = err != null && isRetryable(err) && attempt < maxAttemptsPerPage - 1
            if (!canRetry) {
                break
            }
            // Exponential backoff: the delay doubles with every failed attempt
            sleep(baseDelayMs shl attempt)
            attempt++
        }

        // On failure, items from earlier pages are kept and the failed page's cursor is returned
        // for a retry.
        val page = pageResult?.getOrNull()
            ?: return PagedListingOutcome(
                items = out,
                complete = false,
                failure = lastError ?: IllegalStateException("page fetch failed without error"),
                resumeCursor = cursor,
                pagesLoaded = pageCount,
            )

        out.addAll(page.items)
        pageCount += 1

        if (!page.hasMore) {
            return PagedListingOutcome(
                items = out,
                complete = true,
                failure = null,
                resumeCursor = null,
                pagesLoaded = pageCount,
            )
        }

        // A blank cursor counts as missing, and the outcome then has no resume point.
        val next = page.nextCursor?.takeIf { it.isNotBlank() }
        if (next == null) {
            return PagedListingOutcome(
                items = out,
                complete = false,
                failure = IllegalStateException("pagination missing next cursor after page $pageCount"),
                resumeCursor = null,
                pagesLoaded = pageCount,
            )
        }
        cursor = next
    }
}

/**
 * A CloudDriveError is retried only for the listed error types.
 */
internal fun isRetryablePan123Error(error: Throwable): Boolean {
    if (error is CloudDriveError) {
        return when (error.errorType) {
            ErrorType.RATE_LIMITED,
            ErrorType.NETWORK_ERROR,
            ErrorType.UPSTREAM_ERROR,
            ErrorType.SERVICE_UNAVAILABLE,
            ErrorType.INTERNAL_ERROR,
            ErrorType.UNKNOWN,
            -> true
            else -> false
        }
    }
    // Any other Throwable counts as retryable.
    return true
}

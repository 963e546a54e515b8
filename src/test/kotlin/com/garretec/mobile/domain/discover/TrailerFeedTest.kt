/*
 * Drives TrailerFeedRepository against the TMDB stub. A forced refresh fills the hot feed, setSort
 * switches to the recent order, and loadMoreIfNeeded appends the next page. After each step,
 * awaitIdle lets the work finish before state.value is read.
 */
package com.garretec.mobile.domain.discover

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Metadata

@RunWith(RobolectricTestRunner::class)
class TrailerFeedTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Runs the main looper and sleeps 20 ms in turns until neither loading nor loadingMore is set.
     * It gives up after 20 seconds without failing, so the assertions then report whatever has
     * loaded.
     */
    private fun TrailerFeedRepository.awaitIdle() {
        val deadline = System.currentTimeMillis() + 20_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while ((state.value.loading || state.value.loadingMore) && System.currentTimeMillis() < deadline)
    }

    @Test
    fun feedPagesTrailersInTheChosenOrder() {
        val repository = TrailerFeedRepository(context, Metadata.tmdb())
        repository.refresh(force = true)
        repository.awaitIdle()
        // Hot: trending titles with a YouTube trailer, most popular first; no trailer, no item.
        val hot = repository.state.value.items
        assertEquals(listOf(101, 103, 106, 105, 102), hot.map { it.movieId })
        assertEquals("Tm0vieTrl01", hot.first().trailer.key)
        assertTrue(hot.first().isNew)

        repository.setSort(TrailerSort.RECENT)
        repository.awaitIdle()
        // Recent: upcoming releases, latest date first, then released titles page by page.
        assertEquals(listOf("Next Wave", "Future Shock"), repository.state.value.items.map { it.title })
        assertTrue(repository.state.value.hasMore)
        // Passing the last item's id asks for more at the end of the list, and hasMore is false
        // once that page is in.
        repository.loadMoreIfNeeded(repository.state.value.items.last().id)
        repository.awaitIdle()
        assertFalse(repository.state.value.hasMore)
        assertEquals(listOf("Next Wave", "Future Shock", "Mountain Tea", "Ocean Deep", "The Movie"),
            repository.state.value.items.map { it.title })
    }
}

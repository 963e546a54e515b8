/*
 * Checks the update view model against the release the test backend serves: nothing when no newer
 * release has been posted, an offer for a newer version, no second check after a start, and no
 * offer for a skipped code. Each check builds a new view model and pumps the main looper until the
 * background check has run.
 */
package com.garretec.mobile

import android.os.Looper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Stubs

/** A newer version from the backend is offered; an equal or skipped one is not. */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    /**
     * Posts the release JSON synchronously and closes the response without looking at its status.
     */
    private fun release(json: String) {
        val request = Request.Builder().url(Stubs.url("garretec") + "test/release")
            .post(json.toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().close()
    }

    /**
     * The view model gets a check function that also records that it ran, a skip predicate over
     * the given codes, and "china" as passed. The loop idles the main looper for up to ten real
     * seconds until the check has run, and a final idle delivers the result posted back to the
     * main thread.
     */
    private fun check(skipped: Set<Int>): UpdateViewModel {
        var checked = false
        val vm = UpdateViewModel({ checkForUpdate().also { checked = true } }, { it.versionCode in skipped }, "china")
        vm.startUpdateCheck()
        val deadline = System.currentTimeMillis() + 10_000
        while (!checked && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return vm
    }

    @Test
    fun newerVersionIsOfferedOnceAndEqualOrSkippedVersionsAreNot() {
        Stubs.use("garretec")
        try {
            // Before any release is posted, the served release is not newer, so nothing is
            // offered.
            assertNull(check(emptySet()).updateInfo)

            release("""{"versionCode": 40, "versionName": "2.0", "downloadUrl": "https://updates.example/app.apk"}""")
            val offered = check(emptySet())
            assertTrue(offered.showUpdateDialog)
            assertEquals(40, offered.updateInfo!!.versionCode)
            // One check per start: a second request does not ask again.
            offered.showUpdateDialog = false
            offered.startUpdateCheck()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(offered.showUpdateDialog)

            // Version 40 is still served, but the predicate marks it skipped, so neither a dialog
            // nor update info appears.
            val skipped = check(setOf(40))
            assertFalse(skipped.showUpdateDialog)
            assertNull(skipped.updateInfo)
        } finally {
            // Puts version 38 back with no download URL for tests that run afterwards.
            release("""{"versionCode": 38, "versionName": "1.11.0", "downloadUrl": null}""")
        }
    }
}

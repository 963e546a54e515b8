package com.garretec.mobile

import android.os.Looper
import com.garretec.tv.update.AppUpdateInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.Stubs

@RunWith(RobolectricTestRunner::class)
class UpdateViewModelTest {
    private fun update(forced: Boolean) = AppUpdateInfo(true, forced, !forced, "2.0", 40, null, "https://updates.example/app.apk")

    private fun check(result: () -> AppUpdateInfo?, skipped: Boolean): Pair<UpdateViewModel, () -> Int> {
        var calls = 0
        val viewModel = UpdateViewModel({ calls++; result() }, { skipped }, "china")
        viewModel.startUpdateCheck()
        viewModel.startUpdateCheck()
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel to { calls }
    }

    @Test
    fun anOfferedUpdateRaisesTheDialogOnce() {
        val (viewModel, calls) = check({ update(forced = false) }, skipped = false)
        assertTrue(viewModel.showUpdateDialog)
        assertEquals("2.0", viewModel.updateInfo?.versionName)
        assertEquals(1, calls())
    }

    @Test
    fun aSkippedUpdateStaysHiddenUnlessForcedAndAFailedCheckShowsNothing() {
        assertFalse(check({ update(forced = false) }, skipped = true).first.showUpdateDialog)
        assertTrue(check({ update(forced = true) }, skipped = true).first.showUpdateDialog)
        val failed = check({ throw java.io.IOException("offline") }, skipped = false).first
        assertFalse(failed.showUpdateDialog)
        assertNull(failed.updateInfo)
    }

    @Test
    fun theUpdateServerOffersTheNewerRelease() {
        Stubs.use("nordvue")
        val viewModel = UpdateViewModel({ checkForUpdate() }, { false }, "china")
        viewModel.startUpdateCheck()
        val deadline = System.currentTimeMillis() + 10_000
        while (!viewModel.showUpdateDialog && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val info = viewModel.updateInfo!!
        assertEquals(40, info.versionCode)
        assertFalse(info.forced)
        assertTrue(info.installUrl!!.endsWith("/downloads/garretec-1.12.0.apk"))
    }
}

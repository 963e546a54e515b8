package com.garretec.mobile.ui.player

/** Tears down a BaiduSession: waits for the active job, marks the session inactive, resumes playback if it is still current. */
class SessionTeardown(
    private val viewModel: PlayerViewModel,
    private val session: BaiduSession,
) {
    suspend fun teardown() {
        // Wait for the running job to finish.
        val job = viewModel.activeJob()
        // Setting the session inactive waits until this job completes; with no active job it
        // continues at once.
        job?.join()

        // Mark the session inactive.
        session.setActive(false)

        // Resume only if this session is still the current one.
        if (viewModel.currentSession() == session) {
            val player = viewModel.currentPlayer()
            // Starts playback only if f() is non-null and media is not yet loaded.
            if (player?.f() != null && !viewModel.isMediaLoaded()) {
                viewModel.startPlayback()
            }
        }
    }
}

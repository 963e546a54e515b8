/*
 * Probes each allowed quality in order on the IO dispatcher and records successes in the session's
 * probedQualities. It returns early if the view model switches sessions. The finally block always
 * clears the probing flag and calls onProbeFinished only while this session is still current.
 */
package com.garretec.mobile.ui.player

import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.network.baidu.BaiduQuality
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 顺序探测可用清晰度：按 BaiduQuality.allowedFor 逐档 resolve；会话切换或出现异常则中断。
 */
class QualityProbeLoop(
    private val session: BaiduSession,
    private val viewModel: PlayerViewModel,
) {
    suspend fun run() {
        try {
            for (q in BaiduQuality.allowedFor(session.fileInfo)) {
                // Already probed qualities are skipped, so a rerun only probes the rest.
                if (q in session.probedQualities) continue
                val r = withContext(Dispatchers.IO) { QualityProbeAction(session, q).run() }
                if (viewModel.currentSession !== session) return // abort on session switch
                r.onSuccess { session.probedQualities.add(q) }
                val err = r.exceptionOrNull()
                val code = (err as? CloudDriveError)?.code
                Timber.i("[BaiduQuality] probe fileId=%s quality=%s available=%s code=%s", session.uri.host, q, err == null, code)
            }
            // Reached only when every quality was checked with no exception and no session switch.
            session.finishProbing()
        } catch (ce: CancellationException) { throw ce }
         catch (t: Exception) {
             // Any other exception ends probing without finishing it; cancellation is rethrown
             // above so it still propagates.
             Timber.w("[BaiduQuality] probe aborted type=%s", t.javaClass.simpleName)
         } finally {
            session.setProbing(false)
            if (viewModel.currentSession === session) {
                viewModel.onProbeFinished(session)
            }
        }
    }
}

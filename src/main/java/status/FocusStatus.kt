/*
 * Judges by lifecycle when the activity is a LifecycleOwner, where STARTED or RESUMED gives true;
 * any other activity counts as kept only while it is not finishing.
 */
package status

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Whether an activity is still in the foreground, so a payment may be launched from it.
 */
object FocusStatus {
    /**
     * A LifecycleOwner that is only CREATED gives false even when it is not finishing; the
     * isFinishing fallback applies only when the cast fails.
     */
    fun isForegroundKept(activity: Activity): Boolean =
        (activity as? LifecycleOwner)?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.STARTED) ?: !activity.isFinishing
}

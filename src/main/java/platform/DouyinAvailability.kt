/*
 * Asks PackageManager for the ActivityInfo of both SDK activities. getActivityInfo throws
 * NameNotFoundException for a component that is not declared, so the first missing one ends the
 * check with false. The returned infos are discarded; only whether the lookups succeed matters.
 */
package platform

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import com.ss.android.melrevan.activity.MelreVanEntranceActivity
import com.ss.android.melrevan.activity.MelreVanH5Activity

/** Whether this build can run the Douyin pay SDK at all: its entrance and H5 activities are declared. */
object DouyinAvailability {
    fun isSupported(activity: Activity): Boolean = try {
        activity.packageManager.getActivityInfo(ComponentName(activity, MelreVanEntranceActivity::class.java), 0)
        activity.packageManager.getActivityInfo(ComponentName(activity, MelreVanH5Activity::class.java), 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

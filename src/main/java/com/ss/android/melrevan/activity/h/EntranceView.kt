/*
 * Implemented by the entrance activity, so the presenter can show and hide the loading overlay
 * with its texts and icons, and reach the activity and its intent.
 */
package com.ss.android.melrevan.activity.h

import android.content.Intent
import com.ss.android.melrevan.activity.MelreVanEntranceActivity

/** What the pay presenter needs of the entrance activity. */
interface EntranceView {
    fun showLoading(mainTitle: String?, subTitle: String?, iconUrl: String?, iconGifUrl: String?, loadingStyleType: String?)

    fun dismissLoading()

    fun isLoadingShowing(): Boolean

    fun getEntranceActivity(): MelreVanEntranceActivity

    fun getEntranceIntent(): Intent?
}

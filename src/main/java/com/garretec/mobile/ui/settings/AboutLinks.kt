package com.garretec.mobile.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.garretec.mobile.R
import timber.log.Timber

// The About page's links open in the browser; a device without one only logs.
private fun openLink(context: Context, url: String) {
    runCatching {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }.onFailure { Timber.w(it, "[About] no app opens %s", url) }
}

fun openUserAgreement(context: Context) = openLink(context, context.getString(R.string.membership_user_agreement_url))

fun openPrivacyPolicy(context: Context) = openLink(context, context.getString(R.string.membership_privacy_policy_url))

/** The site that publishes the agreement and the policy. */
fun openOfficialWebsite(context: Context) =
    openLink(context, Uri.parse(context.getString(R.string.membership_user_agreement_url)).buildUpon().path("/").build().toString())

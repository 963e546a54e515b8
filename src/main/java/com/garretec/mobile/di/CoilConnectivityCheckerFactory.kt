/*
 * A singleton function object that builds Coil's connectivity checker for a given Android context
 * by delegating to createCoilConnectivityChecker.
 */
package com.garretec.mobile.di

import android.content.Context
import coil3.network.ConnectivityChecker
import imageloading.createCoilConnectivityChecker

object CoilConnectivityCheckerFactory : (Context) -> ConnectivityChecker {
    override fun invoke(context: Context): ConnectivityChecker = createCoilConnectivityChecker(context)
}

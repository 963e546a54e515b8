package com.garretec.mobile.di

import android.content.Context
import com.garretec.mobile.app.JellyfinApp
import com.garretec.mobile.data.garretec.TokenStore

/**
 * The app backend's base URL with exactly one trailing slash, as Retrofit requires.
 */
fun getGarretecUrlNormalized(context: Context, tokenStore: TokenStore): String =
    JellyfinApp.GARRETEC_BASE_URL.trimEnd('/') + "/"

/*
 * Defines a float callback that discards every value passed to it.
 */
package com.garretec.mobile.ui.home.components.emby

internal val ignoreFloatChange: (Float) -> Unit = {}

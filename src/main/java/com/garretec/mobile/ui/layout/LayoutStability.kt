/*
 * Declares an empty singleton object with no members or state.
 */
package com.garretec.mobile.ui.layout

object LayoutStability

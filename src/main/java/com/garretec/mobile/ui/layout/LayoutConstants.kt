/*
 * Empty object that gives layout constants a shared namespace.
 */
package com.garretec.mobile.ui.layout

object LayoutConstants

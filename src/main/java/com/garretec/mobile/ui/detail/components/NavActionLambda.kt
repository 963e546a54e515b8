/*
 * Picks one of two behaviors by kind: reading a review's author, or marking a pop-up-to navigation
 * step inclusive.
 */
package com.garretec.mobile.ui.detail.components

import androidx.navigation.PopUpToBuilder
import app.media.RichReview

/**
 * kind=0: item -> item.author
 * 그 외: builder -> builder.inclusive = true
 */
class NavActionLambda(val kind: Int) : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? {
    return when (kind) {
      // Throws ClassCastException if p1 is not a RichReview.
      0 -> (p1 as RichReview).author
      else -> {
        (p1 as PopUpToBuilder).inclusive = true
        Unit
      }
    }
  }
}

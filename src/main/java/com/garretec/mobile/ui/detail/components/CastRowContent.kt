/*
 * A function object that adds one lazy list item per cast member, showing the member's name.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text

import app.media.CastMember

public class CastRowContent internal constructor(
  public val items: List<CastMember>,
) : (LazyListScope) -> Unit {
  public override operator fun invoke(scope: LazyListScope) {
    // An empty list adds no items to the scope.
    scope.items(items) { member ->
      Text(text = member.name)
    }
  }
}

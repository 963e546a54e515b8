/*
 * Content for one lazy-list item, picked by index from items and drawn with CastMemberItem. The
 * click action is remembered per callback and cast member, so it is rebuilt only when either
 * changes. A null onCastClick gives a null onClick.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.media.CastMember

class CastItemContent(
    private val items: List<CastMember>,
    private val avatarWidth: Float,
    private val avatarHeight: Float,
    private val onCastClick: Function2<CastMember, String, Unit>?
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val cast = items[index]
        CastMemberItem(
            cast = cast,
            avatarWidth = avatarWidth,
            avatarHeight = avatarHeight,
            onClick = if (onCastClick == null) null else remember(onCastClick, cast) { MemberClickAction(onCastClick, cast) }
        )
    }
}

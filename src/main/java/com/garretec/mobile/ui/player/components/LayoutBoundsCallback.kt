package com.garretec.mobile.ui.player.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.sqlite.SQLiteConnection
import com.garretec.tv.data.database.dao.MediaDao_Impl

/**
 * Kind 0 reports the laid-out node's bounds to the target callback;
 * any other kind runs the target DAO's read on the given connection.
 */
class LayoutBoundsCallback(private val kind: Int, private val target: Any) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        // Any non-zero kind needs target to be a MediaDao_Impl and value a SQLiteConnection, or
        // the casts throw.
        if (kind != 0) return MediaDao_Impl.queryOnConnection(target as MediaDao_Impl, value as SQLiteConnection)
        val coordinates = value as LayoutCoordinates
        // Detached or zero-width nodes report nothing. A position of (10, 20) with size 100×50
        // gives Rect(10, 20, 110, 70).
        if (coordinates.isAttached && coordinates.size.width > 0) {
            val position = coordinates.M(Offset.Zero)
            @Suppress("UNCHECKED_CAST")
            (target as (Rect) -> Any?).invoke(Rect(position.x, position.y, position.x + coordinates.size.width, position.y + coordinates.size.height))
        }
        // Kind 0 returns Unit whether or not bounds were reported.
        return Unit
    }
}

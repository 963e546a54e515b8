package view.pooling

import android.view.View
import androidx.core.view.allViews

/**
 * Notifies the pooling container listeners of this view and of every view below it that the
 * content is being released. The listeners of each view are called from the last to the first.
 */
fun View.releaseAll() {
    // allViews yields this view and every descendant.
    for (child in allViews) {
        val listeners = child.getListenerHolder().listeners
        // Reverse order releases the most recently added listener first.
        for (index in listeners.lastIndex downTo 0) {
            listeners[index].onRelease()
        }
    }
}

/**
 * Stores the holder on first access, so later calls return the same instance, even for views with
 * no listeners.
 */
fun View.getListenerHolder(): PoolingContainerListenerHolder {
    var holder = getTag(R.id.pooling_container_listener_holder_tag)
            as PoolingContainerListenerHolder?
    if (holder == null) {
        holder = PoolingContainerListenerHolder()
        setTag(R.id.pooling_container_listener_holder_tag, holder)
    }
    return holder
}

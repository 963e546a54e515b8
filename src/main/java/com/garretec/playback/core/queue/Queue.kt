/*
 * Declares the queue contract and its shared -1 sentinel for no valid index.
 */
package com.garretec.playback.core.queue

public interface Queue {

    public companion object {

        /**
         * 无效索引
         */
        public const val INDEX_NONE = -1
    }
}

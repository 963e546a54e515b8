/*
 * Holds one shared Stack of any objects, which StackFactory creates lazily on first access.
 */
package com.ss.android.melrevan.base

import java.util.Stack

object StackHolder {

    @JvmField
    val stackLazy = lazy(StackFactory)

    object StackFactory: Function0<Stack<Any>> {
        override fun invoke(): Stack<Any> {
            return Stack()
        }
    }

}

package com.garretec.mobile.ui.files

/**
 * Action shared by several call sites; [kind] selects what is done with [targetState].
 */
class DispatchingAction(
    val kind: Int,
    val targetState: Any,
) : Function0<Any?> {

    /**
     * targetState must have the type its kind expects, or the cast throws ClassCastException. Any
     * kind other than 0 or 1 takes the last branch.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                (targetState as FilesViewModel2).setLoading(false)
                Unit
            }
            1 -> {
                (targetState as Array<*>).iterator()
            }
            else -> {
                (targetState as r.m_2).f = false
                Unit
            }
        }
    }
}

package app.contextmenu

import kotlin.jvm.internal.Ref

/** Runs [source] and stores its result in [holder]. */
class ResultCapture(val holder: Ref.ObjectRef<Any?>,
                    val source: Function0<Any?>) : Function0<Unit> {
	/**
	 * Overwrites any earlier value, and a null result is stored as null.
	 */
	override fun invoke() {
		holder.element = source()
	}
}

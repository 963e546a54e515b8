/*
 * Abstract runtime exception carrying the related Fragment and an optional message.
 */
package app.ui.fragment

import androidx.fragment.app.Fragment

abstract class FragmentException(
    @JvmField val fragment: Fragment,
    message: String?,
) : RuntimeException(message)

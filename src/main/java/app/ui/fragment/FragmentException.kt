package app.ui.fragment

import androidx.fragment.app.s_2

/**
 * Carries the fragment the error concerns, exposed to Java as a plain field.
 */
abstract class FragmentException(
    @JvmField val fragment: s_2,
    message: String?,
) : RuntimeException(message)

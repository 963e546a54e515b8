/*
 * Wraps one verbatim string as a text annotation whose equality, hash and string form depend only
 * on that string, so two instances with the same text act as the same key.
 */
package app.lambdas

import androidx.compose.ui.text.n_2

/**
 * Annotation that carries a verbatim text.
 */
class VerbatimTtsAnnotation(@JvmField val verbatim: String) : n_2() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerbatimTtsAnnotation) return false

        if (verbatim != other.verbatim) return false

        return true
    }

    override fun hashCode(): Int {
        return verbatim.hashCode()
    }

    override fun toString(): String {
        return "VerbatimTtsAnnotation(verbatim=$verbatim)"
    }
}

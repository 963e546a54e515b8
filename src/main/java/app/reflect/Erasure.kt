package app.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor

import l6.U0_2
import l6.X0_2
import r6.b_2

/**
 * Only classes and type parameters can be erased; anything else throws.
 */
internal fun classifierErasure(classifier: KClassifier): KClass<*> = when (classifier) {
    is KClass<*> -> classifier
    is KTypeParameter -> {
        // Erase to the first upper bound that is a class (not an interface or annotation),
        // else to the first upper bound, else to Any.
        val classBound = classifier.upperBounds
            .firstOrNull { type -> val descriptor = (type as U0_2).a.H0().b() as? ClassDescriptor; descriptor != null && descriptor.b() != b_2.INTERFACE && descriptor.b() != b_2.ANNOTATION_CLASS }
            ?: classifier.upperBounds.firstOrNull()

        // A bound that is itself a type parameter is erased recursively; no bounds gives Any.
        classBound?.erasure() ?: Any::class
    }
    else -> throw X0_2("Cannot calculate JVM erasure for type: $classifier")
}

/**
 * Returns a [KClass] instance representing the type which is used to represent values of this type in the underlying
 * JVM bytecode.
 *
 * The type arguments of the resulting type are **not** calculated. For example the erasure of both
 * `MutableList<String>` and `MutableList<Int>` is `MutableList`.
 */
public fun KType.erasure(): KClass<*> {
    // A type with a null classifier throws rather than defaulting to Any.
    val classifier = classifier ?: throw X0_2("Cannot calculate JVM erasure for type: $this")
    return classifierErasure(classifier)
}

/*
 * An implicit this-receiver for a class. Its type is the class's default type, and its identity
 * comes from the class descriptor alone.
 */
package app.lanribex

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitReceiver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ThisClassReceiver
import types.TypeModel

internal class ClassThisReceiver(
    val classDescriptor: ClassDescriptor
) : ImplicitReceiver, ThisClassReceiver {

    val declaredDescriptor: ClassDescriptor = classDescriptor

    public override val type: TypeModel
        get() = classDescriptor.defaultType

    public override fun p() = classDescriptor

    /**
     * For an argument that is not a ClassThisReceiver, the right side is null, so it never
     * compares equal. hashCode agrees because it hashes the same descriptor.
     */
    override fun equals(other: Any?) = classDescriptor == (other as? ClassThisReceiver)?.classDescriptor

    override fun hashCode() = classDescriptor.hashCode()

    override fun toString() = "Class{${classDescriptor.defaultType}}"
}

/*
 * A context receiver tied to a class descriptor. It passes null as its receiver value to
 * ContextReceiver, and a() returns typeOwner.
 */
package app.lanribex

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitContextReceiver
import names.NameIdentifier
import types.TypeModel

internal class ClassContextReceiver(
    val classDescriptor: ClassDescriptor,
    receiverType: TypeModel,
    val typeOwner: NameIdentifier?
) : ContextReceiver(receiverType, null), ImplicitContextReceiver {

    public override fun a() = typeOwner
    override fun toString() = "$type: Ctx { $classDescriptor }"
}

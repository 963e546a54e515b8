/*
 * A context receiver tied to a callable. It keeps the descriptor typed as a CallableDeclaration
 * and exposes typeOwner through a().
 */
package app.lanribex

import descriptors.CallableDeclaration
import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitContextReceiver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue
import names.NameIdentifier
import types.TypeModel

internal class CallableContextReceiver(
    descriptor: CallableDescriptor,
    receiverType: TypeModel,
    val typeOwner: NameIdentifier?,
    value: ReceiverValue?
) : ContextReceiver(receiverType, value), ImplicitContextReceiver {

    /**
     * The cast throws ClassCastException during construction if the descriptor is not a
     * CallableDeclaration.
     */
    public val callableDescriptor: CallableDeclaration = descriptor as CallableDeclaration

    public override fun a() = typeOwner
    override fun toString() = "Cxt { $callableDescriptor }"
}

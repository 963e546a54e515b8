/*
 * Wraps a two-argument callable reference whose signature string names loadFunction. invoke casts
 * its first argument to c_2 and returns e applied to the second.
 */
package app.reflect

import kotlin.jvm.functions.Function2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.c_2

object LoadFunctionReference : kotlin.jvm.internal.i_2(2, c_2::class.java, "loadFunction", "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;", 0), Function2<Any?, Any?, Any?> {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        return (p0 as c_2).e(p1 as O6.i_2)
    }
}

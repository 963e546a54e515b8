/*
 * Function metadata extension; every instance reports the same KmClassType, created once in the
 * companion from this class.
 */
package talriro

import kmtypes.KmClassType
import kotlin.jvm.JvmField
import kotlin.reflect.jvm.internal.impl.km.internal.extensions.KmFunctionExtension

class FunctionMetadataExtension : KmFunctionExtension {
    override val type get() = Companion.type

    companion object {
        @JvmField
        val type = KmClassType(FunctionMetadataExtension::class)
    }
}

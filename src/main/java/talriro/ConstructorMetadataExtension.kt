/*
 * Constructor metadata extension whose type getter always returns the one KmClassType stored in
 * the companion, built from this class.
 */
package talriro

import kmtypes.KmClassType
import kotlin.jvm.JvmField
import kotlin.reflect.jvm.internal.impl.km.internal.extensions.KmConstructorExtension

class ConstructorMetadataExtension : KmConstructorExtension {
    override val type get() = Companion.type

    companion object {
        @JvmField
        val type = KmClassType(ConstructorMetadataExtension::class)
    }
}

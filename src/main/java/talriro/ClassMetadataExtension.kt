/*
 * Class metadata extension whose type getter returns the single KmClassType built once in the
 * companion object.
 */
package talriro

import kmtypes.KmClassType
import kotlin.jvm.JvmField
import kotlin.reflect.jvm.internal.impl.km.internal.extensions.KmClassExtension

class ClassMetadataExtension : KmClassExtension {
    override val type: KmClassType get() = Companion.type

    /**
     * Starts empty with zero initial capacity and accepts entries of any type.
     */
    @JvmField
    val extensions: ArrayList<Any> = ArrayList(0)


    companion object {
        @JvmField
        val type = KmClassType(ClassMetadataExtension::class)
    }
}

/*
 * Decodes Plex JSON flags that may arrive as booleans, numbers or strings into Boolean or null
 * without throwing. Encoding writes either a real boolean or null.
 */
package com.garretec.mobile.data.plex

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonPrimitive
import java.util.Locale

/**
 * 宽容布尔序列化器：兼容 Plex 返回的混合类型（Bool / Int / String）。
 *
 * 接受 "1"/"true" 与 "0"/"false"（不区分大小写），其它值返回 null，不抛异常。
 */
object PlexLenientBooleanSerializer : KSerializer<Boolean?> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("PlexLenientBoolean", PrimitiveKind.BOOLEAN)

    override fun deserialize(decoder: Decoder): Boolean? {
        // Non-JSON decoders get null from decodeNull, and a JSON array or object also yields null.
        val input = decoder as? JsonDecoder ?: return decoder.decodeNull()
        val element = input.decodeJsonElement() as? JsonPrimitive ?: return null

        // content is the raw text, so JSON 1 and "1" both give "1", and "TRUE" gives "true". JSON
        // null gives "null" and a value such as 2 gives "2", and both fall to the else branch.
        val content = element.content.lowercase(Locale.ROOT)

        return when (content) {
            "1", "true" -> true
            "0", "false" -> false
            else -> null
        }
    }

    override fun serialize(encoder: Encoder, value: Boolean?) {
        // Round trips are not symmetric: an input of "1" is written back as true.
        if (value == null) encoder.encodeNull() else encoder.encodeBoolean(value)
    }
}

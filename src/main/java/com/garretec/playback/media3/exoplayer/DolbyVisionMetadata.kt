/*
 * Turns a format's MIME type and codecs string into Dolby Vision metadata: whether the stream
 * counts as Dolby Vision, its profile and level, the base codec implied by the profile, and a
 * conflict code when the parts disagree. The renderer and SupportEvaluator read the result.
 */
package com.garretec.playback.media3.exoplayer

/**
 * Сведения о Dolby Vision, разобранные из MIME-типа и строки кодеков формата.
 */
data class DolbyVisionMetadata(
    val isDolbyVision: Boolean,
    val profile: Int? = null,
    val level: Int? = null,
    val baseCodec: String = "UNKNOWN",
    val conflict: String? = null
) {
    companion object {
        private val prefixes = setOf("dovi","dvhe","dvh1","dvav","dva1","dav1")
        private val codecPattern = Regex("^(dvhe|dvh1|dvav|dva1|dav1)\\.([0-9]{2})\\.([0-9]{2})$")
        /**
         * Codecs are trimmed and lowercased, and base is the text before the first dot. Example:
         * MIME video/dolby-vision with codecs " DVHE.05.06" parses to profile 5, level 6, base
         * codec HEVC and no conflict.
         */
        fun parse(mimeType: String?, codecs: String?): DolbyVisionMetadata { val c=codecs?.trim()?.lowercase(); val base=c?.substringBefore('.'); val dv=mimeType=="video/dolby-vision"||base in prefixes
            if(!dv) return DolbyVisionMetadata(false)
            // A Dolby Vision codec prefix under any other MIME type still counts as Dolby Vision,
            // but no profile is parsed.
            if(mimeType!="video/dolby-vision") return DolbyVisionMetadata(true,conflict="MIME_CODEC_CONFLICT")
            if(c==null) return DolbyVisionMetadata(true)
            val m=codecPattern.find(c)?:return DolbyVisionMetadata(true)
            // A level outside 1..13 becomes null, but the profile is kept whatever its value.
            val p=m.groupValues[2].toInt(); val lvl=m.groupValues[3].toInt().takeIf{it in 1..13}
            val inner=when(p){0,1,9->"AVC";in 2..8->"HEVC";10->"AV1";else->"UNKNOWN"}
            // Example: dav1.05.06 maps profile 5 to HEVC and gets the conflict. dvhe and dvh1
            // never conflict here.
            val conflict=if((base=="dav1"&&inner!="AV1"&&inner!="UNKNOWN")||(base in setOf("dvav","dva1")&&inner!="AVC"&&inner!="UNKNOWN"))"PROFILE_BASE_CODEC_CONFLICT" else null
            return DolbyVisionMetadata(true,p,lvl,inner,conflict) }
    }
}

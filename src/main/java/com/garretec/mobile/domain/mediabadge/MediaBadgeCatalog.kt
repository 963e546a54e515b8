/*
 * Holds a fixed in-memory table of media badges and an id index built from it when the object is
 * first initialized. Entries are listed group by group: technical groups come first (resolution,
 * dynamic range, audio, video codec, source, accessibility), then regional rating systems. Callers
 * can walk the list in that order or resolve a single id through the map. Both are read-only vals,
 * and byId is derived from entries, so the two views always agree.
 */
package com.garretec.mobile.domain.mediabadge

/**
 * Known media badges, each with a stable id, a display label and a group.
 */
object MediaBadgeCatalog {

    /**
     * Equality and hashing compare all three fields. The id is the group name lowercased, plus
     * "__", plus a slug, so group "US_MPA" gives "us_mpa__pg-13". Technical groups are lowercase
     * and rating systems uppercase, so compare groups with the exact case used here. Labels are
     * not unique across groups: "PG" appears under US_MPA, UK_BBFC, SG_IMDA and AU_ACB, and "G"
     * under three of them. Only the id, or the label together with the group, identifies one
     * entry.
     */
    data class Entry(
        val id: String,
        val label: String,
        val group: String,
    )

    /**
     * Within a group, order is declaration order, and byId keeps it. It is neither alphabetical
     * nor a strict ranking: "HDR10+" comes before "HDR10" and "HDR", and "Blu-ray" before "UHD
     * Blu-ray". Any sorting or priority must be done by callers. Some groups hold more than their
     * name suggests: frame rates and 3D sit under resolution, bit depth under video_codec, and
     * edition cuts under source. The Director's Cut label uses a typographic apostrophe (U+2019),
     * so comparing it with text typed using a plain apostrophe does not match. Adding an entry
     * here is enough to make it reachable through byId.
     */
    val entries: List<Entry> = listOf(
        // Resolution
        Entry("resolution__8k", "8K", "resolution"),
        Entry("resolution__4k", "4K", "resolution"),
        Entry("resolution__uhd", "UHD", "resolution"),
        Entry("resolution__2k", "2K", "resolution"),
        Entry("resolution__fhd", "FHD", "resolution"),
        Entry("resolution__1080p", "1080P", "resolution"),
        Entry("resolution__hd", "HD", "resolution"),
        Entry("resolution__720p", "720P", "resolution"),
        Entry("resolution__sd", "SD", "resolution"),
        Entry("resolution__480p", "480P", "resolution"),
        Entry("resolution__3d", "3D", "resolution"),
        Entry("resolution__hfr", "HFR", "resolution"),
        Entry("resolution__48-fps", "48 FPS", "resolution"),
        Entry("resolution__60-fps", "60 FPS", "resolution"),
        Entry("resolution__120-fps", "120 FPS", "resolution"),
        Entry("resolution__imax-ratio", "IMAX RATIO", "resolution"),
        // Dynamic range
        Entry("dynamic_range__dolby-vision", "Dolby Vision", "dynamic_range"),
        Entry("dynamic_range__dv-p5", "DV P5", "dynamic_range"),
        Entry("dynamic_range__dv-p7", "DV P7", "dynamic_range"),
        Entry("dynamic_range__dv-p8", "DV P8", "dynamic_range"),
        Entry("dynamic_range__hdr10-plus", "HDR10+", "dynamic_range"),
        Entry("dynamic_range__hdr10", "HDR10", "dynamic_range"),
        Entry("dynamic_range__hdr", "HDR", "dynamic_range"),
        Entry("dynamic_range__hlg", "HLG", "dynamic_range"),
        Entry("dynamic_range__sdr", "SDR", "dynamic_range"),
        Entry("dynamic_range__hdr-vivid", "HDR Vivid", "dynamic_range"),
        // Audio
        Entry("audio__dolby-atmos", "Dolby Atmos", "audio"),
        Entry("audio__dolby-digital", "Dolby Digital", "audio"),
        Entry("audio__dolby-digital-plus", "Dolby Digital+", "audio"),
        Entry("audio__dolby-truehd", "Dolby TrueHD", "audio"),
        Entry("audio__dolby-audio", "Dolby Audio", "audio"),
        Entry("audio__dts-x", "DTS:X", "audio"),
        Entry("audio__dts", "DTS", "audio"),
        Entry("audio__dts-hd-ma", "DTS-HD MA", "audio"),
        Entry("audio__dts-hd-hra", "DTS-HD HRA", "audio"),
        Entry("audio__dts-es", "DTS-ES", "audio"),
        Entry("audio__dts-virtual-x", "DTS Virtual:X", "audio"),
        Entry("audio__audio-vivid", "Audio Vivid", "audio"),
        Entry("audio__mpeg-h", "MPEG-H", "audio"),
        Entry("audio__ac-4", "AC-4", "audio"),
        Entry("audio__flac", "FLAC", "audio"),
        Entry("audio__alac", "ALAC", "audio"),
        Entry("audio__aac", "AAC", "audio"),
        Entry("audio__he-aac", "HE-AAC", "audio"),
        Entry("audio__pcm", "PCM", "audio"),
        Entry("audio__opus", "Opus", "audio"),
        Entry("audio__vorbis", "Vorbis", "audio"),
        Entry("audio__mp3", "MP3", "audio"),
        Entry("audio__stereo", "Stereo", "audio"),
        Entry("audio__2-0", "2.0", "audio"),
        Entry("audio__5-1", "5.1", "audio"),
        Entry("audio__7-1", "7.1", "audio"),
        Entry("audio__7-1-4", "7.1.4", "audio"),
        Entry("audio__24-bit", "24-bit", "audio"),
        // Video codec
        Entry("video_codec__hevc", "HEVC", "video_codec"),
        Entry("video_codec__h-265", "H.265", "video_codec"),
        Entry("video_codec__h-264", "H.264", "video_codec"),
        Entry("video_codec__av1", "AV1", "video_codec"),
        Entry("video_codec__vp9", "VP9", "video_codec"),
        Entry("video_codec__vvc", "VVC", "video_codec"),
        Entry("video_codec__mpeg-2", "MPEG-2", "video_codec"),
        Entry("video_codec__10-bit", "10-bit", "video_codec"),
        Entry("video_codec__8-bit", "8-bit", "video_codec"),
        // Source
        Entry("source__blu-ray", "Blu-ray", "source"),
        Entry("source__uhd-blu-ray", "UHD Blu-ray", "source"),
        Entry("source__blu-ray-3d", "Blu-ray 3D", "source"),
        Entry("source__dvd", "DVD", "source"),
        Entry("source__remux", "REMUX", "source"),
        Entry("source__web-dl", "WEB-DL", "source"),
        Entry("source__webrip", "WEBRip", "source"),
        Entry("source__bdrip", "BDRip", "source"),
        Entry("source__dvdrip", "DVDRip", "source"),
        Entry("source__hdtv", "HDTV", "source"),
        Entry("source__4k-remux", "4K REMUX", "source"),
        Entry("source__director-s-cut", "Director\u2019s Cut", "source"),
        Entry("source__extended-cut", "Extended Cut", "source"),
        // Accessibility
        Entry("accessibility__cc", "CC", "accessibility"),
        Entry("accessibility__sdh", "SDH", "accessibility"),
        Entry("accessibility__ad", "AD", "accessibility"),
        Entry("accessibility__hi", "HI", "accessibility"),
        Entry("accessibility__subtitles", "Subtitles", "accessibility"),
        Entry("accessibility__multi-audio", "Multi-Audio", "accessibility"),
        Entry("accessibility__multi-sub", "Multi-Sub", "accessibility"),
        Entry("accessibility__audio-desc", "Audio Desc.", "accessibility"),
        // US MPA
        Entry("us_mpa__g", "G", "US_MPA"),
        Entry("us_mpa__pg", "PG", "US_MPA"),
        Entry("us_mpa__pg-13", "PG-13", "US_MPA"),
        Entry("us_mpa__r", "R", "US_MPA"),
        Entry("us_mpa__nc-17", "NC-17", "US_MPA"),
        Entry("us_mpa__nr", "NR", "US_MPA"),
        Entry("us_mpa__unrated", "Unrated", "US_MPA"),
        // US TV
        Entry("us_tv__tv-y", "TV-Y", "US_TV"),
        Entry("us_tv__tv-y7", "TV-Y7", "US_TV"),
        Entry("us_tv__tv-g", "TV-G", "US_TV"),
        Entry("us_tv__tv-pg", "TV-PG", "US_TV"),
        Entry("us_tv__tv-14", "TV-14", "US_TV"),
        Entry("us_tv__tv-ma", "TV-MA", "US_TV"),
        // UK BBFC
        Entry("uk_bbfc__u", "U", "UK_BBFC"),
        Entry("uk_bbfc__pg", "PG", "UK_BBFC"),
        Entry("uk_bbfc__12", "12", "UK_BBFC"),
        Entry("uk_bbfc__12a", "12A", "UK_BBFC"),
        Entry("uk_bbfc__15", "15", "UK_BBFC"),
        Entry("uk_bbfc__18", "18", "UK_BBFC"),
        Entry("uk_bbfc__r18", "R18", "UK_BBFC"),
        // Singapore IMDA
        Entry("sg_imda__g", "G", "SG_IMDA"),
        Entry("sg_imda__pg", "PG", "SG_IMDA"),
        Entry("sg_imda__pg13", "PG13", "SG_IMDA"),
        Entry("sg_imda__nc16", "NC16", "SG_IMDA"),
        Entry("sg_imda__m18", "M18", "SG_IMDA"),
        Entry("sg_imda__r21", "R21", "SG_IMDA"),
        // Germany FSK
        Entry("de_fsk__fsk-0", "FSK 0", "DE_FSK"),
        Entry("de_fsk__fsk-6", "FSK 6", "DE_FSK"),
        Entry("de_fsk__fsk-12", "FSK 12", "DE_FSK"),
        Entry("de_fsk__fsk-16", "FSK 16", "DE_FSK"),
        Entry("de_fsk__fsk-18", "FSK 18", "DE_FSK"),
        // Australia ACB
        Entry("au_acb__g", "G", "AU_ACB"),
        Entry("au_acb__pg", "PG", "AU_ACB"),
        Entry("au_acb__m", "M", "AU_ACB"),
        Entry("au_acb__ma15-plus", "MA15+", "AU_ACB"),
        Entry("au_acb__r18-plus", "R18+", "AU_ACB"),
        Entry("au_acb__x18-plus", "X18+", "AU_ACB"),
    )

    /**
     * associateBy keeps insertion order. On a repeated id it keeps only the last entry, while
     * entries still holds both, so ids must stay unique. Lookup is exact and case-sensitive:
     * byId["uk_bbfc__12a"] returns the entry labelled "12A" in group "UK_BBFC", while
     * "UK_BBFC__12A" or an unknown id returns null. Object property initializers run in textual
     * order, so entries must stay declared above this line; otherwise it would still be null when
     * this map is built.
     */
    val byId: Map<String, Entry> = entries.associateBy { it.id }
}

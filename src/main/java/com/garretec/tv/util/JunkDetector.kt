/*
 * Classifies file names and titles as junk by running a fixed series of checks. isJunkTitle first
 * builds a few variants of the name: the lowercased original, the name without its extension, and
 * a form with parentheses turned into spaces and whitespace collapsed. It then tests ad keywords,
 * copy markers, extra-content words, generic and label words, technical-tag-only names and regex
 * junk patterns, and finally measures character entropy. It returns true at the first hit and logs
 * which rule fired through Timber. isSevereJunkTitle is a separate check that uses only the severe
 * pattern list, and all pattern lists are built once and shared by every call.
 */
package com.garretec.tv.util

import timber.log.Timber
import kotlin.math.ln

/**
 * Detects junk/ad file names and titles.
 */
object JunkDetector {

    /**
     * Separators used to split a cleaned name into tokens: runs of dots, underscores, hyphens or
     * whitespace, so "1080p.x265-HDR" yields 1080p, x265 and HDR.
     */
    private val TOKEN_SPLIT_REGEX = """[._\-\s]+""".toRegex()

    // ── Advertising keywords ──
    private val ADVERTISING_KEYWORDS = listOf(
        "www.", "HDBTHD", "电影港", "dygang", "6v电影", "阳光电影", "飘花电影",
        "btbtt", "daniaoge", "BBQDDQ", "MediaClub", "微信公众号",
        "浪漫的西红柿", "47BT", "网址"
    )

    // ── Junk regex patterns ──
    private val JUNK_PATTERNS = listOf(
        // Pure alphanumeric random strings
        Regex("""^[a-zA-Z0-9]{25,}$"""),
        // A CJK character followed by 6+ consecutive digits
        Regex("""[\u4e00-\u9fa5]{1}\d{6,}"""),
        // Ad text patterns
        Regex("""(?i)收藏不迷路|地址发布页最新电影"""),
        // Hex strings (32-64 chars)
        Regex("""(?i)^[a-f0-9]{32,64}$"""),
        // Strings with suspicious mix of letters and numbers
        Regex("""^(?=.*[A-Za-z])(?=.*\d)[A-Za-z\d]{8,16}$"""),
        // Long letter-only single tokens
        Regex("""^[A-Za-z]{10,}$"""),
        // Bare magnet/torrent/http(s) markers
        Regex("""(?i)^(magnet:|torrent|https?)$"""),
        // Symbol/emoji-only strings
        Regex("""^[\p{So}\p{Cn}\p{Cs}\uFE0F]+$""")
    )

    // ── Severe junk patterns ──
    private val SEVERE_JUNK_PATTERNS = listOf(
        Regex("""(?i)菜单|修改|新增|按钮|测试|样本|预告片"""),
        Regex("""(?i)(?<![A-Za-z])(?:sample|trailer|preview|test|demo|menu|button)(?![A-Za-z])"""),
        Regex("""^[0-9]+$"""),
        Regex("""^[a-zA-Z]$"""),
        Regex("""^[^\p{L}\p{N}]+$"""),
        Regex("""^.{0,1}$"""),
    )

    // ── Moderate junk patterns ──
    private val MODERATE_JUNK_PATTERNS = listOf(
        Regex("""^(v|ver|version)?[0-9]+(\.[0-9]+)*$"""),
        Regex("""^[0-9]{4}[-/][0-9]{2}[-/][0-9]{2}$"""),
        Regex("""^[0-9]{2}:[0-9]{2}:[0-9]{2}$""")
    )

    // ── Copy/backup patterns ──
    private val COPY_PATTERNS = listOf(
        Regex("""(?i)\bcopy\s+of\b"""),
        Regex("""(?i)\(\s*(?!19\d{2}|20\d{2})\d+\s*\)"""),
        Regex("""(?i)-\s*copy\b"""),
        Regex("""(?i)\bbackup\b"""),
        Regex("""副本"""),
        Regex("""备份"""),
        Regex("""(?i)_copy\b"""),
        Regex("""(?i)_backup\b"""),
        Regex("""(?i)\bfinal\b"""),
        Regex("""(?i)\(\s*copy\s*\d*\s*\)""")
    )

    // ── Generic/garbage words ──
    private val GENERIC_ENGLISH_WORDS = setOf(
        "movie", "movies", "video", "videos", "film", "tv", "series",
        "episode", "temp", "test", "torrent", "https", "magnet"
    )

    /**
     * Matched as a prefix of the cleaned name, so a label followed by any further text still
     * counts.
     */
    private val USER_LABEL_WORDS = setOf(
        "待看", "已看", "已看完", "周末看", "收藏", "我喜欢的",
        "我喜欢的电影", "已下载", "我的视频", "好看的剧"
    )

    // ── Technical-only tags ──
    private val TECHNICAL_TAG_WORDS = setOf(
        "10bit", "8bit", "x264", "x265", "h264", "h265", "hevc", "avc", "1080p", "2160p", "720p",
        "4k", "uhd", "hdr", "dovi", "dv", "aac", "ac3", "dts", "truehd", "flac", "ddp",
        "webrip", "webdl", "bluray", "bdrip", "hq", "edr", "sdr", "hlg", "高码率"
    )

    // ── Generic Chinese words ──
    private val GENERIC_WORDS = setOf(
        "新建文件夹", "未命名", "视频", "电影", "电视剧", "动画", "综艺", "记录",
        "纪录片", "短片", "待看", "已看完", "周末看", "我喜欢的", "已下载",
        "正片", "剧集", "正剧", "内容", "资源", "合集", "系列", "我的视频", "好看的剧"
    )

    // ── Extra patterns ──
    private val EXTRA_PATTERNS = listOf(
        Regex("""(?i)\bsample\b"""),
        Regex("""(?i)\btrailer\b"""),
        Regex("""(?i)\bbehind\s+the\s+scenes\b"""),
        Regex("""(?i)\bdeleted\s+scene\b"""),
        Regex("""(?i)\binterview\b"""),
        Regex("""(?i)\bfeaturette\b"""),
        Regex("""(?i)\btheme\b""")
    )

    /**
     * Returns true when any rule matches and false only when every rule passes. Every rule is
     * pure, so the order only decides which log line appears and lets early hits skip the entropy
     * check.
     */
    @JvmStatic
    fun isJunkTitle(filename: String): Boolean {
        val trimmed = filename.trim()
        // Whitespace-only input trims to empty and is rejected before any regex runs.
        if (trimmed.isEmpty()) return true

        // Keeps the extension; used for the ad keywords and the bit-depth pattern.
        val lowerTrimmed = trimmed.lowercase()

        // Strip file extension
        val withoutExt = trimmed.substringBeforeLast(".", trimmed)
        // withoutExt cuts at the last dot only, so "Film.Name.mkv" becomes "Film.Name". Both ASCII
        // and full-width parentheses are then turned into spaces.
        val withoutExtNoParens = withoutExt.replace(Regex("""[()（）]"""), " ")
        val progressiveClean = withoutExtNoParens
            .replace(Regex("""\s+"""), " ")
            .trim()
        // Used for whole-string comparisons against the English word lists.
        val normalizedLower = progressiveClean.lowercase()

        // Advertising
        for (adWord in ADVERTISING_KEYWORDS) {
            if (lowerTrimmed.contains(adWord.lowercase())) {
                Timber.d("[JunkDetector] Ad keyword detected: $filename")
                return true
            }
        }

        // Copy patterns
        for (pattern in COPY_PATTERNS) {
            // Runs on the raw filename. The bracketed-number pattern excludes years 1900–2099, so
            // "Name (2)" is junk but "Name (2019)" is not.
            if (pattern.containsMatchIn(filename)) {
                Timber.d("[JunkDetector] Copy/backup pattern matched: $filename")
                return true
            }
        }

        // Extra patterns
        for (pattern in EXTRA_PATTERNS) {
            // Uses word boundaries, so "Name.sample.mkv" matches while "name_sample" does not,
            // because underscore is a word character.
            if (pattern.containsMatchIn(filename)) {
                Timber.d("[JunkDetector] Extra pattern matched: $filename")
                return true
            }
        }

        // Generic words
        for (word in GENERIC_WORDS) {
            // Case-sensitive comparison by equality or prefix against the extension-stripped name.
            if (withoutExt == word || withoutExt.startsWith(word)) {
                Timber.d("[JunkDetector] Generic word detected: $filename")
                return true
            }
        }

        // User labels
        for (word in USER_LABEL_WORDS) {
            if (progressiveClean == word || progressiveClean.startsWith(word)) {
                Timber.d("[JunkDetector] User label detected: $filename")
                return true
            }
        }

        // English garbage
        if (normalizedLower in GENERIC_ENGLISH_WORDS) {
            // Exact match only: "Movie.mkv" normalizes to "movie" and is junk, while "Movie Night"
            // is not.
            Timber.d("[JunkDetector] Generic english title detected: $filename")
            return true
        }

        // Generic "Movie Copy" or "Video Backup" patterns
        if (normalizedLower.matches(Regex("""(?i)^(movie|video|film)\s+(copy|backup)(\s+\d+)?$"""))) {
            Timber.d("[JunkDetector] Generic copy title detected: $filename")
            return true
        }

        // Emoji heavy
        var hasEmoji = false
        for (ch in progressiveClean) {
            // getType inspects single UTF-16 chars, so only symbols inside the Basic Multilingual
            // Plane set the flag; surrogate halves do not.
            if (Character.getType(ch) == Character.OTHER_SYMBOL.toInt()) { hasEmoji = true; break }
        }
        if (hasEmoji) {
            // After symbols and variation selectors are removed, the rest must be blank or exactly
            // "movie" or "video" (case-sensitive).
            val cleaned = progressiveClean.replace(Regex("""[\p{So}\uFE0F]"""), "").trim()
            if (cleaned.isBlank() || cleaned in setOf("movie", "video")) {
                Timber.d("[JunkDetector] Emoji-heavy junk detected: $filename")
                return true
            }
        }

        // Duplicate naming patterns (e.g., "Movie 2", "Movie 3")
        if (normalizedLower.matches(Regex("""(?i)^(movie|video|film|episode)\s+\d{1,2}$"""))) {
            // Only one- or two-digit suffixes count: "Movie 2" matches, "Movie 2019" does not.
            Timber.d("[JunkDetector] Duplicate suffix marker detected: $filename")
            return true
        }

        // Pure size labels like 48GB, 2.1 GB
        if (progressiveClean.matches(Regex("""(?i)^\d+(\.\d+)?\s?(gb|mb|tb)$"""))) {
            // Matches sizes such as "48GB" or "2.1 GB", with at most one space before the unit.
            Timber.d("[JunkDetector] Size-only title detected: $filename")
            return true
        }

        // Technical tags / format labels
        if (progressiveClean.isNotEmpty()) {
            // Catches a bare resolution like "720p", or a bit-depth label like "10bit-265" checked
            // on the full lowercased name.
            if (progressiveClean.matches(Regex("""(?i)^\d{3,4}p$""")) ||
                lowerTrimmed.matches(Regex("""(?i)^\d+bit[._ -]?\d+$"""))
            ) {
                Timber.d("[JunkDetector] Technical-only title detected: $filename")
                return true
            }

            // "1080p x265 HDR" becomes the tokens 1080p, x265 and hdr.
            val tokens = progressiveClean
                .split(TOKEN_SPLIT_REGEX)
                .map { it.trim().lowercase() }
                .filter { it.isNotEmpty() }

            // Every token must be a tag, a resolution, a codec number or pure digits. "1080p x265
            // HDR" is junk, but adding any title word keeps the name.
            if (tokens.isNotEmpty() && tokens.all { token ->
                    token in TECHNICAL_TAG_WORDS ||
                        token.matches(Regex("""(?i)^\d{3,4}p$""")) ||
                        token.matches(Regex("""(?i)^x?26[45]$""")) ||
                        token.matches(Regex("""^\d+$"""))
                }
            ) {
                Timber.d("[JunkDetector] Technical-only title detected: $filename")
                return true
            }
        }

        // Junk patterns
        for (pattern in JUNK_PATTERNS) {
            // Runs on the raw filename including its extension. Anchored patterns need the whole
            // string to fit, so "abc123xyz" hits the 8–16 letter-digit mix but "abc123.mkv" does
            // not because of the dot.
            if (pattern.containsMatchIn(filename)) {
                Timber.d("[JunkDetector] Junk pattern matched: $filename")
                return true
            }
        }

        // String entropy check for long strings
        if (filename.length > 20) {
            // Entropy is taken over the full filename, extension included.
            val entropy = calculateEntropy(filename)
            val letterNumberMix = withoutExt.matches(
                Regex("""^(?=.*[A-Za-z])(?=.*\d)[A-Za-z\d]{8,20}$""")
            )
            // Exceeding 4.8 bits needs at least 28 distinct characters (log2 28 ≈ 4.81). The 3.5
            // threshold applies only when the extension-stripped name is an 8–20 character
            // letter-digit mix.
            if (entropy > 4.8 || (entropy > 3.5 && letterNumberMix)) {
                Timber.d("[JunkDetector] High entropy ($entropy): $filename")
                return true
            }
        }

        // Reached only when no rule matched.
        return false
    }

    @JvmStatic
    fun isSevereJunkTitle(title: String): Boolean {
        // A name shorter than two characters after trimming is severe junk. The patterns then run
        // on the trimmed title, covering pure digits, symbol-only strings and the listed keywords.
        if (title.isBlank() || title.trim().length < 2) return true
        return SEVERE_JUNK_PATTERNS.any { it.containsMatchIn(title.trim()) }
    }

    // Shannon entropy of the characters, in bits
    private fun calculateEntropy(s: String): Double {
        val length = s.length.toDouble()
        if (length == 0.0) return 0.0
        // Maps each distinct character to its number of occurrences.
        val counts = s.groupingBy { it }.eachCount()
        var entropy = 0.0
        for ((_, count) in counts) {
            val p = count / length
            // Sums -p·log2(p) over characters; for "aabb" each p is 0.5, giving 1.0 bit.
            entropy -= ln(p) / ln(2.0) * p
        }
        return entropy
    }
}

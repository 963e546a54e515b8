/*
 * Lists why a playback is kept out of progress sync; raw is the text put into "skip(...)" log
 * results.
 */
package com.garretec.mobile.data.garretec.progress

/** 不参与同步的原因。 */
enum class SkipReason(val raw: String) {
    MEDIA_SERVER_SOURCE("media_server_source"),
    NOT_SCRAPED("not_scraped"),
    UNSUPPORTED_TYPE("unsupported_type"),
    MISSING_EPISODE("missing_episode"),
    MULTI_EPISODE_FILE("multi_episode_file"),
    NO_MEDIA_ROW("no_media_row")
}

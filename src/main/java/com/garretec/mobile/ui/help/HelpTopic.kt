/*
 * Lists the help topics; each path follows the help prefix in the page address, and HOME's empty
 * path gives the index page.
 */
package com.garretec.mobile.ui.help

/**
 * A page of the online help. The path is appended to the help address; HOME is the index page.
 */
enum class HelpTopic(val path: String) {
    HOME(""),
    CONCEPTS("concepts"),
    ADD_AND_SCRAPE("add-and-scrape"),
    ADD_FAILED("add-failed"),
    CHANGELOG("changelog"),
}

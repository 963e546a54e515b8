/*
 * Empty singleton object with no members and no state.
 */
package app.media

object Defaults

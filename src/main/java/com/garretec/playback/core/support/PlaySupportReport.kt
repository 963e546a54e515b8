/*
 * Declares PlaySupportReport as an interface whose body declares no members.
 */
package com.garretec.playback.core.support

public interface PlaySupportReport {
}

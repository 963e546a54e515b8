/*
 * Declares a playback plugin contract with a nested, member-less install context type.
 */
package com.garretec.playback.core.plugin

public interface PlaybackPlugin {

    public interface InstallContext 
}

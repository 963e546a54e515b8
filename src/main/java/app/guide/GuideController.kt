/*
 * A stateless check the guide code makes before it shows its overlay for one detection result.
 */
package app.guide

import app.guide2.AppConfig

object GuideController {
    /** The guide is shown over an unexpected page whose type has it on, unless the strategy (0) turns it off. */
    fun shouldShow(config: AppConfig, scene: Int, result: PageDetector.DetectResult): Boolean {
        if (!result.unexpected || config.guideOverlayConfig.strategy == 0) return false
        // A null component hands classify a null class name.
        return config.unexpectedPageConfig.classify(result.component?.className).guideEnabled
    }
}

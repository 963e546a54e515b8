/*
 * Turns a boolean toggle into a saved provider config: each call copies the config captured at
 * construction, replaces only the last field with the new value, and passes the copy to the view
 * model's saveConfig.
 */
package com.garretec.mobile.ui.settings;

import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig;

import kotlin.jvm.functions.Function1;

public final class AiSettingsToggleHandler implements Function1<Boolean, kotlin.Unit> {
    public final CustomAiViewModel settingsStore;
    public final CustomAIProviderConfig baseSettings;

    public AiSettingsToggleHandler(CustomAiViewModel settingsStore, CustomAIProviderConfig baseSettings) {
        this.settingsStore = settingsStore;
        this.baseSettings = baseSettings;
    }

    @Override
    public final kotlin.Unit invoke(Boolean value) {
        // Unboxing throws NullPointerException if invoke receives null.
        boolean checked = value;
        // Only the sixth parameter takes checked. All other fields come from the baseSettings
        // captured at construction.
        CustomAIProviderConfig config = baseSettings.copy(baseSettings.getEnabled(), baseSettings.getBaseURL(), baseSettings.getModel(),
                baseSettings.getApiKey(), baseSettings.getTimeoutSeconds(), checked);
        // Because baseSettings is final, each call starts from the config captured at construction
        // rather than from whatever was saved last.
        settingsStore.saveConfig(config);
        return kotlin.Unit.INSTANCE;
    }
}

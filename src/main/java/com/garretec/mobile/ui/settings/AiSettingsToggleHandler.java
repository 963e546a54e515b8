package com.garretec.mobile.ui.settings;

import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig;

import kotlin.jvm.functions.Function1;

/**
 * Switch handler that saves a copy of baseSettings with the new checked value.
 */
public final class AiSettingsToggleHandler implements Function1 {
    public final CustomAiViewModel settingsStore;
    public final CustomAIProviderConfig baseSettings;

    public AiSettingsToggleHandler(CustomAiViewModel settingsStore, CustomAIProviderConfig baseSettings) {
        this.settingsStore = settingsStore;
        this.baseSettings = baseSettings;
    }

    @Override
    public final Object invoke(Object value) {
        boolean checked = (Boolean) value;
        // Mask 31 sets bits 0 to 4, so only the sixth parameter takes checked. All other fields
        // come from the baseSettings captured at construction.
        CustomAIProviderConfig config = CustomAIProviderConfig.copy$default(baseSettings, false, null, null, null, 0,
                checked, 31);
        settingsStore.saveConfig(config);
        return O5.F_2.a;
    }
}

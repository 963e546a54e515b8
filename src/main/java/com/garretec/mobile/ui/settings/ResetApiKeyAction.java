/*
 * Saves a copy of the captured provider config with newValue in the model position, then sets the
 * showDialog state to false.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig;

import kotlin.jvm.functions.Function0;

public final class ResetApiKeyAction implements Function0<kotlin.Unit> {
    public final CustomAiViewModel settingsStore;
    public final CustomAIProviderConfig config;
    public final String newValue;
    public final MutableState showDialog;

    public ResetApiKeyAction(CustomAiViewModel settingsStore, CustomAIProviderConfig config, String newValue, MutableState showDialog) {
        this.settingsStore = settingsStore;
        // config is captured once, so the other fields are written back exactly as they were at
        // construction.
        this.config = config;
        this.newValue = newValue;
        this.showDialog = showDialog;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Only the third parameter (the model) takes the passed newValue and every other field
        // keeps config's value.
        CustomAIProviderConfig updated = this.config.copy(config.getEnabled(), config.getBaseURL(), newValue, config.getApiKey(),
                config.getTimeoutSeconds(), config.getSupportsReasoning());
        // Saving happens before showDialog is set to false, so if saveConfig throws, the dialog
        // state is left unchanged.
        settingsStore.saveConfig(updated);
        Boolean hidden = Boolean.FALSE;
        showDialog.setValue(hidden);
        return kotlin.Unit.INSTANCE;
    }
}

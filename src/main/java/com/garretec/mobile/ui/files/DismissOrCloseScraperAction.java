/*
 * Callback whose behavior depends on the mode chosen at construction. It either turns off a
 * Boolean state and returns Unit, or returns the result of creating the scraper's API service.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.MutableState;

import com.garretec.tv.data.scraper.ai.ZhipuAiScraper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissOrCloseScraperAction implements Function0 {
    /**
     * Stored as Object, so its runtime type has to match the mode: a MutableState for 0 and the
     * scraper for any other mode. A mismatch makes the cast in invoke throw ClassCastException.
     */
    public final Object target;
    public final int mode;

    public DismissOrCloseScraperAction(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    // Mode 0 clears a flag; any other mode builds the scraper's API service.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                ((MutableState) this.target).setValue(false);
                return Unit.INSTANCE;
            default:
                return ZhipuAiScraper.createApiService((ZhipuAiScraper) this.target);
        }
    }
}

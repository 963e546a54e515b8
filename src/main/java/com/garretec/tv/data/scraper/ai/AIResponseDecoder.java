/*
 * Decodes a model reply string into AIParseResult: SiliconFlowAiScraper.extractJson pulls out the
 * JSON text, then the held scraper's Gson instance parses it.
 */
package com.garretec.tv.data.scraper.ai;

import kotlin.jvm.functions.Function1;

public final class AIResponseDecoder implements Function1 {
    public final SiliconFlowAiScraper scraper;

    public AIResponseDecoder(SiliconFlowAiScraper siliconFlowAiScraper) {
        this.scraper = siliconFlowAiScraper;
    }

    @Override
    public final Object invoke(Object obj) {
        String block = (String) obj;
        // Malformed JSON makes Gson throw, and that exception propagates out of invoke.
        return (AIParseResult) SiliconFlowAiScraper.getGson(this.scraper).fromJson(SiliconFlowAiScraper.extractJson(block), AIParseResult.class);
    }
}

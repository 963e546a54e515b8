/*
 * Turns raw model content into AIParseResult: ZhipuAiScraper.extractJsonBlock, called with the
 * held scraper, isolates the JSON, and that scraper's Gson instance deserializes it.
 */
package com.garretec.tv.data.scraper.ai;

import kotlin.jvm.functions.Function1;

public final class AIResponseJsonParser implements Function1 {
    public final ZhipuAiScraper parser;

    public AIResponseJsonParser(ZhipuAiScraper zhipuAiScraper) {
        this.parser = zhipuAiScraper;
    }

    @Override
    public final Object invoke(Object obj) {
        String rawContent = (String) obj;
        ZhipuAiScraper zhipuAiScraper = this.parser;
        // Gson exceptions from malformed JSON are not caught here.
        return (AIParseResult) ZhipuAiScraper.getGson(zhipuAiScraper).fromJson(ZhipuAiScraper.extractJsonBlock(zhipuAiScraper, rawContent), AIParseResult.class);
    }
}

/*
 * Packs the query, category, search nonce, AI submit nonce and last AI-submitted query into one
 * SearchFlowParams value, copying each field unchanged.
 */
package com.garretec.mobile.ui.discover

class CombineSearchState {
    operator fun invoke(
        query: String,
        category: DiscoverCategory,
        searchNonce: Int,
        aiSubmitNonce: Long,
        lastAiSubmittedQuery: String?,
    ): DiscoverViewModel.SearchFlowParams =
        DiscoverViewModel.SearchFlowParams(
            query = query,
            category = category,
            searchNonce = searchNonce,
            aiSubmitNonce = aiSubmitNonce,
            lastAiSubmittedQuery = lastAiSubmittedQuery,
        )
}

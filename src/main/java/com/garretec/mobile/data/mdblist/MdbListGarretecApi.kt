/*
 * Declares the Retrofit calls for list discovery; each suspends until the body is converted to
 * these DTOs, with paths resolved against the base URL.
 */
package com.garretec.mobile.data.mdblist

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MdbListGarretecApi {
    @GET("static/discover/mdblist_curated_lists.json")
    suspend fun getCuratedLists(): MdbListCuratedRootDto

    @GET("api/discover/mdblist/top")
    suspend fun getTopLists(@Query("limit") limit: Int = 20): MdbListSummaryResponse

    @GET("api/discover/mdblist/search")
    suspend fun searchLists(
        @Query("s") query: String,
        @Query("limit") limit: Int = 20
    ): MdbListSummaryResponse

    /**
     * A null cursor leaves the query out, which requests the first page; limit defaults to 20, as
     * in the other calls.
     */
    @GET("api/discover/mdblist/{listId}")
    suspend fun getListDetail(
        @Path("listId") listId: Int,
        @Query("cursor") cursor: String? = null,
        @Query("limit") limit: Int = 20
    ): MdbListDetailResponse
}

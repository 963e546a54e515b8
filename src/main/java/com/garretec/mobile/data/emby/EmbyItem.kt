package com.garretec.mobile.data.emby

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One item of an Emby/Jellyfin items response (movie, series, season, episode, folder …). Every
 * field is nullable with a null default, so a response that leaves out any key still decodes.
 */
@Serializable
data class EmbyItem(
    @SerialName("Id") val id: String? = null,
    @SerialName("Name") val name: String? = null,
    @SerialName("Type") val type: String? = null,
    @SerialName("IsFolder") val isFolder: Boolean? = null,
    @SerialName("Overview") val overview: String? = null,
    @SerialName("ProductionYear") val productionYear: Int? = null,
    @SerialName("CommunityRating") val communityRating: Float? = null,
    @SerialName("CriticRating") val criticRating: Float? = null,
    @SerialName("OfficialRating") val officialRating: String? = null,
    @SerialName("RunTimeTicks") val runTimeTicks: Long? = null,
    @SerialName("DateCreated") val dateCreated: String? = null,
    @SerialName("DateLastContentAdded") val dateLastContentAdded: String? = null,
    @SerialName("Genres") val genres: List<String>? = null,
    @SerialName("ProviderIds") val providerIds: Map<String, String>? = null,
    @SerialName("ImageTags") val imageTags: Map<String, String>? = null,
    @SerialName("BackdropImageTags") val backdropImageTags: List<String>? = null,
    @SerialName("PrimaryImageItemId") val primaryImageItemId: String? = null,
    @SerialName("ParentBackdropItemId") val parentBackdropItemId: String? = null,
    @SerialName("SeriesId") val seriesId: String? = null,
    @SerialName("SeriesName") val seriesName: String? = null,
    @SerialName("SeasonId") val seasonId: String? = null,
    @SerialName("IndexNumber") val indexNumber: Int? = null,
    @SerialName("ParentIndexNumber") val parentIndexNumber: Int? = null,
    @SerialName("UserData") val userData: EmbyUserData? = null,
    @SerialName("MediaSources") val mediaSources: List<EmbyMediaSource>? = null,
    @SerialName("MediaStreams") val mediaStreams: List<EmbyMediaStream>? = null,
    @SerialName("People") val people: List<EmbyPerson>? = null,
)

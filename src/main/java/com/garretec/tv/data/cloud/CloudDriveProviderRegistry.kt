/*
 * Indexes a fixed list of cloud drive providers by drive type and by route name, and rejects
 * duplicates of either at construction. Lookups return null when nothing matches. Source lookups
 * first map the SourceType to a CloudDriveType, so a source type with no drive mapping yields
 * null.
 */
package com.garretec.tv.data.cloud

import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType

class CloudDriveProviderRegistry(
    private val providers: List<CloudDriveProvider>,
) {

    private val byType: Map<CloudDriveType, CloudDriveProvider>

    private val byRouteName: Map<String, CloudDriveProvider>

    /**
     * Duplicates are checked before the maps are built because associateBy keeps only the last
     * provider for a repeated key and would hide the clash.
     */
    init {
        val duplicateTypes = providers.groupBy { it.descriptor.type }
            .filterValues { it.size > 1 }
            .keys
        require(duplicateTypes.isEmpty()) {
            "Duplicate CloudDriveProvider type registered: $duplicateTypes"
        }
        val duplicateRoutes = providers.groupBy { it.descriptor.routeName }
            .filterValues { it.size > 1 }
            .keys
        require(duplicateRoutes.isEmpty()) {
            "Duplicate CloudDriveProvider route registered: $duplicateRoutes"
        }
        byType = providers.associateBy { it.descriptor.type }
        byRouteName = providers.associateBy { it.descriptor.routeName }
    }

    /**
     * Returns the providers in constructor argument order.
     */
    fun all(): List<CloudDriveProvider> = providers

    fun byType(type: CloudDriveType): CloudDriveProvider? = byType[type]

    fun bySourceType(sourceType: SourceType): CloudDriveProvider? {
        val driveType = CloudDriveType.fromSourceType(sourceType) ?: return null
        return byType[driveType]
    }

    fun byRouteName(routeName: String): CloudDriveProvider? = byRouteName[routeName]

    /**
     * Goes only by the source's type, so all sources of one drive type share a provider.
     */
    fun forSource(source: MediaSourceEntity): CloudDriveProvider? {
        return bySourceType(source.type)
    }
}

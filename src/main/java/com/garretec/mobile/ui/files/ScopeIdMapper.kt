/*
 * Function object that maps a resource library scope entity to its id string.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.ResourceLibraryScopeEntity

private class ScopeIdMapper : (ResourceLibraryScopeEntity) -> String {
    override fun invoke(it: ResourceLibraryScopeEntity): String = it.id

}

@file:JvmName("GetEmbyCategoriesUseCaseKt")

package com.garretec.mobile.domain.emby

import kotlinx.serialization.json.Json

/** JSON config that tolerates unknown server fields. */
internal val json = Json { ignoreUnknownKeys = true }

package com.garretec.tv.data.database.model

import androidx.room.Embedded
import com.garretec.tv.data.database.entity.Favorite
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.PlaybackHistory

/*
 * Classe para recuperar dados completos do banco (conteúdo + estado do usuário)
 */
data class MediaItemWithUserData(
    @Embedded val media: MediaEntity,
    
    // Dados da entidade PlaybackHistory relacionada
    val playbackHistory: PlaybackHistory? = null,
    
    // Dados da entidade Favorite relacionada
    val favorite: Favorite? = null
)

/*
 * Declares an interface with no members, so implementers have nothing to provide.
 */
package com.garretec.tv.data.repository

interface ItemMutationRepository {
    
}

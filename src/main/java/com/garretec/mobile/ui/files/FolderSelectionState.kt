/*
 * Three selection states a folder can have: none, selected or included.
 */
package com.garretec.mobile.ui.files

enum class FolderSelectionState {
    NONE,
    SELECTED,
    INCLUDED;

}

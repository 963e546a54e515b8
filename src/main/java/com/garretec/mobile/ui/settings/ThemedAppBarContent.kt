package com.garretec.mobile.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * Top app bar with the title and a navigation button, using the current palette's background
 * color.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemedAppBarContent(title: String, onNavigate: () -> Unit) {
    // Both slot contents are created on each pass, capturing the current title and onNavigate.
    TopAppBar(
        title = { Text(title, color = ColorsAccessor.currentPalette().accent, style = MaterialTheme.typography.titleMedium) },
        // Draws a button that calls onNavigate, with the back arrow as its content.
        navigationIcon = { IconButton(onClick = onNavigate) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) } },
        // Only the background color is given, and the other colors keep their defaults.
        colors = TopAppBarDefaults.topAppBarColors(containerColor = ColorsAccessor.currentPalette().background),
    )
}

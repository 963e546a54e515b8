/*
 * Builds the Discover search UI: a round search button and a single-line search field whose
 * decoration, focus tracking and keyboard handling are handed to small handler classes.
 * DiscoverSearchBar keeps one saved focus flag that SearchFocusChangeHandler writes and that both
 * the decoration box and the Back-key handler read. The keyboard is hidden through both the
 * software keyboard controller and InputMethodManager, on the IME search action and on a Back key
 * release. searchBarHeight adds layout dimensions into a plain dp number.
 */
package com.garretec.mobile.ui.discover.components

import android.content.Context
import android.view.inputmethod.InputMethodManager

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

import com.garretec.mobile.R
import com.garretec.mobile.ui.navigation.LocalFloatingTabBarClearance
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import com.garretec.mobile.ui.theme.AppColors

/**
 * Fixed 40dp circular button; when disabled it is drawn at reduced opacity and ignores clicks, but
 * it still takes its space in the layout.
 */
@Composable
fun DiscoverSearchButton(
    enabled: Boolean,
    onClick: () -> Unit,
    colors: AppColors,
    modifier: Modifier = Modifier,
) {
    val shape = CircleShape
    // The alpha block is remembered per enabled value, so a new instance is built only when
    // enabled flips; clip comes before background so the fill follows the circle.
    Box(
        modifier = modifier
            .size(40.dp)
            .graphicsLayer(remember(enabled) { SearchBarAlphaModifier(enabled) })
            .clip(shape)
            .background(colors.buttonFill)
            .border(0.8.dp, colors.buttonBorder, shape)
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = Icons.Filled.Search,
            contentDescription = stringResource(R.string.discover_search),
            modifier = Modifier.size(20.dp),
            tint = colors.buttonContent,
        )
    }
}

/**
 * The query is hoisted: the field shows only what the caller passes in and reports edits through
 * onQueryChange. onFocus fires each time focus is gained, and onKeyboardHide, when not null, fires
 * on each focus loss and on a handled Back key.
 */
@Composable
fun DiscoverSearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onFocus: () -> Unit,
    onClear: () -> Unit,
    onSearch: () -> Unit,
    enabled: Boolean,
    onKeyboardHide: (() -> Unit)?,
    autoFocus: Boolean,
    placeholder: String? = null,
    colors: AppColors,
    modifier: Modifier = Modifier,
) {
    // Focus flag written by SearchFocusChangeHandler and read by the decoration and the Back
    // handler; rememberSaveable keeps its value across activity recreation.
    val focused = rememberSaveable { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val platformContext = LocalContext.current
    val platformView = LocalView.current
    val interactionSource = remember { MutableInteractionSource() }
    // Second focus signal from the interaction source, used only as an extra condition for
    // handling Back.
    val isFocused = interactionSource.collectIsFocusedAsState()
    val focusRequester = remember { FocusRequester() }

    // Keyed on autoFocus, so focus and the keyboard are requested again each time autoFocus
    // changes to true.
    LaunchedEffect(autoFocus) {
        DiscoverSearchFocusEffect(autoFocus, focusRequester, keyboardController)
    }
    // Keyed on Unit, so the log line is written once per entry into composition.
    LaunchedEffect(Unit) { DiscoverSearchLogEffect(autoFocus) }

    Surface(
        modifier = modifier.fillMaxWidth(),
        color = Color.Transparent,
    ) {
        BasicTextField(
            value = query,
            onValueChange = onQueryChange,
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = SearchKeyboardActionHandler(
                    onDone = onSearch,
                    keyboardController = keyboardController,
                    context = platformContext,
                    view = platformView,
                ),
            ),
            textStyle = MaterialTheme.typography.bodyLarge.copy(color = colors.fieldContent),
            interactionSource = interactionSource,
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged(
                    SearchFocusChangeHandler(
                        onFocusGained = onFocus,
                        onFocusLost = { onKeyboardHide?.invoke() },
                        hasFocus = focused,
                    ),
                )
                .onKeyEvent { event ->
                    if (event.type == KeyEventType.KeyUp &&
                        event.key == Key.Back &&
                        (onKeyboardHide != null || focused.value || isFocused.value)
                    ) {
                        // Only the KeyUp of Back reaches here, so the KeyDown passes through; the
                        // keyboard is hidden through Compose and also directly through the input
                        // method manager with this view's window token.
                        keyboardController?.hide()
                        (platformContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                            ?.hideSoftInputFromWindow(platformView.windowToken, 0)
                        onKeyboardHide?.invoke()
                        // Returning true consumes the Back release so other handlers do not also
                        // get it; false leaves every other key to normal handling.
                        true
                    } else {
                        false
                    }
                },
            decorationBox = { innerTextField ->
                SearchTextFieldContent(
                    colors = colors,
                    focusedState = focused,
                    query = query,
                    onClear = onClear,
                    placeholder = placeholder.orEmpty(),
                    innerTextField = innerTextField,
                )
            },
        )
    }
}

/**
 * Returns a raw dp number rather than a Dp: floating tab bar clearance, plus the gap above it,
 * plus the bar height, plus a fixed 16.
 */
@Composable
fun searchBarHeight(): Float =
    LocalFloatingTabBarClearance.current.value + DiscoverDimens.TabBarGap.value + DiscoverDimens.Height.value + 16f

/*
 * Gathers fixed composable lambdas into one singleton so each is built once and shared instead of
 * being recreated on recomposition. Each property wraps a content block in a Compose runtime
 * lambda instance under its own integer key, then casts it to the slot type its caller expects.
 * The slot types are row content, as for button bodies, lazy list item content, or plain content.
 * No property depends on another, and the object holds no other state.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import com.garretec.mobile.di.AppCoroutineScopeFactory
import com.garretec.mobile.di.DiMultiLambda
import com.garretec.mobile.di.HistoryDaoFactory
import com.garretec.mobile.di.IntroDbServiceModule
import com.garretec.mobile.di.MediaVersionPreferenceDaoFactory
import com.garretec.mobile.di.SubtitleViewModelDefinition
import com.garretec.mobile.di.TraktServiceModule
import com.garretec.mobile.ui.detail.components.ButtonLabelContent
import com.garretec.mobile.ui.detail.components.ButtonLabelContent2
import com.garretec.mobile.ui.detail.components.DetailLambdaSwitch
import com.garretec.mobile.ui.detail.components.DialogButtonLabel
import com.garretec.mobile.ui.detail.components.SwitchableComposable

/**
 * The runtime hands back a general lambda type, so every property needs an unchecked cast to its
 * function type; this suppresses those warnings for the whole object.
 */
@Suppress("UNCHECKED_CAST")
internal object FilesComposableSingletons3 {
    /**
     * The integer is the key the runtime stores with this lambda, and it repeats the number in the
     * property name; keys here are all different, so a new entry needs a fresh key and a matching
     * name. The false argument marks the lambda as untracked, since its block is fixed at
     * creation.
     */
    val `lambda$-1017925085`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(-1017925085, false, SwitchableComposable(1)) as @Composable (RowScope.() -> Unit)

    val `lambda$-1179313069`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(-1179313069, false, ButtonLabelContent(1)) as @Composable (RowScope.() -> Unit)

    /**
     * Blocks with no receiver are cast to a plain composable function, so they can be passed where
     * content takes no scope.
     */
    val `lambda$-1454692858`: @Composable (() -> Unit) =
        composableLambdaInstance(-1454692858, false, HistoryDaoFactory(1)) as @Composable (() -> Unit)

    val `lambda$-1572708382`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(-1572708382, false, ButtonLabelContent2(1)) as @Composable (RowScope.() -> Unit)

    /**
     * Row-scoped entries like this one suit slots whose content is laid out in a row, such as
     * button bodies.
     */
    val `lambda$-1772365146`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(-1772365146, false, BackTextButtonContent()) as @Composable (RowScope.() -> Unit)

    val `lambda$-205302100`: @Composable (() -> Unit) =
        composableLambdaInstance(-205302100, false, TraktServiceModule(1)) as @Composable (() -> Unit)

    val `lambda$1085987790`: @Composable (() -> Unit) =
        composableLambdaInstance(1085987790, false, DiMultiLambda(2)) as @Composable (() -> Unit)

    val `lambda$1296733669`: @Composable (() -> Unit) =
        composableLambdaInstance(1296733669, false, SubtitleViewModelDefinition(1)) as @Composable (() -> Unit)

    val `lambda$1330058226`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(1330058226, false, CancelButtonContent()) as @Composable (RowScope.() -> Unit)

    val `lambda$1426446345`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(1426446345, false, DetailLambdaSwitch(1)) as @Composable (RowScope.() -> Unit)

    val `lambda$177648257`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(177648257, false, ActionButtonContent()) as @Composable (RowScope.() -> Unit)

    val `lambda$2019498422`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(2019498422, false, AuthPageButtonContent()) as @Composable (RowScope.() -> Unit)

    val `lambda$2093878889`: @Composable (() -> Unit) =
        composableLambdaInstance(2093878889, false, IntroDbServiceModule(1)) as @Composable (() -> Unit)

    val `lambda$310647600`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(310647600, false, ManualTokenButtonLabel()) as @Composable (RowScope.() -> Unit)

    val `lambda$694465359`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(694465359, false, DialogButtonLabel(1)) as @Composable (RowScope.() -> Unit)

    val `lambda$737820935`: @Composable (() -> Unit) =
        composableLambdaInstance(737820935, false, MediaVersionPreferenceDaoFactory(1)) as @Composable (() -> Unit)

    /**
     * Only this entry is cast to a lazy list item scope, so it can be placed in a lazy list as
     * item content.
     */
    val `lambda$761740039`: @Composable LazyItemScope.() -> Unit =
        composableLambdaInstance(761740039, false, PlexServerPickerItem()) as @Composable LazyItemScope.() -> Unit

    val `lambda$856041920`: @Composable (() -> Unit) =
        composableLambdaInstance(856041920, false, AppCoroutineScopeFactory(1)) as @Composable (() -> Unit)

    /**
     * All properties are set together when the object is first accessed, so reading any one of
     * them builds every lambda in the object.
     */
    val `lambda$87587967`: @Composable (RowScope.() -> Unit) =
        composableLambdaInstance(87587967, false, ContinueButtonContent()) as @Composable (RowScope.() -> Unit)
}

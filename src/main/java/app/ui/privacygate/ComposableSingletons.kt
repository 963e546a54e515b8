/*
 * Creates each privacy-gate composable lambda once, when the object is initialized, by wrapping a
 * content object in ComposableLambdaWrapper with a false flag and a fixed integer key. It then
 * casts each wrapper to the Function2 or Function3 shape its callers invoke. Getters return the
 * stored instance, so every call hands out the same object rather than a new wrapper.
 */
package app.ui.privacygate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import composables.ComposableLambdaWrapper
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

object ComposableSingletons {
    /**
     * Kind 0 selects the screen-content branch of ScreenOrFactoryLambda. Any other kind would wrap
     * its Koin factory branch, and this cast would not catch that at runtime.
     */
    private var privacyGateScreenLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaWrapper(false, -896282909, ScreenOrFactoryLambda(0)) as Function2<Composer, Int, Unit>

    private var userAgreementButtonLambda: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaWrapper(false, -1625772216, UserAgreementButtonContent()) as Function3<RowScope, Composer, Int, Unit>

    private var privacyPolicyButtonLambda: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaWrapper(false, 1675136881, PrivacyPolicyButtonContent()) as Function3<RowScope, Composer, Int, Unit>

    private var agreeButtonLambda: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaWrapper(false, -1250726441, AgreeButtonContent()) as Function3<RowScope, Composer, Int, Unit>

    private var disagreeButtonLambda: Function3<RowScope, Composer, Int, Unit> =
        ComposableLambdaWrapper(false, 67494037, DisagreeButtonContent()) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Kind 0 likewise selects the back-icon branch of BackIconOrFactoryLambda.
     */
    private var backIconLambda: Function2<Composer, Int, Unit> =
        ComposableLambdaWrapper(false, 806747634, BackIconOrFactoryLambda(0)) as Function2<Composer, Int, Unit>

    fun getPrivacyGateScreenLambda(): Function2<Composer, Int, Unit> {
        return privacyGateScreenLambda
    }

    fun getUserAgreementButtonLambda(): Function3<RowScope, Composer, Int, Unit> {
        return userAgreementButtonLambda
    }

    fun getPrivacyPolicyButtonLambda(): Function3<RowScope, Composer, Int, Unit> {
        return privacyPolicyButtonLambda
    }

    fun getAgreeButtonLambda(): Function3<RowScope, Composer, Int, Unit> {
        return agreeButtonLambda
    }

    fun getDisagreeButtonLambda(): Function3<RowScope, Composer, Int, Unit> {
        return disagreeButtonLambda
    }
}

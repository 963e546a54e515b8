/*
 * Composable entry point with two uses, set by the constructor. The activity constructor sets kind
 * 0, which hands off to MobileVideoPlayerActivity.renderContent with the stored int array and
 * returns its result. The second constructor sets kind 1, which shows MediaBadgeSettingsScreen
 * with a Function0 and a settings object.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.settings.MediaBadgeSettingsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlayerContentLambda implements Function2 {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;
    public final /* synthetic */ Object data;

    public PlayerContentLambda(MobileVideoPlayerActivity mobileVideoPlayerActivity, int[] iArr) {
        this.kind = 0;
        this.target = mobileVideoPlayerActivity;
        this.data = iArr;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                // The integer is passed through unchanged here, while kind 1 only null-checks it
                // and uses a value derived from the constant 1 instead.
                return MobileVideoPlayerActivity.renderContent((MobileVideoPlayerActivity) this.target, (int[]) this.data, composer, num.intValue());
            default:
                num.getClass();
                int iUpdateChanged = b0.L0_2.a(1);
                MediaBadgeSettingsKt.MediaBadgeSettingsScreen((Function0) this.target, (A4.d_2) this.data, composer, iUpdateChanged);
                return O5.F_2.a;
        }
    }

    public /* synthetic */ PlayerContentLambda(Function0 function0, A4.d_2 settings, int i) {
        this.kind = 1;
        this.target = function0;
        this.data = settings;
    }
}

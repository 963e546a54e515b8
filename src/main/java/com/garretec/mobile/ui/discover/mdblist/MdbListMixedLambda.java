/*
 * Runs one of two behaviours chosen by the switch value given at construction. Case 0 forwards an
 * Integer index and a MdbListDetailItemUiModel to MdbListDetailScreenKt.indexedItemKey and returns
 * its result. Any other value reads the arguments as a Composer and change flags, draws nothing of
 * its own and returns Unit.
 */
package com.garretec.mobile.ui.discover.mdblist;

import kotlin.Unit;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.discover.models.MdbListDetailItemUiModel;
import com.garretec.mobile.ui.home.components.emby.EmbyCardLoadingLambdas;

import kotlin.jvm.functions.Function2;

public final class MdbListMixedLambda implements Function2 {
    public final int $switch;

    public MdbListMixedLambda(int $switch) {
        this.$switch = $switch;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.$switch) {
            case 0:
                return MdbListDetailScreenKt.indexedItemKey((Integer) first, (MdbListDetailItemUiModel) second);
            default:
                {
                    Composer composer = (Composer) first;
                    int changed = (Integer) second;
                    EmbyCardLoadingLambdas lambdas = EmbyCardLoadingLambdas.INSTANCE;
                    // The low bit of changed, and whether the two low bits differ from 2, go to
                    // composer.D. Only a false result leads to composer.x.
                    if (!composer.D(changed & 1, (changed & 3) != 2)) {
                        composer.x();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}

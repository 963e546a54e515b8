/*
 * Closes the player through PlayerViewModel.closePlayer. When finishOnExit is set, it also
 * finishes the hosting MobileVideoPlayerActivity.
 */
package com.garretec.mobile.ui.player;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class CloseAction implements Function0 {
    public final /* synthetic */ PlayerViewModel player;
    public final /* synthetic */ boolean finishOnExit;
    public final /* synthetic */ Context context;

    public CloseAction(PlayerViewModel playerViewModel, boolean z, Context context) {
        this.player = playerViewModel;
        this.finishOnExit = z;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The player is closed first in every case, so finishOnExit only decides whether the
        // activity also ends.
        this.player.closePlayer();
        if (this.finishOnExit) {
            Context context = this.context;
            // If the context is any other kind of Context, such as a wrapper, nothing is finished
            // and the call still returns normally.
            MobileVideoPlayerActivity mobileVideoPlayerActivity = context instanceof MobileVideoPlayerActivity ? (MobileVideoPlayerActivity) context : null;
            if (mobileVideoPlayerActivity != null) {
                mobileVideoPlayerActivity.finish();
            }
        }
        return O5.F_2.a;
    }
}

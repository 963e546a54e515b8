/*
 * No-argument callback with two branches chosen by mode. Mode 0 logs a help message and runs the
 * stored Function0. Any other mode logs a search request and launches a DanmakuToggleEmitter
 * coroutine for the stored PlayerViewModel.
 */
package com.garretec.mobile.ui.home;

import com.garretec.mobile.ui.player.DanmakuToggleEmitter;
import com.garretec.mobile.ui.player.PlayerViewModel;

import coroutines.CoroutineLauncher;
import timber.log.Timber;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HelpOrSearchAction implements Function0 {
    public final /* synthetic */ int mode;
    public final /* synthetic */ Object target;

    public /* synthetic */ HelpOrSearchAction(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Timber.i("[Help] home go to files");
                ((Function0) this.target).invoke();
                return Unit.INSTANCE;
            default:
                Timber.i("[DanmakuActivity] Danmaku search input requested");
                PlayerViewModel playerViewModel = (PlayerViewModel) this.target;
                // getClass acts as a null check here, so a null view model throws before any
                // coroutine is launched.
                playerViewModel.getClass();
                // The emitter gets the view model and a null second argument, and the launch scope
                // comes from K_2.a applied to that same view model.
                CoroutineLauncher.launch$default(androidx.lifecycle.K_2.a(playerViewModel), null, null, new DanmakuToggleEmitter(playerViewModel, null), 3);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Runs one of two render callbacks chosen by kind, casting target to the type that branch needs.
 */
package com.garretec.mobile.ui.detail.herotrailer;

import com.garretec.mobile.ui.player.PlayerViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrailerRenderAction implements Function0 {

    public final Object target;

    public final int kind;

    public TrailerRenderAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 releases target as a HeroTrailerHost with reason "renderGone" and returns Unit.
        // Any other kind returns PlayerViewModel.onRenderRequested's result directly. A mismatched
        // target fails the cast.
        switch (this.kind) {
            case 0:
                // Reading the field loads TrailerWebViewClient; the value itself is unused.
                int codeNone = TrailerWebViewClient.CODE_NONE;
                ((HeroTrailerHost) this.target).release("renderGone");
                break;
            default:
                return PlayerViewModel.onRenderRequested((PlayerViewModel) this.target);
        }
        return Unit.INSTANCE;
    }
}

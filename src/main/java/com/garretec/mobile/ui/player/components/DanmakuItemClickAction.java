/*
 * Click handler for one danmaku match row that logs the match id and title, runs the supplied
 * callback, then logs again.
 */
package com.garretec.mobile.ui.player.components;

import com.garretec.mobile.ui.player.danmaku.DanmakuMatch;

import kotlin.jvm.functions.Function0;

public final class DanmakuItemClickAction implements Function0 {
    public final DanmakuMatch item;
    public final Function0 onClick;

    public DanmakuItemClickAction(DanmakuMatch item, Function0 onClick) {
        this.item = item;
        this.onClick = onClick;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        timber.log.Timber.i("[DanmakuUI] \ud83d\udd35 DanmakuMatchItem CLICKED: id=" + this.item.getId() + ", title=" + this.item.getTitle());
        this.onClick.invoke();
        // Reached only if onClick returns normally, so when the first log line has no matching
        // second one, the callback threw.
        timber.log.Timber.i("[DanmakuUI] \ud83d\udd35 onClick() callback returned for: " + this.item.getId());
        return kotlin.Unit.INSTANCE;
    }
}

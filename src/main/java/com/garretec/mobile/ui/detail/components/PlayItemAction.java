package com.garretec.mobile.ui.detail.components;

import android.content.Context;
import android.widget.Toast;

import com.garretec.tv.data.model.UnifiedMediaItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Click handler for one item. onPlay only ever receives items that are not
 * UnifiedMediaItem.MetaOnlyItem.
 */
public final class PlayItemAction implements Function0 {
    public final Context context;
    public final UnifiedMediaItem item;
    public final Function1 onPlay;

    public PlayItemAction(UnifiedMediaItem item, Function1 onPlay, Context context) {
        this.item = item;
        this.onPlay = onPlay;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Metadata-only items have no playable source
        if (this.item instanceof UnifiedMediaItem.MetaOnlyItem) {
            // On this path onPlay is not called, and the stored
            // context must be able to show a toast.
            Toast.makeText(this.context, "暂无片源，仅展示信息", Toast.LENGTH_SHORT).show();
        } else {
            this.onPlay.invoke(this.item);
        }
        return Unit.INSTANCE;
    }
}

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

    public PlayItemAction(UnifiedMediaItem unifiedMediaItem, Function1 onPlay, Context context) {
        this.item = unifiedMediaItem;
        this.onPlay = onPlay;
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit;
        UnifiedMediaItem unifiedMediaItem = this.item;
        boolean z = unifiedMediaItem instanceof UnifiedMediaItem.MetaOnlyItem;
        Function1 function1 = this.onPlay;
        // Metadata-only items have no playable source
        if (z) {
            // Duration 0 is Toast.LENGTH_SHORT. On this path onPlay is not called, and the stored
            // context must be able to show a toast.
            Toast.makeText(this.context, "暂无片源，仅展示信息", 0).show();
            unit = Unit.INSTANCE;
        } else {
            function1.invoke(unifiedMediaItem);
            unit = Unit.INSTANCE;
        }
        return unit;
    }
}

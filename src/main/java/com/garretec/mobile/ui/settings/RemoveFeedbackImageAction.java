/*
 * Removes the image at one fixed position from the list held in Compose state by copying every
 * other element into a new list, replacing the state value with it and logging the remaining
 * count.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public final class RemoveFeedbackImageAction implements Function0 {
    public final MutableState imagesState;
    public final int index;

    public RemoveFeedbackImageAction(MutableState imagesState, int index) {
        this.imagesState = imagesState;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        MutableState images = imagesState;
        List<FeedbackImage> list = (List) images.getValue();
        ArrayList remaining = new ArrayList();
        int i = 0;
        // An index past the end matches no element, so nothing is removed, e.g. index 5 on three
        // images keeps all three.
        for (Object obj : list) {
            int next = i + 1;
            // This branch is reached only if the counter overflows past Integer.MAX_VALUE.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (i != index) {
                remaining.add(obj);
            }
            i = next;
        }
        images.setValue(remaining);
        Timber.Forest logger2 = Timber.Forest;
        Object[] objArr = {Integer.valueOf(((List) images.getValue()).size())};
        logger2.i("[Feedback][UI] image removed remaining=%d", objArr);
        return kotlin.Unit.INSTANCE;
    }
}

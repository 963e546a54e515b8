/*
 * Handles a tap on a person as a one-argument callback. The argument is cast to Integer as the
 * person id, logged under the Discover tag, the keyboard is hidden, and the id is passed unchanged
 * to onPersonClick. The return value of onPersonClick is discarded and Unit is returned.
 */
package com.garretec.mobile.ui.discover;

import android.content.Context;
import android.view.View;

import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import timber.log.Timber;
import search.SearchState;

public final class PersonClickAction implements Function1 {
    public final Function1 onPersonClick;
    public final SoftwareKeyboardController keyboardController;
    public final FocusManager focusManager;
    public final SearchState searchState;
    public final Context context;
    public final View view;

    public PersonClickAction(Function1 onPersonClick, SoftwareKeyboardController softwareKeyboardController, FocusManager focusManager, SearchState searchState, Context context, View view) {
        this.onPersonClick = onPersonClick;
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.searchState = searchState;
        this.context = context;
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A non-Integer argument throws ClassCastException here before anything is logged or
        // hidden; a null passes the cast and is logged and forwarded as null.
        Integer num = (Integer) obj;
        Timber.Forest logger = Timber.Forest;
        logger.tag("Discover");
        logger.i("🎭 Navigate to person: personId=%d", new Object[]{num});
        DiscoverScreenKt.hideKeyboard(this.keyboardController, this.focusManager, this.searchState, this.context, this.view);
        this.onPersonClick.invoke(num);
        return Unit.INSTANCE;
    }
}

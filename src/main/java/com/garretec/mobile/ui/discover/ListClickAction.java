/*
 * Handles a tap on a list card as a one-argument callback. The argument is cast to Integer as the
 * list id, the keyboard is hidden, the click is logged under the Discover.MdbList tag, and the
 * same id is forwarded to onListClick. It returns Unit whatever onListClick returns.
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

public final class ListClickAction implements Function1 {
    public final SoftwareKeyboardController keyboardController;
    public final Context context;
    public final FocusManager focusManager;
    public final Function1 onListClick;
    public final SearchState searchState;
    public final View view;

    public ListClickAction(Function1 onListClick, SoftwareKeyboardController softwareKeyboardController, FocusManager focusManager, SearchState searchState, Context context, View view) {
        this.onListClick = onListClick;
        this.keyboardController = softwareKeyboardController;
        this.focusManager = focusManager;
        this.searchState = searchState;
        this.context = context;
        this.view = view;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Integer num = (Integer) obj;
        // The keyboard is hidden before logging and forwarding, the reverse of the person-click
        // action, which logs first.
        DiscoverScreenKt.hideKeyboard(this.keyboardController, this.focusManager, this.searchState, this.context, this.view);
        Timber.Forest logger = Timber.Forest;
        logger.tag("Discover.MdbList");
        logger.i("[MdbList] card click listId=%d", new Object[]{num});
        this.onListClick.invoke(num);
        return Unit.INSTANCE;
    }
}

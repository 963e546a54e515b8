/*
 * Click handler for a help entry: it logs the source, the topic name and the topic path through
 * Timber, then sets the shared expanded state to true.
 */
package com.garretec.mobile.ui.help;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class EntryClickAction implements Function0 {
    public final MutableState expandedState;
    public final String source;
    public final HelpTopic topic;

    public EntryClickAction(MutableState expandedState, HelpTopic helpTopic, String source) {
        this.source = source;
        this.topic = helpTopic;
        this.expandedState = expandedState;
    }

    @Override
    public final Object invoke() {
        timber.log.Timber.Forest logger = timber.log.Timber.Forest;
        Object[] objArr = new Object[]{this.source, this.topic.name(), this.topic.getPath()};
        logger.i("[Help] entry clicked source=%s topic=%s path=%s", objArr);
        // This sets the state to true rather than toggling it, so repeated clicks leave it
        // expanded.
        this.expandedState.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}

/*
 * Wraps a NavRouteLambda as a java.util.function.Function whose apply forwards its argument
 * unchanged and casts the lambda's result to Mutex.
 */
package com.garretec.tv.data.repository;

import com.garretec.mobile.ui.navigation.NavRouteLambda;

import java.util.function.Function;

import kotlinx.coroutines.sync.Mutex;

public final class MutexMapper implements Function<Object, Object> {
    public final NavRouteLambda transform;

    public MutexMapper(
        NavRouteLambda transform
    ) {
        this.transform = transform;
    }

    @Override
    public final Object apply(
        Object it
    ) {
        SimklRepository.Companion companion = SimklRepository.Companion;
        // A result of any other type throws ClassCastException here, while null passes the cast.
        return (Mutex) transform.invoke(
            it
        );
    }
}

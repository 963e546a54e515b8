/*
 * Wraps a Koin bean definition in a SingleInstanceFactory, indexes that factory under its primary
 * type in the given module and returns it to the caller.
 */
package com.garretec.mobile.di;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.SingleInstanceFactory;

public final class SingleInstanceRegistry {
    public static SingleInstanceFactory registerSingle(BeanDefinition definition, org.koin.core.module.Module module) {
        BeanDefinition x = definition;
        SingleInstanceFactory factory = new SingleInstanceFactory(x);
        module.indexPrimaryType(factory);
        return factory;
    }
}

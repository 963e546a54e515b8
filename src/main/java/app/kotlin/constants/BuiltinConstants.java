/*
 * Holds one shared BuiltinName constant, read from the z field of the nested g_2.a_2 holder when
 * the class initializes.
 */
package app.kotlin.constants;

import reflection.BuiltinName;

import kotlin.reflect.jvm.internal.impl.builtins.g_2;

import org.jetbrains.annotations.NotNull;

public final class BuiltinConstants {
	
    @NotNull
    public static final BuiltinName builtinValue  = g_2.a_2.z;
    
}

/*
 * Declares the two suspending operations a builder block uses to emit elements, one value at a
 * time or a whole iterator, each given a Continuation to resume.
 */
package app.kotlin.sequence;


import java.util.Iterator;

import kotlin.SinceKotlin;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.RestrictsSuspension;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link SequenceBuilder @SequenceBuilder} 的上下文，提供了弹出元素的接口
 *
 * @param <T> 元素的类型
 */
@SinceKotlin(version = "1.3")
@RestrictsSuspension
public abstract class SequenceScope<T> {

    /** 弹出一个元素 */
    @Nullable
    public abstract void yieldValue(Object value, @NotNull Continuation completion);
    /**
     * Emits the elements remaining in the iterator; it returns Object, as suspending functions
     * compiled for the JVM do.
     */
    @Nullable
	public abstract Object yieldAll(@NotNull Iterator iterator,@NotNull Continuation completion);

}

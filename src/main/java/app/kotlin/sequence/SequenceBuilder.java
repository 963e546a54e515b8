/*
 * Starts a lazily built element sequence by wrapping a builder block in a coroutine whose scope is
 * also the returned object.
 */
package app.kotlin.sequence;

import app.coroutine.CoroutineIntrinsicsKt;

import kotlin.BuilderInference;
import kotlin.SinceKotlin;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * 元素序列的构造器
 *
 * 用于懒加载的构建一个元素序列
 */
public class SequenceBuilder {
    /**
     * The scope is passed as both receiver and completion of the coroutine, and the created
     * coroutine is stored in nextStep before the scope is returned.
     */
    @SinceKotlin(version = "1.3")
    public static @NotNull SequenceBuilderScope build(@BuilderInference @NotNull Function2 block) {
		SequenceBuilderScope scope = new SequenceBuilderScope();
		scope.nextStep = CoroutineIntrinsicsKt.createCoroutine(scope, scope, block);
		return scope;
	}
}

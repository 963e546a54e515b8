/*
 * Links Java reflection members to Kotlin reflection ones. findFunctionFor scans declaredMembers
 * twice. A KFunction with the method's name whose javaMethod equals it wins over a differently
 * named one that maps to the same Method, and null comes back if neither exists.
 */
package app.reflect

import java.lang.reflect.Field
import java.lang.reflect.Method

import kotlin.Lazy
import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KProperty

import l6.h1_2

/**
 * 在 Kotlin 反射中查找与目标 Java 方法相匹配的 KFunction 实例。
 */
fun findFunctionFor(declaredMembers: Collection<KCallable<*>>, method: Method): KFunction<*>? {
    // 首先查找与方法同名的函数
    for (member in declaredMembers) {
        if (member is KFunction<*> && member.name == method.name && member.javaMethod == method) {
            return member
        }
    }
    // 如果没有找到同名函数，查找不同名但是引用同一个 Java 方法的函数
    for (member in declaredMembers) {
        if (member is KFunction<*> && member.name != method.name && member.javaMethod == method) {
            return member
        }
    }
    return null
}

val KProperty<*>.javaField: Field?
    get() = (h1_2.c(this)?.k as Lazy<*>?)?.value as Field?

internal val KFunction<*>.javaMethod: Method?
  get() = (h1_2.a(this)?.u()?.b() as? Method)

/*
 * Implements SyntheticJavaPartsProvider so that it adds nothing. Each method that returns names
 * gives back a fresh empty ArrayList. Each method that takes a list or collector leaves it
 * untouched, and g returns the property descriptor it was given. Callers therefore get no
 * synthetic names or members for any class or package.
 */
package jvm.synthetic

import javaresolution.JavaResolutionContext
import packages.PackageDescriptor
import naming.NameIdentifier
import overrides.OverrideCollector
import properties.SyntheticPropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.jvm.SyntheticJavaPartsProvider

class EmptySyntheticPartsProvider : SyntheticJavaPartsProvider {
  /**
   * A new list is built on each call, so a caller that adds to one result does not change what
   * later calls return.
   */
  override fun a(descriptor: ClassDescriptor, context: JavaResolutionContext): ArrayList<NameIdentifier> {
    return ArrayList()
  }

  override fun b(descriptor: ClassDescriptor, name: NameIdentifier, adapter: OverrideCollector, context: JavaResolutionContext) {
  }

  override fun c(descriptor: ClassDescriptor, context: JavaResolutionContext): ArrayList<NameIdentifier> {
    return ArrayList()
  }

  override fun d(descriptor: ClassDescriptor, name: NameIdentifier, fragments: ArrayList<PackageFragmentDescriptor>, context: JavaResolutionContext) {
  }

  override fun e(packageDescriptor: PackageDescriptor, name: NameIdentifier, fragments: ArrayList<PackageFragmentDescriptor>, context: JavaResolutionContext) {
  }

  override fun f(packageDescriptor: PackageDescriptor, context: JavaResolutionContext): ArrayList<NameIdentifier> {
    return ArrayList()
  }

  /**
   * The same instance the caller passed in is returned, with no wrapping or copy.
   */
  override fun g(descriptor: ClassDescriptor, propertyDescriptor: SyntheticPropertyDescriptor, context: JavaResolutionContext): SyntheticPropertyDescriptor {
    return propertyDescriptor
  }

  override fun h(descriptor: ClassDescriptor, result: ArrayList<FunctionDescriptor>, context: JavaResolutionContext) {
  }
}

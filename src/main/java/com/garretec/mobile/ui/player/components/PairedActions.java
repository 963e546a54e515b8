package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;

/**
 * Invokes two callbacks one after the other.
 */
public final class PairedActions implements Function0 {
  public final Function0 first;
  public final Function0 second;

  /**
   * Creates an action pair.
   *
   * @param first Callback invoked first
   * @param second Callback invoked second
   */
  public PairedActions(Function0 first, Function0 second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object invoke() {
    // second runs only after first returns normally. An exception from first skips second.
    this.first.invoke();
    this.second.invoke();
    return kotlin.Unit.INSTANCE;
  }
}

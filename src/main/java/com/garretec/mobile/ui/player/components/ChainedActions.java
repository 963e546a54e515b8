package com.garretec.mobile.ui.player.components;

import kotlin.jvm.functions.Function0;

/**
 * Invokes two callbacks one after the other.
 */
public final class ChainedActions implements Function0 {
  // Two chained callbacks: `first` invoked immediately, then `second` immediately after.
  public final Function0 first;
  public final Function0 second;

  /**
   * Creates a chained action pair.
   *
   * @param first Primary callback invoked first
   * @param second Secondary callback invoked immediately after
   */
  public ChainedActions(Function0 first, Function0 second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object invoke() {
    // first returns before second starts. If first throws, second never runs.
    this.first.invoke();
    this.second.invoke();
    return kotlin.Unit.INSTANCE;
  }
}

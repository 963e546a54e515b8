/*
 * Runs one of three behaviours chosen by the switch value, and the same value fixes what the
 * stored content object must be. Case 0 passes content as a Function0 to
 * MdbListDetailScreenKt.backButton. Case 1 renders SubtitleSettingsComposablesKt.LivePreview with
 * content as SubtitleAppearanceSettings. Any other value treats content as a ClientSession. It
 * folds an applied Set into the session's atomic state with a compare-and-set retry, then invokes
 * the session observer.
 */
package com.garretec.mobile.ui.discover.mdblist;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings;
import com.garretec.mobile.ui.settings.SubtitleSettingsComposablesKt;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.KotlinNothingValueException;
import kotlin.Unit;
import kotlin.collections.A_2;
import kotlin.collections.r_2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import snapshots.ClientSession;
import snapshots.SnapshotMutation;
import snapshots.SnapshotNotifier;

public final class MdbListSwitchLambda implements Function2 {
    public final int $switch;
    /**
     * Content must match the type its case casts it to, or invoke throws ClassCastException.
     */
    public final Object content;

    public MdbListSwitchLambda(int $switch, Object content) {
        this.$switch = $switch;
        this.content = content;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.$switch) {
            case 0:
                {
                    Composer composer = (Composer) first;
                    int changed = (Integer) second;
                    return MdbListDetailScreenKt.backButton((Function0) this.content, composer, changed);
                }
            case 1:
                {
                    Composer composer = (Composer) first;
                    int changed = (Integer) second;
                    // LivePreview runs with change flags 0 only when composer.D returns true for
                    // these bits. Otherwise composer.x runs instead.
                    if (composer.D(changed & 1, (changed & 3) != 2)) {
                        SubtitleSettingsComposablesKt.LivePreview((SubtitleAppearanceSettings) this.content, composer, 0);
                    } else {
                        composer.x();
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Set applied = (Set) first;
                    SnapshotMutation snapshot = (SnapshotMutation) second;
                    // Merge the applied set into the pending changes, then notify if anything was drained.
                    while (true) {
                        // State is read again on each outer pass, so a retry starts from whatever
                        // value another thread stored.
                        ClientSession session = (ClientSession) this.content;
                        AtomicReference<Object> state = session.state;
                        Object pending = state.get();
                        Collection merged;
                        // Null pending means nothing is queued, so the applied set itself becomes
                        // the new state.
                        if (pending == null) {
                            merged = (Collection) applied;
                        } else if (pending instanceof Set) {
                            // A pending Set and the new set are handed together to r_2.i, and its
                            // result replaces the pending value.
                            merged = r_2.i(new Set[]{(Set) pending, applied});
                        } else {
                            // A pending value that is none of null, Set or List goes to b_2.b, and
                            // then KotlinNothingValueException is thrown.
                            if (!(pending instanceof List)) {
                                androidx.compose.runtime.b_2.b("Unexpected notification");
                                throw new KotlinNothingValueException();
                            }
                            merged = A_2.f0((Collection) pending, r_2.h(applied));
                        }
                        // The inner loop retries the same merged value only while state still
                        // holds pending. If another thread changed it, the outer loop rebuilds the
                        // merge from the newer value, so no applied set is lost.
                        do {
                            if (state.compareAndSet(pending, merged)) {
                                // A SnapshotNotifier is built and passed to the observer only when
                                // the session has listeners. Either way, Unit is returned once the
                                // swap succeeds.
                                if (session.hasListeners()) {
                                    SnapshotNotifier notifier = new SnapshotNotifier(session);
                                    session.observer.invoke(notifier);
                                }
                                return Unit.INSTANCE;
                            }
                        } while (state.get() == pending);
                    }
                }
        }
    }
}

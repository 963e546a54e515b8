/*
 * Captures the full argument set of PlayerControlsKt.PlayerControls so the call can be made later.
 * The constructor copies forty-five values into final fields, and invoke hands them back unchanged
 * with the Composer taken from its first argument. No field is read or changed anywhere else in
 * this class. Each instance is therefore a fixed snapshot of one set of player inputs, and
 * different inputs need a new instance.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.player.models.EpisodePanelState;

import episode.PlaybackProgress;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodePanelContent implements Function2 {
    /**
     * Declared first, but passed as the thirty-first argument of PlayerControls, between
     * onFullscreen and onBack, matching its place in the constructor.
     */
    public final int flags;
    public final boolean visible;
    public final boolean loading;
    /**
     * Distinct from expanded below: expanded2 is the third PlayerControls argument and expanded
     * the thirty-sixth. Both are boolean, so swapping them would still compile.
     */
    public final boolean expanded2;
    public final PlaybackProgress episodeData;
    public final String title;
    public final String subtitle;
    public final List episodes;
    public final Function1 onEpisodeSelect;
    /**
     * progress, speed and alpha are the three float fields, passed ninth, twelfth and
     * thirty-fifth. As with the booleans, their types do not guard against a mix-up.
     */
    public final float progress;
    public final long duration;
    public final boolean ready;
    public final float speed;
    public final boolean showControls;
    public final Function0 onPlay;
    public final Function0 onPause;
    public final Function0 onNext;
    public final Function0 onPrevious;
    public final Function0 onClose;
    public final Function0 onRetry;
    public final String label;
    public final Function0 onRefresh;
    public final Function0 onCancel;
    public final Function0 onShare;
    public final Function1 onFilter;
    public final Function1 onSort;
    public final Function0 onOpen;
    public final Function1 onSeek;
    public final Function1 onVolume;
    public final Function0 onMute;
    public final Function0 onFullscreen;
    public final Function0 onBack;
    /**
     * A boxed Float, so unlike the other numeric fields it can hold null; whatever is stored is
     * forwarded as is.
     */
    public final Float rating;
    public final boolean locked;
    public final float alpha;
    public final boolean expanded;
    public final Function0 onToggle;
    public final Function1 onSubtitle;
    public final Function0 onAudio;
    public final boolean audioEnabled;
    public final Function0 onDetails;
    public final EpisodePanelState panelState;
    public final boolean dismissible;
    public final Function0 onDismiss;
    public final Modifier modifier;

    /**
     * Parameters follow PlayerControls' argument order, not the field order. Long runs share one
     * type, such as the Function0 callbacks from onPlay to onRetry, so a reordered call site still
     * compiles and silently wires the wrong callback.
     */
    public EpisodePanelContent(boolean visible, boolean loading, boolean expanded2, PlaybackProgress episodeData, String title, String subtitle, List episodes, Function1 onEpisodeSelect, float progress, long duration, boolean ready, float speed, boolean showControls, Function0 onPlay, Function0 onPause, Function0 onNext, Function0 onPrevious, Function0 onClose, Function0 onRetry, String label, Function0 onRefresh, Function0 onCancel, Function0 onShare, Function1 onFilter, Function1 onSort, Function0 onOpen, Function1 onSeek, Function1 onVolume, Function0 onMute, Function0 onFullscreen, int flags, Function0 onBack, Float rating, boolean locked, float alpha, boolean expanded, Function0 onToggle, Function1 onSubtitle, Function0 onAudio, boolean audioEnabled, Function0 onDetails, EpisodePanelState panelState, boolean dismissible, Function0 onDismiss, Modifier modifier, int defaultsMask) {
        this.visible = visible;
        this.loading = loading;
        this.expanded2 = expanded2;
        this.episodeData = episodeData;
        this.title = title;
        this.subtitle = subtitle;
        this.episodes = episodes;
        this.onEpisodeSelect = onEpisodeSelect;
        this.progress = progress;
        this.duration = duration;
        this.ready = ready;
        this.speed = speed;
        this.showControls = showControls;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.onNext = onNext;
        this.onPrevious = onPrevious;
        this.onClose = onClose;
        this.onRetry = onRetry;
        this.label = label;
        this.onRefresh = onRefresh;
        this.onCancel = onCancel;
        this.onShare = onShare;
        this.onFilter = onFilter;
        this.onSort = onSort;
        this.onOpen = onOpen;
        this.onSeek = onSeek;
        this.onVolume = onVolume;
        this.onMute = onMute;
        this.onFullscreen = onFullscreen;
        this.flags = flags;
        this.onBack = onBack;
        this.rating = rating;
        this.locked = locked;
        this.alpha = alpha;
        this.expanded = expanded;
        this.onToggle = onToggle;
        this.onSubtitle = onSubtitle;
        this.onAudio = onAudio;
        this.audioEnabled = audioEnabled;
        this.onDetails = onDetails;
        this.panelState = panelState;
        this.dismissible = dismissible;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // The cast needs the first argument to be a Composer; anything else throws
        // ClassCastException before PlayerControls runs.
        Composer composer = (Composer) p1;
        // Fields go through in constructor order, with the composer after modifier and a final int
        // from b0.L0_2.a on a fixed constant; O5.F_2.a is returned afterwards.
        PlayerControlsKt.PlayerControls(this.visible, this.loading, this.expanded2, this.episodeData, this.title, this.subtitle, this.episodes, this.onEpisodeSelect, this.progress, this.duration, this.ready, this.speed, this.showControls, this.onPlay, this.onPause, this.onNext, this.onPrevious, this.onClose, this.onRetry, this.label, this.onRefresh, this.onCancel, this.onShare, this.onFilter, this.onSort, this.onOpen, this.onSeek, this.onVolume, this.onMute, this.onFullscreen, this.flags, this.onBack, this.rating, this.locked, this.alpha, this.expanded, this.onToggle, this.onSubtitle, this.onAudio, this.audioEnabled, this.onDetails, this.panelState, this.dismissible, this.onDismiss, this.modifier, composer, b0.L0_2.a(12582913));
        return O5.F_2.a;
    }
}

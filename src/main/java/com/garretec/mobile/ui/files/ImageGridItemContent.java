/*
 * Recomposition lambda that calls MediaCard again with the captured file entry, image loader,
 * selectable and selected flags, the select callback and the click callback. Arguments are passed
 * in the order they were captured.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import coil3.ImageLoader;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import support.ChangedFlags;

public final class ImageGridItemContent implements Function2 {
    public final FileEntry $item;
    public final ImageLoader $imageLoader;
    public final boolean $selectable;
    public final boolean $selected;
    public final Function1 $onSelect;
    public final Function0 $onClick;

    public ImageGridItemContent(FileEntry fileEntry, ImageLoader imageLoader, boolean z, boolean z2, Function1 function1, Function0 function0, int i) {
        this.$item = fileEntry;
        this.$imageLoader = imageLoader;
        this.$selectable = z;
        this.$selected = z2;
        this.$onSelect = function1;
        this.$onClick = function0;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The flags sent through ChangedFlags.update are the constant 196609, so every run passes
        // the same value whatever the captured fields hold.
        FileComposablesKt.MediaCard(this.$item, this.$imageLoader, this.$selectable, this.$selected, this.$onSelect, this.$onClick, composer, ChangedFlags.update(196609));
        return O5.F_2.a;
    }
}

/*
 * Click handler for an annotated text that holds two link phrases. It receives a character offset,
 * finds where each phrase sits in the text, and fires the callback of the phrase that covers the
 * offset.
 */
package com.garretec.mobile.ui.membership;

import androidx.compose.ui.text.AnnotatedString;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AnnotatedLinkClickHandler implements Function1 {
    public final AnnotatedString annotatedString;
    public final String firstLink;
    public final String secondLink;
    public final Function0 onFirstLinkClick;
    public final Function0 onSecondLinkClick;

    public AnnotatedLinkClickHandler(AnnotatedString annotatedString, String firstLink, String secondLink,
            Function0 onFirstLinkClick, Function0 onSecondLinkClick) {
        this.annotatedString = annotatedString;
        this.firstLink = firstLink;
        this.secondLink = secondLink;
        this.onFirstLinkClick = onFirstLinkClick;
        this.onSecondLinkClick = onSecondLinkClick;
    }

    // Runs the callback of the link whose text range contains the clicked offset.
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int offset = ((Integer) obj).intValue();
        AnnotatedString annotatedString = this.annotatedString;
        String str = this.firstLink;
        String text = annotatedString.getText();
        // Each link's span is [start, start + length). Both spans are worked out again from the
        // full text on every click rather than stored.
        int firstStart = kotlin.text.x_2.G(text, str, 0, false, 6);
        int firstEnd = str.length() + firstStart;
        String str2 = this.secondLink;
        int secondStart = kotlin.text.x_2.G(text, str2, 0, false, 6);
        int secondEnd = str2.length() + secondStart;
        // The first link is tested first, so it wins if the spans overlap, and an offset in
        // neither span runs no callback. For example, firstStart 5 with firstLink "Terms" gives a
        // span of 5 to 9, so offset 9 fires onFirstLinkClick and offset 10 does not.
        if (firstStart <= offset && offset < firstEnd) {
            this.onFirstLinkClick.invoke();
        } else if (secondStart <= offset && offset < secondEnd) {
            this.onSecondLinkClick.invoke();
        }
        return O5.F_2.a;
    }
}

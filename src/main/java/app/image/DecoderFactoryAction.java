/*
 * Runs one of two actions on a stored target, chosen by kind: kind 0 hands the target, as a
 * Decoder.Factory, to a collection helper and returns its result, and any other kind asks a
 * ClassificationHandler to save.
 */
package app.image;

import base.Unit;

import coil3.decode.Decoder;

import com.garretec.mobile.ui.settings.ClassificationHandler;

import kotlin.jvm.functions.Function0;

public final class DecoderFactoryAction implements Function0 {
    public final int kind;
    public final Object target;

    public DecoderFactoryAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        // The target's class must match the kind, or the cast throws a ClassCastException.
        switch (this.kind) {
            case 0:
                return kotlin.collections.r_2.h((Decoder.Factory) this.target);
            default:
                ClassificationHandler handler = (ClassificationHandler) this.target;
                handler.runOperation("save");
                return Unit.INSTANCE;
        }
    }
}

/*
 * Composable two-argument callback that takes a Composer and an Integer flag word and draws one of
 * two pieces of UI, picked by the constructor that set kind. Kind 0 calls
 * SimilarComponents.SimilarPlaceholder with the stored Modifier. Kind 1 passes a StateActionLambda
 * bound to the stored FilesViewModel2, together with the FileListFooter slot, to f0_2.c.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import com.garretec.mobile.ui.files.FileListFooter;
import com.garretec.mobile.ui.files.FilesViewModel2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailActionLambda2 implements Function2 {
    // 0: similar-items placeholder, otherwise: icon button bound to the view model
    public final int kind;
    /**
     * Holds a Modifier when kind is 0 and a FilesViewModel2 otherwise; invoke casts it according
     * to kind, so the two must stay paired.
     */
    public final Object target;

    public DetailActionLambda2(Modifier modifier, int i) {
        this.kind = 0;
        this.target = modifier;
    }

    public DetailActionLambda2(FilesViewModel2 filesViewModel2) {
        this.kind = 1;
        this.target = filesViewModel2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Object obj3 = this.target;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // The incoming flag word is read but plays no part; L0_2.a always receives the
                // constant 1.
                int iUpdateChangedFlags = L0_2.a(1);
                SimilarComponents.SimilarPlaceholder((Modifier) obj3, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                // D gets bit 0 of the flags and a second argument that is false only when the low
                // two bits equal 2: flags 3 give (1, true) and flags 2 give (0, false). When D
                // returns false the content is not built and x is called instead.
                if (composer2.D(iIntValue & 1, (iIntValue & 3) != 2)) {
                    FilesViewModel2 filesViewModel2 = (FilesViewModel2) obj3;
                    boolean zM = composer2.m(filesViewModel2);
                    Object objG = composer2.g();
                    // A new StateActionLambda is made only when m reports true for the view model
                    // or g returns the Composer.a_2.a marker, and each new one is handed to F;
                    // otherwise the object from g is reused.
                    if (zM || objG == Composer.a_2.a) {
                        objG = new StateActionLambda(1, filesViewModel2);
                        composer2.F(objG);
                    }
                    Function0 function0 = (Function0) objG;
                    FileListFooter.INSTANCE.getClass();
                    androidx.compose.material3.f0_2.c(function0, null, false, null, null, null, FileListFooter.getFooterSlot(), composer2, 805306368, 510);
                } else {
                    composer2.x();
                }
                return Unit.INSTANCE;
        }
    }
}

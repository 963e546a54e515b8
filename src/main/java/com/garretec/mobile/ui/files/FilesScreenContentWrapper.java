/*
 * Renders the files screen by handing a content lambda, four change callbacks, three actions and a
 * view model to FilesScreen.FilesScreenContent. The composer arrives as the first argument of
 * invoke, and the second argument is only unboxed.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class FilesScreenContentWrapper implements Function2 {
    public final Function2 $content;
    public final Function1 $onFirstChange;
    public final Function0 $onFirstAction;
    public final Function1 $onSecondChange;
    public final Function0 $onSecondAction;
    public final Function1 $onThirdChange;
    public final Function0 $onThirdAction;
    public final Function1 $onFourthChange;
    public final FilesViewModel2 $viewModel;

    /**
     * The trailing int is accepted but not stored. The fields are filled in parameter order: four
     * Function1 values, then three Function0 values, then the view model.
     */
    public FilesScreenContentWrapper(Function2 function2, Function1 function1, Function1 function12, Function1 function13, Function1 function14, Function0 function0, Function0 function02, Function0 function03, FilesViewModel2 filesViewModel2, int i) {
        this.$content = function2;
        this.$onFirstChange = function1;
        this.$onSecondChange = function12;
        this.$onThirdChange = function13;
        this.$onFourthChange = function14;
        this.$onFirstAction = function0;
        this.$onSecondAction = function02;
        this.$onThirdAction = function03;
        this.$viewModel = filesViewModel2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Number) obj2).intValue();
        // Arguments go out in the same order the constructor took them. Swapping any two callbacks
        // of the same type would compile but wire the wrong handlers.
        FilesScreen.FilesScreenContent(this.$content, this.$onFirstChange, this.$onSecondChange, this.$onThirdChange, this.$onFourthChange, this.$onFirstAction, this.$onSecondAction, this.$onThirdAction, this.$viewModel, (Composer) obj, b0.L0_2.a(1));
        return Unit.INSTANCE;
    }
}

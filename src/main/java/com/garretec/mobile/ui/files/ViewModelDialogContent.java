/*
 * Composable lambda that wraps the stored action in an InvokeUnlessBusyAction bound to the view
 * model. It passes that wrapper as the first argument of y1_2.a, along with the header slot
 * content. The wrapper is stored through composer.F and reused until a check on either input
 * returns true.
 */
package com.garretec.mobile.ui.files;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ViewModelDialogContent implements Function2 {

    public final FilesViewModel viewModel;
    public final Function0 action;

    public ViewModelDialogContent(final FilesViewModel filesViewModel, final Function0 function0) {
        viewModel = filesViewModel;
        action = function0;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int i = (Integer) p1;
        if (composer.D(i & 1, (i & 3) != 2 ? true : false)) {
            // The view model is checked with composer.m while the action is checked with
            // composer.M. The results are joined with |, so both calls always run.
            boolean zM = composer.m(viewModel);
            final FilesViewModel filesViewModel = viewModel;
            final Function0 function0 = action;
            boolean zM2 = zM | composer.M(function0);
            Object object = composer.g();
            // When neither check is true and the stored object is not Composer.a_2.a, the object
            // from composer.g is cast to Function0 and reused, so a stored value of another type
            // would throw ClassCastException.
            if (zM2 || object == Composer.a_2.a) {
                Object rememberedAction = new InvokeUnlessBusyAction(filesViewModel, function0);

                composer.F(rememberedAction);
                object = rememberedAction;
            }
            final Function0 onDismissRequest = (Function0) object;

            FilesComposableSlots.INSTANCE.getClass();
            androidx.compose.material3.y1_2.a(onDismissRequest, null, false, null, FilesComposableSlots.getHeaderSlot(), composer, 196608, 30);
        } else {
            composer.x();
        }
        return Unit.INSTANCE;
    }
}

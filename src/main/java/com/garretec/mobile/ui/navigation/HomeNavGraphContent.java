package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.Composer;
import androidx.navigation.NavHostController;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Composable body for the home navigation host. It holds the controller and twenty-nine callbacks
 * and passes all of them to one MainNavGraph. A new callback has to be added to the constructor,
 * the fields, the change checks and the MainNavGraph call together.
 */
public final class HomeNavGraphContent implements Function2 {
    public final NavHostController navController;
    public final Function2 firstPairHandler;
    public final Function2 secondPairHandler;
    public final Function1 firstValueHandler;
    public final Function1 secondValueHandler;
    public final Function4 quadHandler;
    public final Function1 thirdValueHandler;
    public final Function1 fourthValueHandler;
    public final Function0 firstAction;
    public final Function2 thirdPairHandler;
    public final Function2 fourthPairHandler;
    public final Function2 fifthPairHandler;
    public final Function1 fifthValueHandler;
    public final Function1 sixthValueHandler;
    public final Function2 sixthPairHandler;
    public final Function1 seventhValueHandler;
    public final Function1 eighthValueHandler;
    public final Function1 ninthValueHandler;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function2 seventhPairHandler;
    public final Function0 fourthAction;
    public final Function0 fifthAction;
    public final Function0 sixthAction;
    public final Function0 seventhAction;
    public final Function0 eighthAction;
    public final Function0 ninthAction;
    public final Function0 tenthAction;
    public final Function0 eleventhAction;
    public final Function0 twelfthAction;

    /**
     * Parameter order differs from field order. Callers pass actions first, then value handlers,
     * then pair handlers, with quadHandler last.
     */
    public HomeNavGraphContent(NavHostController navController, Function0 firstAction, Function0 secondAction,
            Function0 thirdAction, Function0 fourthAction, Function0 fifthAction, Function0 sixthAction,
            Function0 seventhAction, Function0 eighthAction, Function0 ninthAction, Function0 tenthAction,
            Function0 eleventhAction, Function0 twelfthAction, Function1 firstValueHandler,
            Function1 secondValueHandler, Function1 thirdValueHandler, Function1 fourthValueHandler,
            Function1 fifthValueHandler, Function1 sixthValueHandler, Function1 seventhValueHandler,
            Function1 eighthValueHandler, Function1 ninthValueHandler, Function2 firstPairHandler,
            Function2 secondPairHandler, Function2 thirdPairHandler, Function2 fourthPairHandler,
            Function2 fifthPairHandler, Function2 sixthPairHandler, Function2 seventhPairHandler,
            Function4 quadHandler) {
        this.navController = navController;
        this.firstPairHandler = firstPairHandler;
        this.secondPairHandler = secondPairHandler;
        this.firstValueHandler = firstValueHandler;
        this.secondValueHandler = secondValueHandler;
        this.quadHandler = quadHandler;
        this.thirdValueHandler = thirdValueHandler;
        this.fourthValueHandler = fourthValueHandler;
        this.firstAction = firstAction;
        this.thirdPairHandler = thirdPairHandler;
        this.fourthPairHandler = fourthPairHandler;
        this.fifthPairHandler = fifthPairHandler;
        this.fifthValueHandler = fifthValueHandler;
        this.sixthValueHandler = sixthValueHandler;
        this.sixthPairHandler = sixthPairHandler;
        this.seventhValueHandler = seventhValueHandler;
        this.eighthValueHandler = eighthValueHandler;
        this.ninthValueHandler = ninthValueHandler;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.seventhPairHandler = seventhPairHandler;
        this.fourthAction = fourthAction;
        this.fifthAction = fifthAction;
        this.sixthAction = sixthAction;
        this.seventhAction = seventhAction;
        this.eighthAction = eighthAction;
        this.ninthAction = ninthAction;
        this.tenthAction = tenthAction;
        this.eleventhAction = eleventhAction;
        this.twelfthAction = twelfthAction;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Only the low two bits of changed are used. For example, 3 gives D(1, true), while 2 and
        // 6 both give D(0, false).
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            androidx.compose.foundation.layout.E_2 fillModifier = androidx.compose.foundation.layout.W0_2.c;
            // Each of the four transitions is created only when the value read back equals
            // Composer.a_2.a, and is then handed to F. Any other value is cast and used as it is.
            Object rememberedEnter = composer.g();
            Object empty = Composer.a_2.a;
            if (rememberedEnter == empty) {
                rememberedEnter = new NavEnterTransition();
                composer.F(rememberedEnter);
            }
            Function1 enterTransition = (Function1) rememberedEnter;
            Object rememberedExit = composer.g();
            if (rememberedExit == empty) {
                rememberedExit = new C.v_2(1);
                composer.F(rememberedExit);
            }
            Function1 exitTransition = (Function1) rememberedExit;
            Object rememberedPopEnter = composer.g();
            if (rememberedPopEnter == empty) {
                rememberedPopEnter = new X0.k0_2(1);
                composer.F(rememberedPopEnter);
            }
            Function1 popEnterTransition = (Function1) rememberedPopEnter;
            Object rememberedPopExit = composer.g();
            if (rememberedPopExit == empty) {
                rememberedPopExit = new NavFadeTransitionSpecExitProvider();
                composer.F(rememberedPopExit);
            }
            Function1 popExitTransition = (Function1) rememberedPopExit;
            // Every check runs so the composer records all captured values
            boolean inputsChanged = composer.M(firstPairHandler);
            inputsChanged |= composer.M(secondPairHandler);
            inputsChanged |= composer.M(firstValueHandler);
            inputsChanged |= composer.m(navController);
            inputsChanged |= composer.M(secondValueHandler);
            inputsChanged |= composer.M(quadHandler);
            inputsChanged |= composer.M(thirdValueHandler);
            inputsChanged |= composer.M(fourthValueHandler);
            inputsChanged |= composer.M(firstAction);
            inputsChanged |= composer.M(thirdPairHandler);
            inputsChanged |= composer.M(fourthPairHandler);
            inputsChanged |= composer.M(fifthPairHandler);
            inputsChanged |= composer.M(fifthValueHandler);
            inputsChanged |= composer.M(sixthValueHandler);
            inputsChanged |= composer.M(sixthPairHandler);
            inputsChanged |= composer.M(seventhValueHandler);
            inputsChanged |= composer.M(eighthValueHandler);
            inputsChanged |= composer.M(ninthValueHandler);
            inputsChanged |= composer.M(secondAction);
            inputsChanged |= composer.M(thirdAction);
            inputsChanged |= composer.M(seventhPairHandler);
            inputsChanged |= composer.M(fourthAction);
            inputsChanged |= composer.M(fifthAction);
            inputsChanged |= composer.M(sixthAction);
            inputsChanged |= composer.M(seventhAction);
            inputsChanged |= composer.M(eighthAction);
            inputsChanged |= composer.M(ninthAction);
            inputsChanged |= composer.M(tenthAction);
            inputsChanged |= composer.M(eleventhAction);
            inputsChanged |= composer.M(twelfthAction);
            Object graphBuilder = composer.g();
            // The checks combine with |=, so one true result is enough to rebuild. A rebuild also
            // happens when the read value is still the empty marker.
            if (inputsChanged || graphBuilder == empty) {
                MainNavGraph mainNavGraph = new MainNavGraph(navController, firstAction, secondAction, thirdAction,
                        fourthAction, fifthAction, sixthAction, seventhAction, eighthAction, ninthAction, tenthAction,
                        eleventhAction, twelfthAction, firstValueHandler, secondValueHandler, thirdValueHandler,
                        fourthValueHandler, fifthValueHandler, sixthValueHandler, seventhValueHandler,
                        eighthValueHandler, ninthValueHandler, firstPairHandler, secondPairHandler, thirdPairHandler,
                        fourthPairHandler, fifthPairHandler, sixthPairHandler, seventhPairHandler, quadHandler);
                // The new MainNavGraph is handed to F before use, so the read at the top of this
                // block sees it on calls where nothing changed.
                composer.F(mainNavGraph);
                graphBuilder = mainNavGraph;
            }
            // The start route is "home", and fillModifier is passed as the modifier.
            X1.V_2.b(navController, "home", fillModifier, null, enterTransition, exitTransition, popEnterTransition,
                    popExitTransition, (Function1) graphBuilder, composer, 115016112, 536);
        } else {
            // Taken when D returns false. No transition, graph or host call is made on this path.
            composer.x();
        }
        return Unit.INSTANCE;
    }
}

package com.garretec.mobile.ui.navigation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.PersistentCompositionLocalMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import com.garretec.mobile.data.plex.PlexConnectionSelector;
import com.garretec.mobile.ui.theme.AppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

/**
 * Lays out the navigation content under a provided top inset. An animated bottom element is shown
 * only while isLoading is false.
 */
public final class NavigationHostLayout implements Function2 {
    public final Function2 banner;
    public final float bottomInset;
    public final Function1 bottomBar;
    public final Function4 contentLayout;
    public final Function2 drawerContent;
    public final Function1 emptyState;
    public final Function1 errorState;
    public final Function2 floatingAction;
    public final Function2 footer;
    public final Function2 header;
    public final boolean isLoading;
    public final Function1 loadingState;
    public final W1.I_2 navController;
    public final Function0 onBack;
    public final Function0 onCancel;
    public final Function0 onClose;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final Function0 onOpen;
    public final Function0 onReset;
    public final Function0 onRetry;
    public final Function0 onSave;
    public final Function0 onSelect;
    public final Function0 onSkip;
    public final Function0 onToggle;
    public final Function2 overlay;
    public final Function1 pullRefresh;
    public final Function2 sectionContent;
    public final Function1 sideContent;
    public final Function1 snackbarHost;
    public final Function1 tabBar;
    public final AppColors theme;
    public final float topInset;
    public final Function1 topBar;

    /**
     * The parameters come in a different order from the fields: the two floats and isLoading come
     * first, the callbacks are interleaved, and the theme comes last. Callers must follow this
     * positional order, because many parameters share the same Function types and swapped
     * callbacks would still compile.
     */
    public NavigationHostLayout(float f, boolean z, float f2, W1.I_2 appNavController, Function2 function2, Function2 function22, Function1 function1, Function1 function12, Function4 function4, Function1 function13, Function1 function14, Function0 function0, Function2 function23, Function2 function24, Function2 function25, Function1 function15, Function1 function16, Function2 function26, Function1 function17, Function1 function18, Function1 function19, Function0 function02, Function0 function03, Function2 function27, Function0 function04, Function0 function05, Function0 function06, Function0 function07, Function0 function08, Function0 function09, Function0 function010, Function0 function011, Function0 function012, AppColors appColors) {
        this.topInset = f;
        this.isLoading = z;
        this.bottomInset = f2;
        this.navController = appNavController;
        this.header = function2;
        this.footer = function22;
        this.sideContent = function1;
        this.topBar = function12;
        this.contentLayout = function4;
        this.snackbarHost = function13;
        this.bottomBar = function14;
        this.onBack = function0;
        this.floatingAction = function23;
        this.drawerContent = function24;
        this.overlay = function25;
        this.tabBar = function15;
        this.pullRefresh = function16;
        this.banner = function26;
        this.emptyState = function17;
        this.errorState = function18;
        this.loadingState = function19;
        this.onRetry = function02;
        this.onSkip = function03;
        this.sectionContent = function27;
        this.onSave = function04;
        this.onCancel = function05;
        this.onConfirm = function06;
        this.onDismiss = function07;
        this.onSelect = function08;
        this.onToggle = function09;
        this.onReset = function010;
        this.onOpen = function011;
        this.onClose = function012;
        this.theme = appColors;
    }

    @Override
    public final Object invoke(Object composer, Object obj) {
        int intValue = ((Number) obj).intValue();
        Composer composer2 = (Composer) composer;
        // The low two bits of the incoming int decide both D arguments. A value of 2 makes the
        // second one false, and 0, 1 or 3 make it true.
        if (composer2.D(intValue & 1, (intValue & 3) != 2)) {
            Modifier.a_2 modifierCompanion = Modifier.a_2.b;
            androidx.compose.foundation.layout.E_2 fillModifier = androidx.compose.foundation.layout.W0_2.c;
            // Emits the layout node that hosts the navigation content and the animated overlay.
            MeasurePolicy measurePolicy = androidx.compose.foundation.layout.k_2.d(Alignment.a_2.a, false);
            int hashCode = Long.hashCode(composer2.y());
            PersistentCompositionLocalMap localMap = composer2.A();
            Modifier modifier = androidx.compose.ui.f_2.c(composer2, fillModifier);
            ComposeUiNode.x.getClass();
            Function0 constructor = ComposeUiNode.a_2.b_4;
            // When v() returns null, b0.j_2.b() is called, and the branch then ends with throw
            // null, which throws NullPointerException. No node is built in that case.
            if (composer2.v() == null) {
                b0.j_2.b();
                throw null;
            }
            composer2.s();
            // Exactly one of w(constructor) or B() runs, depending on n(), before the properties
            // are written.
            if (composer2.n()) {
                composer2.w(constructor);
            } else {
                composer2.B();
            }
            // The measure policy, local map, hash and modifier are written after the w()/B()
            // branch and before any child content.
            b0.B1_2.c(composer2, measurePolicy, ComposeUiNode.a_2.g_4);
            b0.B1_2.c(composer2, localMap, ComposeUiNode.a_2.f_4);
            b0.B1_2.a(composer2, hashCode, ComposeUiNode.a_2.i);
            b0.B1_2.b(composer2, ComposeUiNode.a_2.j);
            b0.B1_2.c(composer2, modifier, ComposeUiNode.a_2.d_4);
            androidx.compose.foundation.layout.o_2 boxScope = androidx.compose.foundation.layout.o_2.a;
            b0.I0_2<j1.g_2> insetLocal = NavigationLocals.localTopInset();
            // topInset is wrapped in j1.g_2 and provided only around NavigationHostContent. The
            // animated bottom element below lies outside this provider and does not receive it.
            b0.J0_2<j1.g_2> providedInset = insetLocal.b(new j1.g_2(this.topInset));
            // The navigation callbacks and slot functions are forwarded to NavigationHostContent.
            // The theme, both insets and isLoading are not forwarded.
            b0.E_2.a(providedInset,
                    (Function2) i0.i_2.c(2036093630,
                    new NavigationHostContent(this.navController, this.onBack, this.onRetry, this.onSkip, this.onSave,
                    this.onCancel, this.onConfirm, this.onDismiss, this.onSelect, this.onToggle, this.onReset,
                    this.onOpen, this.onClose, this.sideContent, this.topBar, this.snackbarHost, this.bottomBar,
                    this.tabBar, this.pullRefresh, this.emptyState, this.errorState, this.loadingState, this.header,
                    this.footer, this.floatingAction, this.drawerContent, this.overlay, this.banner,
                    this.sectionContent, this.contentLayout),
                    composer2), composer2, 56);
            // The visibility flag is the inverse of isLoading. For example, isLoading = true
            // passes false.
            boolean z = !this.isLoading;
            Object g = composer2.g();
            Object composerEmpty = Composer.a_2.a;
            // Enter and exit each get their own PlexConnectionSelector(1). Each is built only when
            // g() returns the Composer.a_2.a marker, and nothing else rebuilds it.
            if (g == composerEmpty) {
                g = new PlexConnectionSelector(1);
                composer2.F(g);
            }
            // enter combines q.L_2.f(1, selector) with q.L_2.b(null, 3). exit mirrors this using g
            // and c.
            q.i0_2 enter = q.L_2.f(1, (Function1) g).b(q.L_2.b(null, 3));
            Object g2 = composer2.g();
            if (g2 == composerEmpty) {
                g2 = new PlexConnectionSelector(1);
                composer2.F(g2);
            }
            q.k0_2 exit = q.L_2.g(1, (Function1) g2).b(q.L_2.c(null, 3));
            // The alignment is applied first, and the padding wraps the aligned modifier.
            Modifier aligned = boxScope.g(modifierCompanion, Alignment.a_2.h);
            NavigationDimens.INSTANCE.getClass();
            // The same horizontalPadding() value goes into the second and fourth slots, 0 into the
            // third and bottomInset into the fifth.
            Modifier padded = androidx.compose.foundation.layout.H0_2.j(aligned, NavigationDimens.horizontalPadding(), 0.0F,
                    NavigationDimens.horizontalPadding(), this.bottomInset, 2);
            // ThemedVisibilityContent receives only the controller and the theme. 200064 and 16
            // are passed unchanged.
            q.A_2.d(z, padded, enter, exit, null, i0.i_2.c(-717366058, new ThemedVisibilityContent(this.navController, this.theme), composer2), composer2, 200064, 16);
            composer2.K();
        } else {
            composer2.x();
        }
        return Unit.INSTANCE;
    }
}

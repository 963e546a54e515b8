/*
 * Builds one of two Compose contents chosen by kind, through an invoke that takes a scope, a
 * Composer and a changed Int. Kind 0 reads a MutableState of AuthViewModel.CodeState from source:
 * Sending calls g3_2.a in the accent color, Sent passes the countdown text to C5_2.b, and any
 * other state passes the fixed label 发送验证码. Both texts are colored through v0.i0_2.c with a Float
 * read from the aux State. Every other kind builds a column of three language rows, with source as
 * the selected code String and aux as the (String) -> Unit click handler.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.C5_2
import androidx.compose.material3.L5_2
import androidx.compose.material3.M5_2
import androidx.compose.material3.g3_2
import androidx.compose.material3.z1_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import b0.B1_2
import com.garretec.mobile.ui.allmedia.ThemePrimaryColors
import com.garretec.mobile.ui.theme.ColorsAccessor
import resources.StringResources
import themecolor.ThemeColorProvider

/**
 * 合并内容渲染
 * kind=0: RowScope 验证码按钮文字
 * 其他: ColumnScope 语言选择列表
 */
class AuthContentRenderer(private val kind: Int, private val source: Any, private val aux: Any) : (Any?, Any?, Any?) -> Any {
    /**
     * Both kinds return Unit. The arguments are cast without checks, so any other scope, Composer
     * or Int type throws a ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val scope = p1 as RowScope; val composer = p2 as Composer; val changed = p3 as Int
                // When composer.D returns false, only composer.x() runs and neither source nor aux
                // is read.
                if (composer.D(changed and 1, (changed and 0x11) != 16)) {
                    val codeState = source as MutableState<AuthViewModel.CodeState>
                    val cs = codeState.value
                    if (cs is AuthViewModel.CodeState.Sending) {
                        // Each branch calls composer.N with its own distinct constant before its
                        // content and composer.E after it, and a new branch needs the same
                        // pairing.
                        composer.N(263405269)
                        g3_2.a(
                            androidx.compose.foundation.layout.W0_2.m(Modifier.a_2.b, 16f),
                            ThemeColorProvider.accentColor(ColorsAccessor, composer), 2f, 0L, 0, composer,
                            390, 24
                        )
                        composer.E()
                    } else {
                        // The aux State is read only in the Sent and fallback branches. Its value
                        // must be a Number: a Double 0.4 or a Float 0.4 both become 0.4f.
                        val alpha = aux as State<*>
                        if (cs is AuthViewModel.CodeState.Sent) {
                            composer.N(263649177)
                            val sent = codeState.value as AuthViewModel.CodeState.Sent
                            // A Sent state with countdown 59 gives "59s". There is no padding, so
                            // 5 gives "5s".
                            val text = "${sent.countdown}s"
                            val fontSize = j1.u_2.c(13)
                            val baseColor = ThemeColorProvider.accentColor(ColorsAccessor, composer)
                            C5_2.b(
                                text, null, v0.i0_2.c((alpha.value as Number).toFloat(), baseColor), fontSize, null, null,
                                0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058
                            )
                            composer.E()
                        } else {
                            composer.N(263949164)
                            val fontSize = j1.u_2.c(13)
                            val baseColor = ThemeColorProvider.accentColor(ColorsAccessor, composer)
                            C5_2.b(
                                "发送验证码", null,
                                v0.i0_2.c((alpha.value as Number).toFloat(), baseColor), fontSize, null, null, 0L, null,
                                null, 0L, 0, false, 0, 0, null, composer, 3078, 0, 131058
                            )
                            composer.E()
                        }
                    }
                } else {
                    composer.x()
                }
                return Unit
            }
            else -> {
                val scope = p1 as ColumnScope; val composer = p2 as Composer; val changed = p3 as Int
                if (composer.D(changed and 1, (changed and 0x11) != 16)) {
                    val companion = Modifier.a_2.b
                    val columnModifier = androidx.compose.foundation.layout.H0_2.j(
                        androidx.compose.foundation.layout.W0_2.e(companion, 1.0f), 0.0f, 0.0f, 0.0f, 32f, 7
                    )
                    val columnPolicy = androidx.compose.foundation.layout.u_2.a(Arrangement.c, Alignment.a_2.m, composer, 0)
                    val columnKeyHash = composer.y().hashCode()
                    val columnLocals = composer.A()
                    val columnMaterialized = androidx.compose.ui.f_2.c(composer, columnModifier)
                    val columnConstructor = ComposeUiNode.a_2.b_4
                    // If composer.v() returns null, b0.j_2.b() is called and a
                    // NullPointerException is thrown, so none of the node setup below runs. Each
                    // row repeats the same guard.
                    if (composer.v() == null) {
                        b0.j_2.b()
                        throw NullPointerException()
                    }
                    composer.s()
                    if (composer.n()) {
                        composer.w(columnConstructor)
                    } else {
                        composer.B()
                    }
                    // The five B1_2 calls take the policy, the locals, the key hash, a call with
                    // no value, and then the materialized modifier. Each row repeats this sequence
                    // with its own values.
                    B1_2.c(composer, columnPolicy, ComposeUiNode.a_2.g_4)
                    B1_2.c(composer, columnLocals, ComposeUiNode.a_2.f_4)
                    B1_2.a(composer, columnKeyHash, ComposeUiNode.a_2.i)
                    B1_2.b(composer, ComposeUiNode.a_2.j)
                    B1_2.c(composer, columnMaterialized, ComposeUiNode.a_2.d_4)
                    // This composer.N is closed by the composer.E after the loop, and composer.s()
                    // above is closed by the final composer.K(). Rows nest their own s/K and N/E
                    // pairs inside.
                    composer.N(-1604044324)
                    // 语言代码与显示名称，空代码表示跟随系统
                    val options = listOf(
                        Pair("", S0.e_2.b(composer, StringResources.settings_language_auto)),
                        Pair("zh-CN", S0.e_2.b(composer, StringResources.settings_language_zh)),
                        Pair("en", S0.e_2.b(composer, StringResources.settings_language_en)),
                    )
                    // Rows are added in list order, and each row passes its own code to onSelect,
                    // so clicking the first row sends an empty string.
                    for ((code, label) in options) {
                        val selectedCode = source as String
                        // A row is marked only when source is exactly empty, "zh" or "en". For
                        // example, "zh" marks the zh-CN row, while a source of "zh-CN" or "en-US"
                        // marks no row.
                        val isSelected = (code.isEmpty() && selectedCode.isEmpty()) ||
                            (code.startsWith("zh") && selectedCode == "zh") ||
                            (code.startsWith("en") && selectedCode == "en")
                        val fillWidth = androidx.compose.foundation.layout.W0_2.e(companion, 1.0f)
                        val onSelect = aux as (String) -> Unit
                        // A new click lambda is built and stored with composer.F only when either
                        // M call returns true or composer.g() returns Composer.a_2.a. Otherwise
                        // the lambda from g() is reused.
                        val invalid = composer.M(onSelect) or composer.M(code)
                        var onClick = composer.g()
                        if (invalid || onClick === Composer.a_2.a) {
                            onClick = { onSelect(code) }
                            composer.F(onClick)
                        }
                        val rowModifier = androidx.compose.foundation.layout.H0_2.g(
                            t.J_2.c(fillWidth, false, null, null, onClick as () -> Unit, 15), 24f, 16f
                        )
                        val rowPolicy = androidx.compose.foundation.layout.R0_2.a(Arrangement.g, Alignment.a_2.k, composer, 54)
                        val rowKeyHash = composer.y().hashCode()
                        val rowLocals = composer.A()
                        val rowMaterialized = androidx.compose.ui.f_2.c(composer, rowModifier)
                        val rowConstructor = ComposeUiNode.a_2.b_4
                        if (composer.v() == null) {
                            b0.j_2.b()
                            throw NullPointerException()
                        }
                        composer.s()
                        if (composer.n()) {
                            composer.w(rowConstructor)
                        } else {
                            composer.B()
                        }
                        B1_2.c(composer, rowPolicy, ComposeUiNode.a_2.g_4)
                        B1_2.c(composer, rowLocals, ComposeUiNode.a_2.f_4)
                        B1_2.a(composer, rowKeyHash, ComposeUiNode.a_2.i)
                        B1_2.b(composer, ComposeUiNode.a_2.j)
                        B1_2.c(composer, rowMaterialized, ComposeUiNode.a_2.d_4)
                        val labelStyle = (composer.L(M5_2.a_5) as L5_2).j
                        C5_2.b(
                            label, null,
                            ThemePrimaryColors.getPrimaryColor(ColorsAccessor, composer),
                            0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer, 0, 0,
                            65530
                        )
                        // Only the selected row calls z1_2.b with the accent color. Both branches
                        // call composer.N, so the composer.E below always has a matching call.
                        if (isSelected) {
                            composer.N(-200326814)
                            z1_2.b(U.j_2.a(), null, null, ColorsAccessor.colors(composer).accent(), composer,
                                48, 4)
                        } else {
                            composer.N(-220356348)
                        }
                        composer.E()
                        // Closes this row's composer.s(), once per option.
                        composer.K()
                    }
                    composer.E()
                    composer.K()
                } else {
                    composer.x()
                }
                return Unit
            }
        }
    }
}

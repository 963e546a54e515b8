/*
 * Holds ten composable content functions of type Function2<Composer, Int, Unit>. Each is built
 * once, when FilesComposableSingletons is first accessed, and the same instance is then shared by
 * every caller. Each field passes false, an integer and a new SingletonContent instance built with
 * argument 1 to i0.h_2, then casts the result. The cast is unchecked, so a result of another type
 * throws ClassCastException during object initialisation.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.Composer
import com.garretec.mobile.di.SingletonContent1318569078
import com.garretec.mobile.di.SingletonContent1573857944
import com.garretec.mobile.di.SingletonContent2004821616
import com.garretec.mobile.di.SingletonContent203481037
import com.garretec.mobile.di.SingletonContent278289006
import com.garretec.mobile.di.SingletonContent350608149
import com.garretec.mobile.di.SingletonContentMinus104686684
import com.garretec.mobile.di.SingletonContentMinus1462044648
import com.garretec.mobile.di.SingletonContentMinus2008437289
import com.garretec.mobile.di.SingletonContentMinus617352780

/**
 * 文件浏览页面 Compose 单例
 */
object FilesComposableSingletons {
    // 每个 lambda 以其 Compose 分组键创建，且不跟踪重组
    @JvmStatic
    val lambda2004821616: Function2<Composer, Int, Unit> =
        i0.h_2(false, 2004821616, SingletonContent2004821616(1)) as Function2<Composer, Int, Unit>

    /**
     * A field's name suffix, the integer argument and the SingletonContent class suffix all match,
     * with "Minus" standing for a negative sign. Keep all three in step when adding or renaming a
     * field.
     */
    @JvmStatic
    val lambda278289006: Function2<Composer, Int, Unit> =
        i0.h_2(false, 278289006, SingletonContent278289006(1)) as Function2<Composer, Int, Unit>

    @JvmStatic
    val lambda1573857944: Function2<Composer, Int, Unit> =
        i0.h_2(false, 1573857944, SingletonContent1573857944(1)) as Function2<Composer, Int, Unit>

    /**
     * This is the first negative key: the name reads Minus104686684 and the call passes
     * -104686684.
     */
    @JvmStatic
    val lambdaMinus104686684: Function2<Composer, Int, Unit> =
        i0.h_2(false, -104686684, SingletonContentMinus104686684(1)) as Function2<Composer, Int, Unit>

    @JvmStatic
    val lambda203481037: Function2<Composer, Int, Unit> =
        i0.h_2(false, 203481037, SingletonContent203481037(1)) as Function2<Composer, Int, Unit>

    @JvmStatic
    val lambdaMinus2008437289: Function2<Composer, Int, Unit> =
        i0.h_2(false, -2008437289, SingletonContentMinus2008437289(1)) as Function2<Composer, Int, Unit>

    @JvmStatic
    val lambdaMinus1462044648: Function2<Composer, Int, Unit> =
        i0.h_2(false, -1462044648, SingletonContentMinus1462044648(1)) as Function2<Composer, Int, Unit>

    @JvmStatic
    val lambda1318569078: Function2<Composer, Int, Unit> =
        i0.h_2(false, 1318569078, SingletonContent1318569078(1)) as Function2<Composer, Int, Unit>

    @JvmStatic
    val lambda350608149: Function2<Composer, Int, Unit> =
        i0.h_2(false, 350608149, SingletonContent350608149(1)) as Function2<Composer, Int, Unit>

    /**
     * The fields are initialised in declaration order, so this last one is built after the nine
     * above it.
     */
    @JvmStatic
    val lambdaMinus617352780: Function2<Composer, Int, Unit> =
        i0.h_2(false, -617352780, SingletonContentMinus617352780(1)) as Function2<Composer, Int, Unit>
}

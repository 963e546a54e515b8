package com.garretec.tv.data.scanner

import kotlin.jvm.internal.Ref

// 将本批次进度叠加到已完成数量上再上报
fun progressReport(
    onProgress: suspend (Int) -> Unit,
    completed: Ref.IntRef,
): suspend (Int) -> Unit = { localCount -> onProgress(completed.element + localCount) }

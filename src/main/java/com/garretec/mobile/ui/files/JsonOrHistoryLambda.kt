/*
 * One function object serves two unrelated callers, and kind picks between them when it is built.
 */
package com.garretec.mobile.ui.files

import androidx.sqlite.SQLiteConnection
import com.garretec.tv.data.database.dao.HistoryDao_Impl
import app.json.model.ReaderOptions

/** 按 [kind] 分派：0 配置 Json 构建选项，其余查询历史记录。 */
class JsonOrHistoryLambda(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // This branch changes the options in place and returns Unit, while any other kind returns
        // the history query result.
        0 -> {
            (p1 as ReaderOptions).compact = true
            Unit
        }
        else -> HistoryDao_Impl.queryVisibleHistoryForFlow(p1 as SQLiteConnection)
    }
}

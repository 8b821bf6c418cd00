/*
 * Wraps a block in an SQLite transaction, committing its changes when the block returns and
 * rolling them back when it throws, because endTransaction then runs without
 * setTransactionSuccessful.
 */
package app.database

import android.database.sqlite.SQLiteDatabase

/**
 * 事务执行扩展函数
 * @param exclusive true为独占事务，false为非独占事务
 */
inline fun <T> SQLiteDatabase.runInTransaction(
    exclusive: Boolean = true,
    body: (SQLiteDatabase) -> T
): T {
    // 1. 开启事务（区分独占/非独占）
    if (exclusive) {
        beginTransaction()
    } else {
        beginTransactionNonExclusive()
    }

    try {
        // 2. 执行事务内的业务逻辑
        val result = body(this)

        // 3. 标记事务成功（必须调用，否则回滚）
        setTransactionSuccessful()
        return result
    } finally {
        // 4. 结束事务（无论成功/失败都会执行）
        endTransaction()
    }
}

/*
 * Carries a looked-up entry's position together with its nullable key and value.
 */
package com.bh.gpcs.view.utils

/**
     * 包装结果类，包含索引、键和值，索引为 -1 表示未找到
     */
    data class MapEntryResult<K, V>(
        val index: Int,
        val key: K?,
        val value: V?
    ) {
        val isFound: Boolean get() = index != -1
    }

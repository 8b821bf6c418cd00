package com.bh.gpcs.view.utils

object MapFinder {
    /**
     * 通过键(key)查找值
     * @param map 要查找的Map
     * @param key 要查找的键
     * @return MapEntryResult 包含索引、键和值的结果对象
     */
    fun <K, V> findByKey(map: Map<K, V>, key: K): MapEntryResult<K, V> {
        return findFirst(map) { it.key == key }
    }

    /**
     * 通过值(value)查找键
     * @param map 要查找的Map
     * @param value 要查找的值
     * @return MapEntryResult 包含索引、键和值的结果对象
     */
    fun <K, V> findByValue(map: Map<K, V>, value: V): MapEntryResult<K, V> {
        return findFirst(map) { it.value == value }
    }

    /**
     * 通过条件查找第一个匹配的Map项
     * @param map 要查找的Map
     * @param predicate 匹配条件
     * @return MapEntryResult 包含索引、键和值的结果对象
     */
    fun <K, V> findFirst(
        map: Map<K, V>,
        predicate: (Map.Entry<K, V>) -> Boolean
    ): MapEntryResult<K, V> {
        // The index follows the map's iteration order, so it is only stable for ordered maps such
        // as LinkedHashMap.
        map.entries.forEachIndexed { index, entry ->
            if (predicate(entry)) {
                return MapEntryResult(index, entry.key, entry.value)
            }
        }
        // Not found is index -1. Maps that allow null keys or values can return nulls for a real
        // match, so check the index.
        return MapEntryResult(-1, null, null)
    }

    /**
     * 通过索引范围移动Map中的条目
     * @param map 要操作的Map
     * @param fromIndex 源索引
     * @param toIndex 目标索引
     * @return 操作后的Map
     */

    fun <K, V> moveEntry(map: MutableMap<K, V>, fromIndex: Int, toIndex: Int): Map<K, V> {
        // This snapshot keeps the original order while the map is changed below.
        val entries = map.entries.toList()

        // 边界检查
        if (fromIndex !in entries.indices || toIndex !in entries.indices) {
            // An empty map always throws here, since it has no valid indices.
            throw IndexOutOfBoundsException(
                "索引越界：fromIndex=$fromIndex, toIndex=$toIndex, 总长度=${entries.size}"
            )
        }

        if (fromIndex == toIndex) return map

        val movedEntry = entries[fromIndex]
        val key = movedEntry.key
        val value = movedEntry.value

        // 移除被移动的元素
        map.remove(key)

        // 创建新的有序映射
        val newMap = LinkedHashMap<K, V>()

        // 遍历原映射并构建新映射
        entries.forEachIndexed { index, entry ->
            if (index == fromIndex) return@forEachIndexed  // 跳过被移动的元素

            // 在目标位置插入
            if (index == toIndex && fromIndex > toIndex) {
                // When moving backward, the moved entry goes just ahead of the entry originally at
                // toIndex. For example, [A,B,C,D] with fromIndex 3 and toIndex 1 becomes [A,D,B,C].
                newMap[key] = value
            }

            // 添加当前元素
            if (entry.key != key) {
                newMap[entry.key] = entry.value
            }

            // When moving forward, the moved entry goes just after the entry originally at toIndex.
            if (index == toIndex && fromIndex < toIndex) {
                newMap[key] = value
            }
        }

        // 清空原映射并添加新内容
        map.clear()
        // The map is refilled in place, so existing references see the new order. This holds only
        // if the map keeps insertion order.
        map.putAll(newMap)

        return map
    }
}

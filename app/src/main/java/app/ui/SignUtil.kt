/*
 * Merges data and params into a key-sorted map, with params winning on shared keys, then joins the
 * entries as key=value with & and MD5-hashes the result.
 */
package app.ui

import java.util.TreeMap

object SignUtil {

    /**
     * 签名：请求参数和公共头参数按 key 排序，拼成 key=value&… 后取 MD5
     */
    fun sign(data: HashMap<String, Any>, params: HashMap<String, Any>): String {
        val all = TreeMap<String, Any>(data)
        all.putAll(params)
        return Md5Utils.md5Hex(all.entries.joinToString("&") { "${it.key}=${it.value}" })
    }
}

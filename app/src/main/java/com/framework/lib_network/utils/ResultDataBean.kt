/*
 * Turns a loosely parsed list back into typed objects, pairing each element with the class at the
 * same index.
 */
package com.framework.lib_network.utils

import com.google.gson.Gson

class ResultDataBean {
    var listDataBean: List<Any>? = ArrayList()

    /**
     * data是gson了的T，再convert成具体的T
     */
    fun convertData(clas: List<Class<*>>): List<Any> {
        val list = mutableListOf<Any>()
        listDataBean?.let {
            if (it.isNotEmpty()) {
                val gson = Gson()

                // Each element is re-serialized to JSON and parsed as clas[index]; extras stay
                // JSON strings, so three elements and two classes give two typed objects and one
                // string.
                it.forEachIndexed { index: Int, any: Any ->
                    val result: Any? =
                        if (index < clas.size) gson.fromJson(gson.toJson(any), clas[index]) else gson.toJson(any)
                    list.add(result!!)
                }
            }
        }
        return list
    }
}

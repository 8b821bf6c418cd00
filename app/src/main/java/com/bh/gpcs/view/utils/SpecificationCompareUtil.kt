/*
 * Compares specification lists and models using element equals, in order. Every list comparison
 * treats two nulls as equal, exactly one null as unequal and different sizes as unequal before it
 * checks any element.
 */
package com.bh.gpcs.view.utils

import com.bh.gpcs.model.SpecificationClassificationModel
import com.bh.gpcs.model.SpecificationListModel

/**
 * 规格比较工具类
 */
object SpecificationCompareUtil {

    /**
     * 比较两个SpecificationClassificationModel列表是否相等
     */
    fun areClassificationListsEqual(
        list1: List<SpecificationClassificationModel>?,
        list2: List<SpecificationClassificationModel>?
    ): Boolean {
        if (list1 == null && list2 == null) return true
        if (list1 == null || list2 == null) return false
        if (list1.size != list2.size) return false

        // Pairs elements by position, so the same elements in a different order compare unequal.
        return list1.zip(list2).all { (mod, m) ->
            mod == m
        }
    }


    /**
     * 比较两个SpecificationClassificationModel列表是否相同
     */
    fun areClassificationListsIdentical(
        list1: List<SpecificationClassificationModel>?,
        list2: List<SpecificationClassificationModel>?
    ): Boolean {
        if (list1 == null && list2 == null) return true
        if (list1 == null || list2 == null) return false
        if (list1.size != list2.size) return false

        // Gives the same result as areClassificationListsEqual, indexing both lists instead of
        // zipping them.
        return list1.indices.all { index ->
            list1[index] == list2[index]
        }
    }

    /**
     * 比较两个SpecificationListModel是否相等
     */
    fun areSpecificationModelsEqual(
        model1: SpecificationListModel,
        model2: SpecificationListModel
    ): Boolean {
        // Both the models' own equals and their classification lists must match. The list check
        // short-circuits when equals is already false.
        return model1 == model2 && areClassificationListsEqual(model1.list, model2.list)
    }

    /**
     * 比较两个SpecificationListModel列表是否相等
     */
    fun areSpecListsEqual(
        list1: List<SpecificationListModel>?,
        list2: List<SpecificationListModel>?
    ): Boolean {
        if (list1 == null && list2 == null) return true
        if (list1 == null || list2 == null) return false
        if (list1.size != list2.size) return false

        // Each pair is compared with areSpecificationModelsEqual, so nested classification lists
        // are checked too.
        return list1.zip(list2).all { (model1, model2) ->
            areSpecificationModelsEqual(model1, model2)
        }
    }
}

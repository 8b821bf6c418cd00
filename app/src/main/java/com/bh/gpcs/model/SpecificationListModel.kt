/*
 * Holds one selection parameter: its raw value names, the selectable items in list, and display
 * flags. getParameterListData builds fresh unselected items from parameterValueNames, while
 * getCanShowTitle and getSelectItemSizePrompt read the isSelect flags in list to make the label
 * and count text.
 */
package com.bh.gpcs.model

/**
 * 请求参数实体类,点击选型页面，后续参数实体
 */
data class SpecificationListModel(
    var parameterId: String? = "",
    var parameterName: String? = "",
    var parameterValueNames: MutableList<String>? = null,
    var list: MutableList<SpecificationClassificationModel>? = null,
    var isShowPopup: Boolean = false,
    var isOpen: Boolean = false,
    var showTitle: String = "",
    var isSelectOption: Boolean = false,
    private var selectItemSize: String = ""
) {

    /**
     * copy() alone is shallow, so list is rebuilt with copied items; toggling isSelect on the copy
     * then leaves this model's items unchanged, though parameterValueNames stays shared.
     */
    fun deepCopy(): SpecificationListModel {
        val copyList: MutableList<SpecificationClassificationModel>? =
            list?.map { it.copy() }?.toMutableList()
        return this.copy(list = copyList)
    }


    fun getCanShowTitle(): String {
        // With items "A" and "B" selected the result is "A/B"; a null list or no selected titles
        // falls back to parameterName, or "" if that is null.
        val selectedItems = list?.filter { it.isSelect } ?: return parameterName ?: ""
        return selectedItems.mapNotNull { it.title }
            .ifEmpty { return parameterName ?: "" }
            .joinToString("/")
    }


    fun getParameterListData(): MutableList<SpecificationClassificationModel>? {
        // Null or empty names give null rather than an empty list.
        if (parameterValueNames.isNullOrEmpty()) {
            return null
        }

        val value = mutableListOf<SpecificationClassificationModel>()
        parameterValueNames?.forEach {
            val model = SpecificationClassificationModel(it, false)
            value.add(model)
        }
        return value
    }


    fun getSelectItemSizePrompt(): String {
        //寻找当前选择的子元素
        val filter = list?.filter { it.isSelect }
        // Two selected items give "已选2个"; a null list or no selection gives "".
        return if (filter.isNullOrEmpty()) {
            ""
        } else
            "已选" + filter.size + "个"
    }
}

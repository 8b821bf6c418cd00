/*
 * Copies five launch extras into a CategoryProductListActivity, four strings and one boolean, each
 * under a fixed key. inject casts its argument to that activity, reads that activity's own intent
 * and writes each field in turn.
 */
package com.bh.gpcs.ui.activities.categoryproductlist

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills CategoryProductListActivity's @Autowired fields from its intent's extras, under the names
 * navigate() sends; a missing extra keeps the field's value.
 */
class `CategoryProductListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // Any other target type throws ClassCastException here.
        val substitute = `object` as CategoryProductListActivity
        val intent = substitute.intent
        // getStringExtra gives null for an absent key, so the elvis keeps the field's current
        // value.
        substitute.goodsImage = intent.getStringExtra("goods_image") ?: substitute.goodsImage
        substitute.pageTitle = intent.getStringExtra("title") ?: substitute.pageTitle
        substitute.categoryId = intent.getStringExtra("id") ?: substitute.categoryId
        substitute.needSelectPk = intent.getBooleanExtra("need_select_pk", substitute.needSelectPk)
        substitute.selectExplainUrl = intent.getStringExtra("select_explain_url") ?: substitute.selectExplainUrl
    }
}

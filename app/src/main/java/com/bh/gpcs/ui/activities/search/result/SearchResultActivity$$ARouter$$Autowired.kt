/*
 * Copies the "search_word" and "need_select_pk" extras of the activity's intent into searchWord
 * and needSelectPk, keeping each field's current value when that extra or the whole extras bundle
 * is absent. The passed object must be a SearchResultActivity, or the cast throws.
 */
package com.bh.gpcs.ui.activities.search.result

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as SearchResultActivity
        val bundle = substitute.intent.extras
        substitute.searchWord = if (bundle == null) substitute.searchWord else bundle.getString("search_word", substitute.searchWord)
        substitute.needSelectPk = substitute.intent.getBooleanExtra("need_select_pk", substitute.needSelectPk)
    }
}

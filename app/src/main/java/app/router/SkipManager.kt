/*
 * Routes a URL string to a handler through a process-wide singleton. The constructor registers one
 * handler per tag in a fixed order, and dispatch picks the first tag the string contains.
 */
package app.router

import android.content.Context
import android.webkit.WebView
import app.jump.AddProductHandler
import app.jump.CloseWebHandler
import app.jump.DeepLinkHandler
import app.jump.H5WebHandler
import app.jump.MainTabHandler
import app.jump.MarketHandler
import app.jump.PermissionHandler
import com.bh.gpcs.native_router.SkipModel

class SkipManager {
    /**
     * The list order is the match priority when tags overlap.
     */
    private val skipModels:MutableList<SkipModel> = mutableListOf()
    /**
     * 线程安全的单例
     */
    companion object{
        // @Volatile publishes the built instance to other threads, and the second null check
        // inside synchronized stops two instances from being created.
        @Volatile
        private var  instance:SkipManager?=null
       fun  getInstance() = instance ?: synchronized(this){
           instance ?: SkipManager().also { instance = it }
       }
    }
    init {
        skipModels.add(SkipModel("bhopennative://open.native/login",CloseWebHandler()))
        skipModels.add(SkipModel("bhopennative://open.native/web?",H5WebHandler()))
        skipModels.add(SkipModel("bhopennative://open.native/homepage",MainTabHandler()))
        skipModels.add(SkipModel("bhopennative://open.native/sdk?", DeepLinkHandler()))
        skipModels.add(SkipModel("bhopennative://open.native/addProduct", AddProductHandler()))
        skipModels.add(SkipModel("bhopennative://open.native/openMarket", MarketHandler()))
        skipModels.add(SkipModel("bhopennative://open.native/systemSetting", PermissionHandler()))
        //后期新增的路由直接在这儿加就行
    }

    /**
     * Blank input is ignored. A tag may appear anywhere in the string because contains is used,
     * and with no match nothing runs. The view and s are passed through unchanged.
     */
    fun dispatch(context: Context, aRouter: String, view: WebView? = null, s: String?=""){
        if (aRouter.isBlank())
            return
        val model = skipModels.firstOrNull { aRouter.contains(it.tagStr) }
        model?.implClass?.handle(context, aRouter, view, s)
    }
}

package app.base

import app.api.ApiService
import app.network.NetworkManager
import mvvm.LoginViewModel

/**
 * View model base that lazily fetches the ApiService from NetworkManager and posts loading codes
 * 1000 and 1001, which the base screens observe.
 */
open class BaseViewModel : LoginViewModel() {
    // 统一通过 NetworkManager 获取
    private val lazyApiService: ApiService by lazy {
        NetworkManager.getInstance().apiService as ApiService
    }

    val apiService: ApiService
        /**
         * JvmName avoids a JVM signature clash with the getApiService() function.
         */
        @JvmName("obtainApiService") get() = lazyApiService

    /**
     * 获取ApiService实例
     */
    fun getApiService(): ApiService {
        return lazyApiService
    }

    fun showLoading(message: String? = null) {
        getLoadingEvent().postValue(Pair(1000, message))
    }

    fun hideLoading() {
        getLoadingEvent().postValue(Pair(1001, null))
    }
}

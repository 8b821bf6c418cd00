/*
 * Repository-style view model whose calls each return the RequestLiveData built by requestData
 * from an apiService call, passing itself along.
 */
package app.wechat2

import app.base.BaseViewModel
import app.network.requestData
import app.request.RequestLiveData
import com.bh.gpcs.model.UserModel
import com.bh.gpcs.model.WechatBindModel

class WechatBindRepository: BaseViewModel(){

    fun getUserInfo(): RequestLiveData<Any> {
        return requestData(apiService.logout(), this)
    }

    fun bindWechat(code: String): RequestLiveData<UserModel> {
        // The OAuth-style code is wrapped in a WechatBindModel before sending.
        return requestData(apiService.bindWechat(WechatBindModel(code)), this)
    }
}

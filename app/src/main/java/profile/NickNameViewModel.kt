/*
 * Sends a nickname change to the server and exposes the returned user as request live data.
 */
package profile

import app.base.BaseViewModel
import app.network.requestData
import app.request.RequestLiveData
import com.bh.gpcs.model.UpdateUserRequestModel
import com.bh.gpcs.model.UserModel

/**
 * Only the nickname field of the update model is set.
 */
class NickNameViewModel : BaseViewModel() {

    /**
     * 修改昵称（user/update），返回更新后的用户
     */
    fun updateNickname(name: String): RequestLiveData<UserModel> =
        getApiService().updateUser(UpdateUserRequestModel(nickname = name)).requestData(this)
}

package app.login

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 所有 ViewModel 的基类：持有请求的 Disposable（onCleared 时取消），以及加载框事件
 * （Pair(1000, 文案) 显示，Pair(1001, null) 隐藏）
 */
open class LoginViewModel : ViewModel() {
    private val disposables = CompositeDisposable()
    private val loadingEvent = MutableLiveData<Pair<Int, String?>>()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun getLoadingEvent(): MutableLiveData<Pair<Int, String?>> = loadingEvent

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}

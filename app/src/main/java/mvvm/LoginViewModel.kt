package mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Base view model of every screen and dialog. The loading event carries code 1000 (show the
 * loading dialog, with an optional message) or 1001 (dismiss it); the base screens observe it.
 * Requests started for this model are disposed when it is cleared.
 */
open class LoginViewModel : ViewModel() {

    private val loadingEvent = MutableLiveData<Pair<Int, String?>>()

    private val disposables = CompositeDisposable()

    fun getLoadingEvent(): MutableLiveData<Pair<Int, String?>> = loadingEvent

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}

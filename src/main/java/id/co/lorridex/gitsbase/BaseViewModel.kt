/*
 * Base for the app's view models. It exposes a shared DataRepository, one-shot events for
 * progress, messages and token expiry, and a coroutine scope on the main thread. Coroutines
 * launched from a subclass run under one SupervisorJob. onCleared cancels that job through
 * onClearJobs, so their work stops when the view model is destroyed.
 */
package id.co.lorridex.gitsbase

import android.app.Application
import android.util.Log
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import id.co.lorridex.gitsutils.Injection
import id.co.lorridex.gitsutils.SingleLiveEvent
import id.co.lorridex.gitsutils.data.DataRepository
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class BaseViewModel(
    application: Application,
    val dataRepository: DataRepository = Injection.provideGitsRepository(application)) :
    AndroidViewModel(application), CoroutineScope {

    /**
     * A supervisor job lets one child coroutine fail without cancelling its siblings or the scope
     * itself.
     */
    private val supervisorJob = SupervisorJob()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + supervisorJob

    var eventShowProgress = SingleLiveEvent<Boolean>()
    var eventGlobalMessage = SingleLiveEvent<String>()
    /**
     * JvmName gives these explicit getters Java names that differ from the getters Kotlin
     * generates for the properties.
     */
    @JvmName("eventShowProgressOf") fun getEventShowProgress() = eventShowProgress
    @JvmName("eventGlobalMessageOf") fun getEventGlobalMessage() = eventGlobalMessage
    val tokenExpireAction = SingleLiveEvent<Void>()
    var verticalList = ObservableField(0)
    var horizontalList = ObservableField(1)

    fun showLogDebug(tag: String, data: String) = Log.d(tag, data)
    fun showLogVerbose(tag: String, data: String) = Log.v(tag, data)
    fun showLogError(tag: String, errorMessage: String) = Log.e(tag, errorMessage)

    open fun startWork() {}

    @JvmName("dataRepositoryOf") fun getDataRepository() = dataRepository

    fun hasLoggedIn(): Boolean = dataRepository.getUserToken().isNotEmpty()

    /**
     * Clears the session through the repository first, then posts null to notify observers, since
     * null is the only value a Void event can carry.
     */
    fun tokenExpire() {
        dataRepository.logout(true)
        tokenExpireAction.postValue(null)
    }

    override fun onCleared() {
        super.onCleared()
        onClearJobs()
    }

    /**
     * A subclass that overrides this must call super, or the supervisor job stays active after the
     * view model is cleared.
     */
    open fun onClearJobs() {
        supervisorJob.cancel()
    }
}

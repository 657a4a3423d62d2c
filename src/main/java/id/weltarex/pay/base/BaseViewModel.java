package id.weltarex.pay.base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import id.weltarex.pay.data.jobs.Repository;
import id.weltarex.pay.data.remote.model.RegisterResponse;
import id.weltarex.pay.util.Injection;
import id.weltarex.pay.util.SingleLiveEvent;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

/**
 * Base of the PPOB view models: a coroutine scope on the main thread, the progress and message events
 * the fragments show, the registration state the auth screens share, and the logout every 401 leads to.
 * Java, so that both spellings the callers use work: {@code isRequesting} and {@code isRequesting()},
 * {@code eventMessage} and {@code getEventMessage()}, {@code registerResponse} and {@code getRegisterResponse()}.
 */
public abstract class BaseViewModel extends AndroidViewModel implements CoroutineScope {

    /**
     * A supervisor job, so a failing child coroutine cancels neither its siblings nor the scope.
     */
    private final CompletableJob supervisorJob = SupervisorKt.SupervisorJob(null);

    public final MutableLiveData<Boolean> isRequesting = new MutableLiveData<>();
    public final SingleLiveEvent<String> eventMessage = new SingleLiveEvent<>();
    /** Fired once the account is logged out; the fragment then closes the PPOB screens. */
    public final SingleLiveEvent<Void> loggedOut = new SingleLiveEvent<>();

    /**
     * Starts as an empty RegisterResponse with every field null, never as null itself.
     */
    public RegisterResponse registerResponse = new RegisterResponse();
    /** The PIN typed on the create-PIN pad, checked again on the confirm-PIN pad. */
    public String createdPin = "";

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    @NonNull
    @Override
    public CoroutineContext getCoroutineContext() {
        // Coroutines launched in this scope run on the main thread unless they switch dispatcher.
        return Dispatchers.getMain().plus(supervisorJob);
    }

    public MutableLiveData<Boolean> isRequesting() {
        return isRequesting;
    }

    public SingleLiveEvent<String> getEventMessage() {
        return eventMessage;
    }

    public RegisterResponse getRegisterResponse() {
        return registerResponse;
    }

    public String getCreatedPin() {
        return createdPin;
    }

    public void start() {
    }

    /** Ends the session on the server, then clears the saved token, user id and user row. */
    public void logoutNow() {
        final Repository repo = Injection.INSTANCE.provideRepository(getApplication());
        // loggedOut fires whether local clearing succeeds or fails, so the screens close either
        // way. postValue lets the callback run on any thread.
        final BaseCallback<Object> clearLocal = new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object response, int code, @NonNull String message) {
                loggedOut.postValue(null);
            }

            @Override
            public void onError(int code, @NonNull String message) {
                loggedOut.postValue(null);
            }

            @Override
            public void showProgress(boolean show) {
            }
        };
        // The server logout goes first. On success or error the local data is still cleared, so an
        // unreachable server never keeps the session stored.
        repo.logout(repo.getUserToken(), repo.getUserId(), new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object response, int code, @NonNull String message) {
                repo.logout(clearLocal);
            }

            @Override
            public void onError(int code, @NonNull String message) {
                repo.logout(clearLocal);
            }

            @Override
            public void showProgress(boolean show) {
            }
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Cancels every coroutine still running in this scope once the view model is cleared.
        supervisorJob.cancel(null);
    }
}

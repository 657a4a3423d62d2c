package id.weltarex.pay.mvvm.ppob.auth;

import android.app.Application;

import androidx.annotation.NonNull;

import id.weltarex.pay.base.BaseViewModel;
import id.weltarex.pay.data.jobs.Repository;

/**
 * What the sign-in screens share: the phone number typed first, and (in BaseViewModel) the account answer and
 * the PIN created. Java, so that both {@code phoneRegister} and {@code getPhoneRegister()} work for the callers.
 */
public class PpobAuthGlobalVM extends BaseViewModel {

    /**
     * The number starts empty, not null; InputOtpFm reads it directly into its phone number.
     */
    public String phoneRegister = "";

    public PpobAuthGlobalVM(@NonNull Application context, @NonNull Repository repo) {
        super(context);
    }

    public String getPhoneRegister() {
        return phoneRegister;
    }

    public void setPhoneRegister(String phoneRegister) {
        this.phoneRegister = phoneRegister;
    }
}

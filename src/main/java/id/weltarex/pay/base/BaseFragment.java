package id.weltarex.pay.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import id.weltarex.pay.util.HelpersKt;

/**
 * Base of the PPOB screens: inflates {@link #resLayout()}, then obtains the view model, sets the views up and
 * starts the view model, in that order. Messages the view model posts are shown in a snackbar; a logout
 * closes the PPOB screens. Java, so that both {@code myVm} and {@code getMyVm()} work for the callers.
 */
public abstract class BaseFragment<VM extends BaseViewModel> extends Fragment {

    public VM myVm;

    public abstract VM obtainVm();

    public abstract int resLayout();

    public abstract void setupViews();

    /** Whether the activity may go back; a screen that handles back itself returns false. */
    public boolean onBack() {
        return true;
    }

    public VM getMyVm() {
        return myVm;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to container itself.
        return inflater.inflate(resLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is obtained here rather than in onCreate, so myVm stays null until the
        // view exists.
        myVm = obtainVm();
        // Observing with the view lifecycle stops a recreated view from adding a second observer.
        // Null and empty messages are dropped.
        myVm.eventMessage.observe(getViewLifecycleOwner(), message -> {
            if (message != null && !message.isEmpty()) {
                HelpersKt.showSnackbar(view, message, Snackbar.LENGTH_SHORT);
            }
        });
        myVm.loggedOut.observe(getViewLifecycleOwner(), nothing -> requireActivity().finish());
        setupViews();
        // start runs after setupViews, so the views exist before the first results arrive.
        myVm.start();
    }
}

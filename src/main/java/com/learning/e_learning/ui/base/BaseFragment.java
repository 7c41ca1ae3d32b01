/*
 * Base fragment that inflates the subclass's layout, runs a fixed setup order through abstract
 * hooks and turns API errors into messages. The framework calls onCreateView, onViewCreated and
 * onActivityCreated in turn, so view models exist before views are bound, and observers are
 * attached before init starts any loading. Errors arrive through the ApiErrorHandleable callbacks
 * and are shown either as a Toast or as an inline error view placed in a holder chosen by the
 * subclass.
 */
package com.learning.e_learning.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.learning.e_learning.R;
import com.learning.e_learning.data.remote.client.ApiErrorHandleable;
import com.learning.e_learning.data.remote.client.DynamicErrorMsgException;
import com.learning.e_learning.utils.ActivityUtils;

public abstract class BaseFragment extends Fragment implements ApiErrorHandleable {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(provideLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // View models are created first so initViews can already use them.
        initViewModels();
        initViews(view);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observers are registered before init, so results of loading started there are not
        // missed.
        setObservers();
        init();
    }


    protected abstract int provideLayoutRes();

    protected abstract void initViewModels();

    protected abstract void initViews(View view);

    protected abstract void setObservers();

    protected abstract void init();

    protected abstract void showLoading();

    protected abstract void hideLoading();


    protected View.OnClickListener getRetryClickEvent(int errorRes) {
        return null;
    }

    /**
     * Uses the server-provided text of a DynamicErrorMsgException; any other throwable, including
     * null, falls back to the string resource errorRes.
     */
    protected String errorExtractor(int errorRes, Throwable throwable) {
        if (throwable instanceof DynamicErrorMsgException) {
            return throwable.getMessage();
        }
        return getString(errorRes);

    }

    @Override
    public void showOneTimeError(int errorRes, Throwable throwable) {
        showError(errorExtractor(errorRes, throwable));

    }

    @Override
    public void showOnScreenError(int errorRes, Throwable throwable) {
        ViewGroup errorHolder = getOnScreenErrorHolder(errorRes);
        // Subclasses opt in by overriding getOnScreenErrorHolder; with the default null, no inline
        // error is shown.
        if (errorHolder == null) {
            return;
        }
        beforeOnScreenErrorShowed();

        // Tags the activity's content root with the error resource so the shown error can be
        // identified later.
        getActivity().findViewById(android.R.id.content).setTag(R.id.error_view_identifier, errorRes);
        // getOnScreenErrorHolder is called again here and below, so an override must return the
        // same holder on every call.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.layout_on_screen_error,
                getOnScreenErrorHolder(errorRes),
                false
        );
        getOnScreenErrorHolder(errorRes).addView(view);
        TextView txtError = view.findViewById(R.id.txt_error);
        txtError.setText(errorExtractor(errorRes, throwable));
    }

    @Override
    public void showBlockerError(int errorRes, Throwable throwable) {

    }


    @Override
    public void onNoneTypeErrorOccurred(int errorRes) {

    }

    protected void beforeOnScreenErrorShowed() {

    }


    protected void afterOnScreenErrorRemoved() {

    }


    protected ViewGroup getOnScreenErrorHolder(int errorRes) {
        return null;
    }


    public void showError(String errorMsg) {
        // A null message, such as a DynamicErrorMsgException without text, falls back to the
        // default_error string.
        if (errorMsg != null) {
            showSnackBar(errorMsg, R.color.white);
        } else {
            showSnackBar(getString(R.string.default_error), R.color.white);
        }

    }

    public void showSnackBar(String message, int colorId) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }


    public void hideKeyboard() {
        // Acts on whichever view currently holds focus in the host activity.
        ActivityUtils.hideSoftKeyboard(getActivity(), getActivity().getCurrentFocus());
    }

    public void showKeyboard() {
        ActivityUtils.showSoftKeyboard(getActivity(), getActivity().getCurrentFocus());
    }
}

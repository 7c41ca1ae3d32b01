/*
 * Builds two Callables in initApiCallBacks, one for login and one for password reset. Each sends
 * the shared LogInRequest through LoginRepository and posts the reply into its own LiveData. Both
 * read the same request field, so either call sends whichever request was set last.
 */
package com.learning.e_learning.ui.login.viewmodels;

import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.data.model.LoginDetails;
import com.learning.e_learning.data.repositories.LoginRepository;
import com.learning.e_learning.ui.base.BaseViewModel;
import com.learning.e_learning.ui.login.LogInRequest;

import java.util.concurrent.Callable;

/**
 * Holds the pending login or password-reset request and the LiveData that receive their results.
 */
public class LoginViewModel extends BaseViewModel {
    private MutableLiveData<LoginDetails> loginDetailsMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<LoginDetails> passwordResetMutableLiveData = new MutableLiveData<>();
    private Callable<Void> postLoginRequest;
    private Callable<Void> postPasswordResetRequest;
    /**
     * Null until setLogInRequest is called. Because the callables read it at run time, replacing
     * it changes what a not-yet-run callable sends.
     */
    private LogInRequest logInRequest;

    @Override
    protected void initApiCallBacks() {
        // The callables read logInRequest when they run, so setLogInRequest must come first.
        postLoginRequest = () -> {
            getRepository().postLoginRequest(logInRequest, loginDetailsMutableLiveData);
            return null;
        };
        postPasswordResetRequest = () -> {
            getRepository().postPasswordResetRequest(logInRequest, passwordResetMutableLiveData);
            return null;
        };
    }

    public MutableLiveData<LoginDetails> getLoginDetailsMutableLiveData() {
        return loginDetailsMutableLiveData;
    }

    public MutableLiveData<LoginDetails> getPasswordResetMutableLiveData() {
        return passwordResetMutableLiveData;
    }

    /**
     * Null until initApiCallBacks has run.
     */
    public Callable<Void> getPostLoginRequest() {
        return postLoginRequest;
    }

    public Callable<Void> getPostPasswordResetRequest() {
        return postPasswordResetRequest;
    }

    public LogInRequest getLogInRequest() {
        return logInRequest;
    }

    public void setLogInRequest(LogInRequest logInRequest) {
        this.logInRequest = logInRequest;
    }

    @Override
    protected LoginRepository getRepository() {
        // The repository is fetched on every call rather than cached, so the callables use
        // whatever instance getInstance returns when they run.
        return LoginRepository.getInstance();
    }
}

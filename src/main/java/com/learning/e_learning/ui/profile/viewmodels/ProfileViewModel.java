/*
 * Holds the image part for a profile update and a Callable that sends it through the shared
 * ProfileRepository, which posts the result into a LiveData. initApiCallBacks builds the Callable,
 * and setFile should run before the Callable is invoked.
 */
package com.learning.e_learning.ui.profile.viewmodels;

import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.data.model.LoginDetails;
import com.learning.e_learning.data.repositories.ProfileRepository;
import com.learning.e_learning.ui.base.BaseViewModel;

import java.util.concurrent.Callable;

import okhttp3.MultipartBody;

public class ProfileViewModel extends BaseViewModel {
    private MutableLiveData<LoginDetails> updateProfileMutableLiveData = new MutableLiveData<>();
    private Callable<Void> updateProfileCall;
    private MultipartBody.Part file;



    public ProfileViewModel() {

    }

    public MutableLiveData<LoginDetails> getUpdateMutableLiveData() {
        return updateProfileMutableLiveData;
    }

    @Override
    protected void initApiCallBacks() {
        // The lambda reads file when it runs, not when it is built, so a later setFile is picked
        // up; it returns null to satisfy Callable<Void>.
        updateProfileCall = () -> {
            getRepository()
                    .postUpdateRequest(file, updateProfileMutableLiveData);
            return null;

        };
    }

    /**
     * Returns the same LiveData instance as getUpdateMutableLiveData.
     */
    public MutableLiveData<LoginDetails> getUpdateProfileMutableLiveData() {
        return updateProfileMutableLiveData;
    }

    public Callable<Void> getUpdateProfileCall() {
        return updateProfileCall;
    }

    @Override
    protected ProfileRepository getRepository() {
        return ProfileRepository.getInstance();
    }

    public MultipartBody.Part getFile() {
        return file;
    }

    public void setFile(MultipartBody.Part file) {
        this.file = file;
    }


}

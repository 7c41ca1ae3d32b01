/*
 * Decides at splash time whether the app may go on or must show a force-update, optional-update or
 * maintenance prompt. initApiCallBacks builds a Callable that asks SplashRepository to fill
 * updateMutableLiveData. Once that LiveData holds a response, handleResponse compares the app's
 * own version with the server's versions and sets one of three Boolean LiveData flags for the
 * screen to observe. The checks run in a fixed order, so a force update hides an optional update
 * and both hide maintenance.
 */
package com.learning.e_learning.ui.splash.viewmodels;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.learning.e_learning.BuildConfig;
import com.learning.e_learning.data.model.UpdateCheckResponse;
import com.learning.e_learning.data.repositories.SplashRepository;
import com.learning.e_learning.ui.base.BaseViewModel;

import java.util.concurrent.Callable;

public class SplashViewModel extends BaseViewModel {
    /**
     * Stays null until initApiCallBacks runs; getForceUpdateCheck hands out this same reference.
     */
    private Callable<Void> forceUpdateCheck;
    private MutableLiveData<UpdateCheckResponse> updateMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> showForceUpdate = new MutableLiveData<>();
    private MutableLiveData<Boolean> showUpdate = new MutableLiveData<>();
    private MutableLiveData<Boolean> showMaintenance = new MutableLiveData<>();

    public MutableLiveData<UpdateCheckResponse> getUpdateMutableLiveData() {
        return updateMutableLiveData;
    }

    @Override
    protected void initApiCallBacks() {
        // The Callable passes the LiveData itself to the repository, so the result arrives through
        // updateMutableLiveData rather than as a return value; the Callable itself always yields
        // null.
        forceUpdateCheck = () -> {
            getRepository().getUpdateList(updateMutableLiveData);
            return null;
        };
    }

    /**
     * Expects updateMutableLiveData to already hold a response. Returns true only when no prompt
     * is needed; otherwise it sets exactly one flag to true and returns false. For example, app
     * 1.2.3 with force 1.0 and current 1.3 sets showUpdate and never reaches the maintenance
     * check.
     */
    public boolean handleResponse() {
        UpdateCheckResponse updateCheckResponse = updateMutableLiveData.getValue();
        if (isForceUpdate(updateCheckResponse)) {
            showForceUpdate.setValue(isForceUpdate(updateCheckResponse));
            return false;
        } else if (isUpdate(updateCheckResponse)) {
            showUpdate.setValue(isUpdate(updateCheckResponse));
            return false;
        } else if (updateCheckResponse.isMaintenance()) {
            showMaintenance.setValue(updateCheckResponse.isMaintenance());
            return false;
        } else return true;
    }


    /**
     * Compares the dotted app version with the forced version one numeric part at a time, so 1.10
     * counts as newer than 1.9. With app 1.2.3, force 1.3.0 and 1.2.3.1 give true, while 1.2.3 and
     * 1.2 give false.
     */
    private boolean isForceUpdate(UpdateCheckResponse response) {
        // Each part of VERSION_NAME must be a plain integer, since Integer.parseInt throws on
        // anything else, such as a part like 3-debug.
        final String[] appVersionSplitData = BuildConfig.VERSION_NAME.split("\\.");
        final int[] appVersion = new int[appVersionSplitData.length];
        int index = 0;
        for (String strVersion : appVersionSplitData) {
            appVersion[index++] = Integer.parseInt(strVersion);
        }

        final String[] str_force_version = response.getForceUpdateVersion().split("\\.");
        final int[] force_version = new int[str_force_version.length];
        index = 0;
        for (String fVersion : str_force_version) {
            force_version[index++] = Integer.parseInt(fVersion);
        }

        for (int i = 0; i < force_version.length; i++) {
            // A part the app version does not have counts as 0.
            int appPart = i < appVersion.length ? appVersion[i] : 0;
            Log.e("hi", "isForceUpdate: " + appPart + "   " + force_version[i]);
            if (appPart > force_version[i]) {
                return false;
            } else if (appPart < force_version[i]) {
                return true;
            } else if (i == force_version.length - 1 && appPart == force_version[i]) {
                return false;
            }
        }
        return true;
    }


    /**
     * Same part-by-part comparison as isForceUpdate, but against the server's current version:
     * true when the app is older. With app 1.2.3, current 1.2.4 gives true, while current 1.2.3 or
     * 1.2 gives false, because extra app parts are ignored once every current part has matched.
     */
    private boolean isUpdate(UpdateCheckResponse response) {
        final String[] appVersionSplitData = BuildConfig.VERSION_NAME.split("\\.");
        final int[] appVersion = new int[appVersionSplitData.length];
        int index = 0;
        for (String strVersion : appVersionSplitData) {
            appVersion[index++] = Integer.parseInt(strVersion);
        }

        final String[] currentVersionSplitData = response.getCurrentVersion().split("\\.");
        final int[] currentVersion = new int[currentVersionSplitData.length];
        index = 0;
        for (String cVersion : currentVersionSplitData) {
            currentVersion[index++] = Integer.parseInt(cVersion);
        }

        for (int i = 0; i < currentVersion.length; i++) {
            // Missing app parts count as 0, so app 1.2 against current 1.2.1 compares 0 with 1 and
            // returns true.
            int appPart = i < appVersion.length ? appVersion[i] : 0;
            if (appPart > currentVersion[i]) {
                return false;
            } else if (appPart < currentVersion[i]) {
                return true;
            } else if (i == currentVersion.length - 1 && appPart == currentVersion[i]) {
                return false;
            }
        }

        return true;
    }

    public Callable<Void> getForceUpdateCheck() {
        return forceUpdateCheck;
    }

    public MutableLiveData<Boolean> getShowForceUpdate() {
        return showForceUpdate;
    }

    public MutableLiveData<Boolean> getShowUpdate() {
        return showUpdate;
    }

    public MutableLiveData<Boolean> getShowMaintenance() {
        return showMaintenance;
    }

    /**
     * Fetches SplashRepository.getInstance() on each call rather than keeping it in a field.
     */
    @Override
    protected SplashRepository getRepository() {
        return SplashRepository.getInstance();
    }
}

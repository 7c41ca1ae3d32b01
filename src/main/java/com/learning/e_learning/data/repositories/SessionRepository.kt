/*
 * Keeps the signed-in user's details as strings in SharedPrefs under nine fixed keys and rebuilds
 * a LoginDetails from them on each read. Logout is announced by a local broadcast on
 * LOGOUT_ALERT_ACTION, which receivers match with broadcastFilterForLogoutAlert, and clearSession
 * only sends that broadcast. performLogoutCall sends the logout request and broadcasts only on
 * success. performVersionUpdateCheck broadcasts when the stored version code is below the
 * force-logout point.
 */
package com.learning.e_learning.data.repositories

import android.content.Intent
import android.content.IntentFilter
import androidx.collection.SparseArrayCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.JsonObject
import com.learning.e_learning.BuildConfig
import com.learning.e_learning.app.KidsApp
import com.learning.e_learning.constant.AppConstant
import com.learning.e_learning.data.local.local.sharedprefs.SharedPrefs
import com.learning.e_learning.data.model.LoginDetails
import com.learning.e_learning.data.remote.client.ApiClient
import com.learning.e_learning.data.remote.client.KidsAppApiCallBack
import com.learning.e_learning.data.remote.client.error.ApiError
import com.learning.e_learning.data.remote.client.error.ApiErrorType
import com.learning.e_learning.ui.base.BaseActivity
import com.learning.e_learning.ui.custom.KidpadLoader
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response

/**
 * A stored last-checked version code below this value triggers clearSession.
 */
private const val VERSION_UPDATE_POINT_FORCE_LOGOUT = 6

private const val LAST_CHECKED_VERSION_CODE = "last_checked_version_code"
/**
 * clearSession sends this action string and broadcastFilterForLogoutAlert matches it.
 */
private const val LOGOUT_ALERT_ACTION = "logout-alert"

/**
 * These are the preference keys, and the same nine are read in getLoginDetails and written through
 * toKeyValuePair.
 */
private const val USER_LOGIN_NAME = "user_login_name"
private const val USER_CLASS_NAME = "class_name"
private const val USER_PROFILE_URL = "profile_url"
private const val AUTH_TOKEN = "auth_token"
private const val USER_ID = "user_id"
private const val USER_DETAILS = "user_details"
private const val USER_CLASS_ID = "class_id"
private const val SCHOOL_ID = "school_id"
private const val IS_SCREEN_CAST_ENABLED = "is_screen_cast_enabled"


object SessionRepository {
    private var loginDetails: LoginDetails? = null
    var sharedUserProfilePic = ""

    /**
     * Reads SharedPrefs on every call rather than the loginDetails field, and returns null when
     * none of the nine keys has a value.
     */
    fun getLoginDetails(): LoginDetails? {
        return LoginDetails().fromKeyValuePair(listOf(USER_LOGIN_NAME, USER_CLASS_NAME, USER_PROFILE_URL,
                USER_ID, AUTH_TOKEN, USER_DETAILS, USER_CLASS_ID, SCHOOL_ID, IS_SCREEN_CAST_ENABLED).map {
            Pair(it, SharedPrefs.getInstance().getString(it, null))
        }.toMap())
    }

    fun setLoginDetails(value: LoginDetails?) {
        loginDetails = value

        // A null value only clears the in-memory field, and the stored preferences keep their
        // earlier values.
        value?.let {
            loginDetails?.toKeyValuePair()?.apply {
                entries.forEach {
                    // Every entry is written, including those whose value is null.
                    SharedPrefs.getInstance().addString(it.key, it.value)
                }
            }
        }
    }

    fun getAuthToken() = SharedPrefs.getInstance().getString(AUTH_TOKEN, null)

    fun getStudentId() = SharedPrefs.getInstance().getString(USER_ID, null)

    fun getSchoolId() = SharedPrefs.getInstance().getString(SCHOOL_ID, null)

    fun isScreenCastEnabled() = SharedPrefs.getInstance().getString(IS_SCREEN_CAST_ENABLED, null)

    /**
     * Depends only on the auth token, so any stored token counts as logged in.
     */
    val isUserLoggedIn: Boolean
        get() = getAuthToken() != null

    /**
     * Clears nothing itself. It sends the logout alert with notifyApplication in the
     * AppConstant.NOTIFY extra.
     */
    fun clearSession(notifyApplication: Boolean = true) {
        LocalBroadcastManager.getInstance(KidsApp.getInstance()).sendBroadcast(Intent(LOGOUT_ALERT_ACTION).putExtra(AppConstant.NOTIFY, notifyApplication))
    }

    fun performLogoutCall(context: BaseActivity) {
        val params = JsonObject()
        params.addProperty("student_id", getStudentId())
        val customLoader = KidpadLoader()
        // The loader is shown before the request and hidden on both success and failure.
        customLoader.show(context)
        ApiClient.api.logout(params).enqueue(object : KidsAppApiCallBack<ResponseBody>() {
            override fun onSuccess(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                customLoader.hide()
                // Only a successful response ends the session. On failure the session stays and
                // the error is shown on the calling activity.
                SessionRepository.clearSession(false)
            }

            override fun requireAuthSafety(): Boolean = false

            override fun onFailure(error: ApiError) {
                customLoader.hide()
                context.showOneTimeError(error.errorMessageRes, error.rawError)
            }

            override fun provideCustomErrors(): SparseArrayCompat<ApiError>? = null

            override fun provideDefaultErrorType(): Int = ApiErrorType.ONE_TIME
        })
    }

    val broadcastFilterForLogoutAlert: IntentFilter
        get() = IntentFilter(LOGOUT_ALERT_ACTION)

    fun performVersionUpdateCheck() {
        // Defaults to 1 when nothing was stored, so a first run counts as older than the
        // force-logout point.
        val lastCheckedVersionCode = SharedPrefs.getInstance().getInt(LAST_CHECKED_VERSION_CODE, 1)
        // Written before the comparison, so later checks read VERSION_CODE and return early.
        SharedPrefs.getInstance().addInt(LAST_CHECKED_VERSION_CODE, BuildConfig.VERSION_CODE)
        // For example, a stored 5 reaches clearSession with notify true, while a stored 6 or
        // higher returns here.
        if (lastCheckedVersionCode >= VERSION_UPDATE_POINT_FORCE_LOGOUT) return
        if (lastCheckedVersionCode < VERSION_UPDATE_POINT_FORCE_LOGOUT) {
            clearSession()
            return
        }

    }
}

// Returns null when none of the stored values is present
private fun LoginDetails.fromKeyValuePair(pairs: Map<String, String?>): LoginDetails? =
        if (pairs.values.none { it != null }) null
        else {
            // Fills the receiver through its setters and returns that same instance, setting null
            // for values that are absent.
            apply {
                setLoginUserName(pairs[USER_LOGIN_NAME])
                setClassName(pairs[USER_CLASS_NAME])
                setProfileUrl(pairs[USER_PROFILE_URL])
                setAuthToken(pairs[AUTH_TOKEN])
                setStudentId(pairs[USER_ID])
                setUserDetails(pairs[USER_DETAILS])
                setClassId(pairs[USER_CLASS_ID])
                setSchool_id(pairs[SCHOOL_ID])
                setScreenCastEnabled(pairs[IS_SCREEN_CAST_ENABLED])
            }
        }


/**
 * Pairs each key with its getter, so a write through setLoginDetails and a read through
 * getLoginDetails cover the same nine fields.
 */
private fun LoginDetails.toKeyValuePair(): Map<String, String?> = mapOf(
        USER_LOGIN_NAME to getLoginUserName(),
        USER_CLASS_NAME to getClassName(),
        USER_ID to getStudentId(),
        USER_PROFILE_URL to getProfileUrl(),
        USER_DETAILS to getUserDetails(),
        AUTH_TOKEN to getAuthToken(),
        USER_CLASS_ID to getClassId(),
        SCHOOL_ID to getSchool_id(),
        IS_SCREEN_CAST_ENABLED to isScreenCastEnabled())

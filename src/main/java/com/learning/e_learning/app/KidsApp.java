/*
 * Sets up process-wide services when the app starts and exposes them through a static instance.
 * onCreate registers the app as a process lifecycle observer, stores the instance, initializes
 * SharedPrefs, installs the crash handler, configures the drawing-pad image loader and starts the
 * attendance loop. While the process is resumed, the loop adds 20 seconds to a stored duration
 * every 20 seconds and sends the total with today's date. The stored total is updated whether the
 * request succeeds or fails. Helpers check connectivity, show snackbars and wipe the app's data
 * directory.
 */
package com.learning.e_learning.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.learning.e_learning.data.local.local.sharedprefs.SharedPrefs;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.login.LoginActivity;
import com.learning.e_learning.utils.CustomExceptionHandler;
import com.learning.e_learning.utils.DrawingLoaderUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Timer;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KidsApp extends Application implements LifecycleObserver {


    public static final int PaintActivityRequest = 900;
    public static final int RepaintResult = 999;
    public static final String BIGPICFROMUSER = "bigpic_user";
    public static final String BIGPICFROMUSERPAINTNAME = "bigpic_user_name";
    /**
     * Assigned in onCreate, so getInstance returns null until the Application has been created.
     */
    private static KidsApp applicationInstance;
    private Timer timer;


    public static KidsApp getInstance() {
        return applicationInstance;
    }


    /**
     * NEW_TASK allows starting from a non-activity context, and CLEAR_TASK drops the existing back
     * stack so LoginActivity becomes the only screen.
     */
    public static void restart(Context ctx) {
        Intent intent = new Intent(ctx, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ctx.startActivity(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // listen the app
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        applicationInstance = this;

        // initialize shared Prefs file,
        SharedPrefs.initialize(getApplicationContext());

        // The instanceof check leaves an already installed CustomExceptionHandler in place instead
        // of setting another one.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {
            // handle app crashes
            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
        }

        // Must run before any code uses DrawingLoaderUtil, because the loader only works after
        // init has received a configuration.
        initDrawingPadImageLoader();

        // for setting timer
        timer = new Timer();
        setAttendanceTimer();

    }


    /**
     * Returns true only when there is an active network that reports it is connected; with no
     * active network, netInfo is null and the result is false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        } else
            return false;
    }

    public void show_snack_bar(View view, String msgStr) {
        Snackbar.make(view, msgStr, Snackbar.LENGTH_LONG)
                .show();
    }

    /**
     * Deletes every entry in the app's data directory, which is the parent of the cache directory,
     * except the "lib" entry; directories are removed recursively through deleteDir.
     */
    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                }
            }
        }
    }

    /**
     * Deletes depth-first because a directory can only be removed once it is empty, and stops at
     * the first child that fails, returning false. A plain file skips the loop and is deleted
     * directly.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }




    public void initDrawingPadImageLoader(){
        // Keeps one cached size per image in memory, caps the disk cache at 100 MB with MD5-hashed
        // file names, and runs the newest queued load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024) // 100Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        DrawingLoaderUtil.getInstance().init(config);
    }

    private void setAttendanceTimer() {
        // Checked only once, during onCreate, so a user who logs in later in the same process does
        // not start this loop here.
        if(SessionRepository.INSTANCE.isUserLoggedIn()) {
            Handler handler = new Handler();
            // Milliseconds: 20000 ms is 20 seconds, which matches the 20 added to the stored
            // duration on each tick.
            int delay = 20000;
            handler.postDelayed(new Runnable() {

                public void run() {
                    // Time is counted only while the process is RESUMED; otherwise the tick sends
                    // nothing but still reschedules itself below.
                    if (getProcessState() == Lifecycle.State.RESUMED) {
                        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis());
                        int attDuration = SharedPrefs.getInstance().getInt("attendance_duration", 0);
                        // Example: a stored value of 40 sends a duration of 60, and 60 is then
                        // saved.
                        int finalAttendanceDuration = attDuration + 20;
                        JsonObject updateAttendanceRequest = new JsonObject();
                        updateAttendanceRequest.addProperty("duration", finalAttendanceDuration);
                        updateAttendanceRequest.addProperty("currentDate", currentDate);
                        Log.d("finalAttendanceDuration:-" + finalAttendanceDuration, "finalAttendanceDuration");
                        Call<ResponseBody> call = ApiClient.getApi().updateAttendance(updateAttendanceRequest);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // Both callbacks save the same total, so the counter advances even
                                // when the request fails.
                                SharedPrefs.getInstance().addInt("attendance_duration", finalAttendanceDuration);

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                SharedPrefs.getInstance().addInt("attendance_duration", finalAttendanceDuration);

                            }
                        });
                    }
                    // Reposts the same Runnable, so the loop repeats every 20 seconds for the life
                    // of the process on the Handler's looper.
                    handler.postDelayed(this, delay);
                }
            }, delay);
        }
    }

    private Lifecycle.State getProcessState() {
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
    }


    /**
     * Called through KidsApp_LifecycleAdapter when the whole app goes to the background; it only
     * logs the event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        Log.d("TAG", "************* backgrounded");
        Log.d("TAG", "************* " + getProcessState());
        // app moved to background
    }

    /**
     * Called through KidsApp_LifecycleAdapter when the app returns to the foreground; it only logs
     * the event.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Log.d("TAG", "************* foregrounded");
        Log.d("TAG", "************* " + getProcessState());
        // app moved to foreground
    }


}

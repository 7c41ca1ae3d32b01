/*
 * Runs the home screen: a header with the logged-in user's name, class, school and profile
 * picture, a two-column grid of nine feature tiles, and a background request that stores today's
 * attendance duration. initViews starts the attendance request, fills the header from
 * SessionRepository.INSTANCE's login details, and hands the tile list to HomeAdapter. A tap on a
 * tile comes back through recyclerViewListClicked, which picks the screen to open by comparing the
 * tile title with AppConstant values. The profile screen is started for a result so that
 * onActivityResult can redraw the header once it returns.
 */
package com.learning.e_learning.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.local.local.sharedprefs.SharedPrefs;
import com.learning.e_learning.data.model.AttendanceData;
import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.model.HomeItems;
import com.learning.e_learning.data.model.LoginData;
import com.learning.e_learning.data.remote.client.ApiClient;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.UnityHandler;
import com.learning.e_learning.ui.base.BaseActivity;
import com.learning.e_learning.ui.drawing_pad.screens.DrawingPadTypeActivity;
import com.learning.e_learning.ui.folders.FoldersActivity;
import com.learning.e_learning.ui.home.adapter.HomeAdapter;
import com.learning.e_learning.ui.profile.ProfileActivity;
import com.learning.e_learning.ui.quiz.QuizTypeActivity;
import com.learning.e_learning.ui.quiz.ResultActivity;
import com.learning.e_learning.ui.subject.SubjectActivity;
import com.learning.e_learning.ui.worksheets.WorksheetsActivity;
import com.learning.e_learning.utils.ActivityUtils;
import com.learning.e_learning.utils.AppRater;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends BaseActivity implements HomeAdapter.RecyclerViewClickListener {


    /**
     * Request code for the profile screen; onActivityResult compares against it to decide whether
     * to reload the header.
     */
    private static int PROFILE_REQUEST_CODE = 1;

    /**
     * Uses startActivityForResult, so the caller gets a result under the requestCode it passes;
     * LoginActivity passes 0.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViews() {

        // The request is asynchronous, so it runs while the views are set up below; its callback
        // only writes to SharedPrefs and touches no view.
        getAttendanceData();

        RecyclerView rvHomeItems = findViewById(R.id.rv_home_items);
        // A span count of 2 puts two tiles per row, so the nine tiles below fill four full rows
        // and one tile on a fifth.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        setProfileDetails();

        ImageView imageView = findViewById(R.id.iv_logout);
        ActivityUtils.setLogoutToolbar(imageView);

        rvHomeItems.setLayoutManager(gridLayoutManager);

        HomeAdapter homeAdapter = new HomeAdapter(this, this);
        rvHomeItems.setAdapter(homeAdapter);

        // The add order sets the grid order, and each title must match a case label in
        // recyclerViewListClicked; all nine have one, so the default toast is reached only by a
        // title added without a case.
        List<HomeItems> items = new ArrayList<>();
        items.add(new HomeItems(R.drawable.courses_c, AppConstant.MC));
        items.add(new HomeItems(R.drawable.unlimited_exercises_c, AppConstant.UE));
        items.add(new HomeItems(R.drawable.policy_c, AppConstant.WS));
        items.add(new HomeItems(R.drawable.drawing_c, AppConstant.DP));
        items.add(new HomeItems(R.drawable.lets_play, AppConstant.LP));
        items.add(new HomeItems(R.drawable.ic_tracing, AppConstant.TRACING));
        items.add(new HomeItems(R.drawable.result_c, AppConstant.RE));
        items.add(new HomeItems(R.drawable.boy_c, AppConstant.PR));
        items.add(new HomeItems(R.drawable.ic_q_and_a, AppConstant.Q_AND_A));

        homeAdapter.submitList(items);


    }

    /**
     * Every value comes from SessionRepository.INSTANCE.getLoginDetails(), so this needs a stored
     * login; it runs from initViews and again whenever the profile screen returns.
     */
    public void setProfileDetails() {
        TextView name = findViewById(R.id.tv_student_name);
        TextView classno = findViewById(R.id.tv_class_number);
        CircleImageView profilePic = findViewById(R.id.iv_profile_pic);

        name.setText(SessionRepository.INSTANCE.getLoginDetails().getLoginUserName());

        String className = SessionRepository.INSTANCE.getLoginDetails().getClassName();

        TextView tv_school_name = findViewById(R.id.tv_school_name);
        Gson gson = new Gson();
        // The user details are held as a JSON string, so Gson decodes them into LoginData just to
        // read the school name.
        LoginData loginData = gson.fromJson(SessionRepository.INSTANCE.getLoginDetails().getUserDetails(), LoginData.class);
        tv_school_name.setText(loginData.getSchool_name());

        classno.setText(className);
        String url = SessionRepository.INSTANCE.getLoginDetails().getProfileUrl();
        // With no URL, Glide is not called and the view keeps the image the layout gives it.
        if (url != null) {

            // centerCrop fills the circle; boy_01 shows while loading and also when the load
            // fails.
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.boy_01)
                    .error(R.drawable.boy_01);
            // DiskCacheStrategy.ALL caches both the downloaded and the transformed image, so
            // redrawing the header with an unchanged URL can be served from disk.
            Glide.with(this)
                    .load(url)
                    .apply(requestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(profilePic);
        }


    }

    @Override
    protected void init() {
        AppRater.appLaunched(this);
    }


    /**
     * Left empty, so this screen shows no loading indicator.
     */
    @Override
    protected void showLoading() {

    }

    @Override
    protected void hideLoading() {

    }

    @Override
    protected void initViewModels() {

    }

    @Override
    protected void setObservers() {

    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_home;
    }

    @Override
    public void recyclerViewListClicked(HomeItems homeItems) {
        // Matches by String.equals on the title; for example, tapping the tile titled
        // AppConstant.RE opens ResultActivity.
        switch (homeItems.getTitle()) {
            case AppConstant.MC:
                SubjectActivity.start(this, 0);
                break;
            case AppConstant.WS:
                WorksheetsActivity.start(this, 0, -1);
                break;
            case AppConstant.RE:
                ResultActivity.start(this);
                break;
            case AppConstant.UE:
                QuizTypeActivity.start(this);
                break;
            case AppConstant.DP:
                DrawingPadTypeActivity.start(this);
                break;
            case AppConstant.LP:
                // The game screen has no start helper here and is opened with a plain Intent,
                // without a result.
                Intent gameIntent = new Intent(this, UnityHandler.class);
                startActivity(gameIntent);
                break;
            case AppConstant.TRACING:
                FoldersActivity.start(this, 0, AppConstant.ALPHABET);
                break;
            case AppConstant.PR:
                // The only launch whose request code onActivityResult checks, so only returning
                // from the profile refreshes the header.
                ProfileActivity.start(this, PROFILE_REQUEST_CODE);
                break;
            case AppConstant.Q_AND_A:
                // Q&A reuses SubjectActivity through its boolean overload, while the courses tile
                // uses the int overload.
                SubjectActivity.start(this, true);
                break;
            default:
                Toast.makeText(this, "Coming soon..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so the header reloads even if the profile screen was left
        // without saving.
        if (requestCode == PROFILE_REQUEST_CODE) {
            setProfileDetails();
        }
    }

    /**
     * Sends the device's current date as a four-digit year, two-digit month and two-digit day;
     * Locale.US keeps the digits ASCII whatever the device language.
     */
    private void getAttendanceData() {

        String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(System.currentTimeMillis());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("currentDate", currentDate);

        // enqueue sends the call off the main thread, and Retrofit delivers the callback on the
        // Android main thread.
        Call<BaseResponse<AttendanceData>> apiCall = ApiClient.getApi().getAttendanceData(jsonObject);
        apiCall.enqueue(new Callback<BaseResponse<AttendanceData>>() {
            @Override
            public void onResponse(Call<BaseResponse<AttendanceData>> call, Response<BaseResponse<AttendanceData>> response) {
                // An error answer (such as 401 for an ended session) has no body and leaves the
                // stored duration unchanged; the next guarded call logs out.
                if (response.body() == null) {
                    return;
                }
                AttendanceData data = response.body().getData();
                String duration = data.getDuration();

                // A null or empty duration leaves the stored value as it was.
                if (duration != null && !duration.isEmpty()) {

                    // The duration must be a plain integer string, e.g. "45" is stored as 45; a
                    // non-numeric string makes parseInt throw NumberFormatException inside this
                    // callback.
                    SharedPrefs.getInstance().addInt("attendance_duration", Integer.parseInt(duration));

                }


            }

            // Network failures are ignored, leaving any earlier stored duration in place.
            @Override
            public void onFailure(Call<BaseResponse<AttendanceData>> call, Throwable t) {

            }
        });
    }
}

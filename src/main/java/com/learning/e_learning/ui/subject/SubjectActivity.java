/*
 * Shows the logged-in student's profile header and a list of subjects, reusing the home screen
 * layout with its dashboard and welcome text hidden. initViews wires the views and adapter,
 * setObservers reacts to the subjects LiveData in SubjectsViewModel, and init starts the fetch
 * through doApiCall. Tapping a subject opens either the question-and-answer screen or the chapters
 * screen, depending on the isFromQueAnsCard flag carried in the launching Intent.
 */
package com.learning.e_learning.ui.subject;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.learning.e_learning.R;
import com.learning.e_learning.data.model.LoginData;
import com.learning.e_learning.data.model.SubjectResponse;
import com.learning.e_learning.data.repositories.SessionRepository;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.chapters.ChaptersActivity;
import com.learning.e_learning.ui.q_and_a.QAndAActivity;
import com.learning.e_learning.ui.subject.adapter.SubjectAdapter;
import com.learning.e_learning.ui.subject.viewmodels.SubjectsViewModel;
import com.learning.e_learning.utils.ActivityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubjectActivity extends BaseActivityWithViewModel implements SubjectAdapter.RecyclerViewClickListener {
    private SubjectsViewModel subjectsViewModel;
    private ConstraintLayout cvDashboard;
    private RecyclerView rvSubjectItems;

    private SubjectAdapter subjectAdapter;
    private ConstraintLayout dataNotAvailableView;
    private TextView txtDataNotAvailable;
    /**
     * Defaults to false, so a launch through the requestCode overload opens chapters on a tap.
     */
    private boolean isFromQueAnsCard = false;

    /**
     * Starts for a result and puts no extra into the Intent, so isFromQueAnsCard stays false.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SubjectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain start without a result; the flag goes into the Intent under the same key that
     * initViews reads back, defaulting to false when absent.
     */
    public static void start(Activity activity, boolean isFromQueAnsCard) {
        Intent intent = new Intent(activity, SubjectActivity.class);
        intent.putExtra("isFromQueAnsCard", isFromQueAnsCard);
        activity.startActivity(intent);
    }


    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_home;
    }

    @Override
    protected void initViewModels() {
        subjectsViewModel = new ViewModelProvider(this).get(SubjectsViewModel.class);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) isFromQueAnsCard = intent.getBooleanExtra("isFromQueAnsCard", false);

        cvDashboard = findViewById(R.id.cv_dashboard);
        // Hidden until the observer receives a non-empty subject list.
        cvDashboard.setVisibility(View.GONE);
        rvSubjectItems = findViewById(R.id.rv_home_items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        findViewById(R.id.tv_welcome).setVisibility(View.GONE);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        // The shared layout's back icon is made visible here; a tap runs the normal back handling
        // and then finishes the activity explicitly.
        ivBack.setOnClickListener(view -> {
            onBackPressed();
            finish();
        });
        setCurrentView(findViewById(R.id.cl_home));
        setProfileDetails();
        ActivityUtils.setLogoutToolbar(findViewById(R.id.iv_logout));
        rvSubjectItems.setLayoutManager(linearLayoutManager);
        dataNotAvailableView = findViewById(R.id.cl_data_not_available);
        txtDataNotAvailable = findViewById(R.id.txt_data_not_available);
        // The activity is both the adapter's Context and its click listener, receiving row taps in
        // recyclerViewListClicked.
        subjectAdapter = new SubjectAdapter(this, this);
        rvSubjectItems.setAdapter(subjectAdapter);
    }

    /**
     * Reads name, class and profile URL straight from the session's login details; the school name
     * comes from parsing the stored user-details JSON string into LoginData with Gson. The picture
     * loads only when the URL is non-null, center-cropped and cached on disk, with boy_01 shown
     * while loading and on failure.
     */
    public void setProfileDetails() {
        TextView mStdName = findViewById(R.id.tv_student_name);
        TextView mClass = findViewById(R.id.tv_class_number);
        CircleImageView profile_pic = findViewById(R.id.iv_profile_pic);

        mStdName.setText(SessionRepository.INSTANCE.getLoginDetails().getLoginUserName());
        mClass.setText(SessionRepository.INSTANCE.getLoginDetails().getClassName());
        ((TextView) findViewById(R.id.tv_school_name)).setText(
                new Gson().fromJson(SessionRepository.INSTANCE.getLoginDetails().getUserDetails(), LoginData.class).getSchool_name()
        );

        String profileUrl = SessionRepository.INSTANCE.getLoginDetails().getProfileUrl();

        if (profileUrl != null) {
            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.drawable.boy_01).error(R.drawable.boy_01);
            Glide.with(this).load(profileUrl).apply(requestOptions).diskCacheStrategy(DiskCacheStrategy.ALL).into(profile_pic);
        }
    }

    @Override
    protected void setObservers() {
        // A non-empty list reveals the dashboard and hands the list to the adapter, which diffs it
        // against the current one; a null or empty list shows the not-found message instead.
        subjectsViewModel.getSubjectLiveData().observe(this, data -> {
            if (data != null && data.size() > 0) {
                cvDashboard.setVisibility(View.VISIBLE);
                subjectAdapter.submitList(data);
            } else {
                dataNotAvailableView.setVisibility(View.VISIBLE);
                txtDataNotAvailable.setText(R.string.txt_subjects_not_found);
            }
        });
    }

    @Override
    protected void init() {
        // Hands the view model's subject-list Callable to the base activity's doApiCall; the
        // results are shown by the observer registered in setObservers.
        doApiCall(subjectsViewModel.getSubjectListCall(), subjectsViewModel);
    }

    @Override
    public void recyclerViewListClicked(SubjectResponse subjectResponse) {
        // Chooses the destination from the launch flag; both screens receive the tapped subject's
        // id.
        if (isFromQueAnsCard) {
            QAndAActivity.start(this, subjectResponse.getId());
        } else {
            ChaptersActivity.start(this,0, subjectResponse.getId());
        }
    }
}

/*
 * Reuses the home layout as a subject picker for questions and answers. It reads a subjectId from
 * the launching intent and fills the header from the stored login session. It then loads subjects
 * through SubjectsViewModel. Subjects arrive through LiveData: a non-empty list reveals the
 * dashboard card and feeds the adapter, and anything else shows a not-found message. Tapping a
 * subject opens QuestionsListActivity with both the tapped subject's id and the id this screen was
 * started with.
 */
package com.learning.e_learning.ui.q_and_a;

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
import com.learning.e_learning.ui.subject.adapter.SubjectAdapter;
import com.learning.e_learning.ui.subject.viewmodels.SubjectsViewModel;
import com.learning.e_learning.utils.ActivityUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class QAndAActivity extends BaseActivityWithViewModel implements SubjectAdapter.RecyclerViewClickListener {

    private ConstraintLayout cvDashboard;
    private RecyclerView rvSubjectItems;
    private SubjectAdapter subjectAdapter;
    private SubjectsViewModel subjectsViewModel;
    private ConstraintLayout dataNotAvailableView;
    private TextView txtDataNotAvailable;
    /**
     * Read from the "subjectId" extra; stays 0 when the intent lacks it.
     */
    private int subjectId;

    public QAndAActivity() {

    }

    public static void start(Activity context, int subjectId) {
        Intent intent = new Intent(context, QAndAActivity.class);
        // The key must match the one read back in initViews.
        intent.putExtra("subjectId", subjectId);
        context.startActivity(intent);
    }

    @Override
    protected void initViewModels() {
        subjectsViewModel =
                new ViewModelProvider(this).get(SubjectsViewModel.class);
        subjectsViewModel.setSubjectListCall(false);
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            subjectId = intent.getIntExtra("subjectId", 0);
        }
        cvDashboard = findViewById(R.id.cv_dashboard);
        // Stays hidden until the observer receives a non-empty subject list.
        cvDashboard.setVisibility(View.GONE);
        rvSubjectItems = findViewById(R.id.rv_home_items);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // The shared home layout shows a welcome text and no back arrow, so both are switched
        // here.
        findViewById(R.id.tv_welcome).setVisibility(View.GONE);
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(view -> {
            // Default back handling runs first, then finish closes this screen explicitly.
            onBackPressed();
            finish();
        });
        setCurrentView(findViewById(R.id.cl_home));
        setProfileDetails();
        ActivityUtils.setLogoutToolbar(findViewById(R.id.iv_logout));
        rvSubjectItems.setLayoutManager(layoutManager);
        dataNotAvailableView = findViewById(R.id.cl_data_not_available);
        txtDataNotAvailable = findViewById(R.id.txt_data_not_available);
        subjectAdapter = new SubjectAdapter(this, this);
        rvSubjectItems.setAdapter(subjectAdapter);

    }

    public void setProfileDetails() {
        TextView tvStudentName = findViewById(R.id.tv_student_name);
        TextView tvStudentClass = findViewById(R.id.tv_class_number);
        CircleImageView ivProfilePic = findViewById(R.id.iv_profile_pic);

        // Name and class come straight from the session's LoginDetails.
        tvStudentName.setText(SessionRepository.INSTANCE.getLoginDetails().getLoginUserName());
        tvStudentClass.setText(SessionRepository.INSTANCE.getLoginDetails().getClassName());
        TextView tvSchoolName = findViewById(R.id.tv_school_name);
        // The user details are stored as a JSON string, so Gson parses them into LoginData to get
        // the school name.
        tvSchoolName.setText(new Gson().fromJson(SessionRepository.INSTANCE.getLoginDetails().getUserDetails(), LoginData.class).getSchool_name());

        String imageUrl = SessionRepository.INSTANCE.getLoginDetails().getProfileUrl();
        // With no URL the image view keeps whatever the layout gives it; with a URL, boy_01 shows
        // while loading and on failure.
        if (imageUrl != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.boy_01)  //Set drawable when image is loading
                    .error(R.drawable.boy_01);           // Set drawable when error occurred
            Glide.with(this)
                    .load(imageUrl)
                    .apply(requestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivProfilePic);
        }

    }

    @Override
    protected void setObservers() {
        subjectsViewModel.getSubjectLiveData().observe(this, subjectResponseList -> {
            // A null list and an empty list both take the not-found branch, leaving the dashboard
            // hidden.
            if (subjectResponseList != null && subjectResponseList.size() > 0) {
                cvDashboard.setVisibility(View.VISIBLE);
                subjectAdapter.submitList(subjectResponseList);
            } else {
                dataNotAvailableView.setVisibility(View.VISIBLE);
                txtDataNotAvailable.setText(R.string.txt_subjects_not_found);


            }
        });
    }

    @Override
    protected void init() {
        // Starts loading subjects through the base class helper, with the view model's prepared
        // call.
        doApiCall(subjectsViewModel.getSubjectListCall(), subjectsViewModel);
    }


    @Override
    public void recyclerViewListClicked(SubjectResponse subjectResponse) {
        // Passes the tapped subject's id together with the id this screen received.
        QuestionsListActivity.start(this, subjectResponse.getId(), subjectId);

    }

    @Override
    protected int provideLayoutRes() {
        // The home layout is shared, which is why initViews hides and shows several of its views.
        return R.layout.activity_home;
    }


}

/*
 * Shows the quiz categories returned by QuizViewModel in a RecyclerView and routes a tap on a
 * category: completed quizzes open ResultActivity for that quiz id, others open QuestionsActivity
 * as an exam. The list is requested in init and again in every onResume. Three observers react to
 * the view model: the quiz list fills the adapter or shows a not-found message, the loading flag
 * drives the KidpadLoader, and API errors go through an EventObserver to handleError. The activity
 * itself is the adapter's click listener.
 */
package com.learning.e_learning.ui.quiz;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.ui.base.BaseActivity;
import com.learning.e_learning.ui.base.eventlivedata.EventObserver;
import com.learning.e_learning.ui.custom.KidpadLoader;
import com.learning.e_learning.ui.quiz.adapter.QuizCategoryAdapter;
import com.learning.e_learning.ui.quiz.viewmodels.QuizViewModel;
import com.learning.e_learning.utils.ActivityUtils;

public class QuizTypeActivity extends BaseActivity implements OnQuizClickListener {

    private QuizViewModel quizViewModel;
    private QuizCategoryAdapter quizCategoryAdapter;
    private KidpadLoader kidpadLoader;
    private ConstraintLayout dataNotAvailableView;
    private TextView txtDataNotAvailable;


    /**
     * Launches without extras; nothing is read back from the intent.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, QuizTypeActivity.class));
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_quiz_type;
    }

    @Override
    protected void initViewModels() {
        quizViewModel = new ViewModelProvider(this).get(QuizViewModel.class);
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was called just before;
        // the built-in title is hidden so only the toolbar's own title view shows text.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(R.string.txt_app_name);
        ActivityUtils.setLogoutToolbar(toolbar);

        dataNotAvailableView = findViewById(R.id.cl_data_not_available);
        txtDataNotAvailable = findViewById(R.id.txt_data_not_available);

        setCurrentView(findViewById(R.id.cl_quiz_activity));
        kidpadLoader = new KidpadLoader();
        RecyclerView rvQuizCategory = findViewById(R.id.rv_quiz_category);
        rvQuizCategory.setLayoutManager(layoutManager);
        quizCategoryAdapter = new QuizCategoryAdapter(this);
        rvQuizCategory.setAdapter(quizCategoryAdapter);

    }

    @Override
    protected void setObservers() {
        // A non-empty quiz list replaces the adapter contents and hides the not-found view; a null
        // response or empty list shows the not-found message instead.
        quizViewModel.getQuizTypeLiveData().observe(this, quizTypeResponse -> {
            if (quizTypeResponse != null && quizTypeResponse.getQuiz().size() > 0) {
                quizCategoryAdapter.setList(quizTypeResponse.getQuiz());
                dataNotAvailableView.setVisibility(View.GONE);
            } else {
                dataNotAvailableView.setVisibility(View.VISIBLE);
                txtDataNotAvailable.setText(R.string.txt_quizzes_not_found);
            }

        });
        quizViewModel.getLoadingState().observe(this, isLoading -> {
            // A null loading value is treated like false and hides the loader.
            if (isLoading != null && isLoading) {
                showLoading();
            } else {
                hideLoading();
            }
        });
        quizViewModel.getApiError().observe(this, new EventObserver<ApiError>() {
            @Override
            public void onEventOccurrence(ApiError apiError) {
                QuizTypeActivity.this.handleError(apiError);
            }
        });
    }


    @Override
    protected void init() {
        getQuizTypeList();
    }

    @Override
    protected void showLoading() {
        kidpadLoader.show(this);
    }

    @Override
    protected void hideLoading() {
        kidpadLoader.hide();
    }

    @Override
    public void onClick(int quizId, boolean isCompleted) {
        // isCompleted comes from QuizCategoryAdapter, which passes true for any is_completed value
        // other than 0.
        if (isCompleted) {
            ResultActivity.start(this, quizId);
        } else {
            QuestionsActivity.start(this, 0, quizId, AppConstant.QUIZ_TYPE_EXAM);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected View.OnClickListener getRetryClickEvent(int errorMessage) {
        getQuizTypeList();
        return super.getRetryClickEvent(errorMessage);
    }

    private void getQuizTypeList() {
        quizViewModel.getQuizType();
    }

    /**
     * Requesting the list on every resume, in addition to init, reloads it when the user comes
     * back from a quiz or result screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getQuizTypeList();
    }
}

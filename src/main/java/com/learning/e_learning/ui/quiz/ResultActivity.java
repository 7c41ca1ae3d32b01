/*
 * Lists the user's quiz results from ResultViewModel in an expandable RecyclerView. An optional
 * quiz id extra, set by start(Context, int), is handed to ResultAdapter so that quiz's row opens
 * expanded; start(Context) leaves it out and getIntExtra then falls back to 0, which the adapter
 * treats as no preselection. Loading state drives the KidpadLoader and API errors are routed to
 * handleError.
 */
package com.learning.e_learning.ui.quiz;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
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
import com.learning.e_learning.ui.quiz.adapter.ResultAdapter;
import com.learning.e_learning.ui.quiz.viewmodels.ResultViewModel;
import com.learning.e_learning.utils.ActivityUtils;

public class ResultActivity extends BaseActivity {


    private ResultAdapter resultAdapter;
    private ResultViewModel resultViewModel;
    private KidpadLoader kidpadLoader;
    private ConstraintLayout dataNotAvailableView;
    private TextView txtDataNotAvailable;

    /**
     * No quiz id extra, so no row starts expanded.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, ResultActivity.class));

    }

    /**
     * The id is stored under AppConstant.RESULT_QUIZ_ID and read back in setObservers.
     */
    public static void start(Context context, int quizId) {
        Intent intent = new Intent(context, ResultActivity.class);
        intent.putExtra(AppConstant.RESULT_QUIZ_ID, quizId);
        context.startActivity(intent);
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_result;
    }

    @Override
    protected void initViewModels() {
        resultViewModel = new ViewModelProvider(this).get(ResultViewModel.class);
    }

    @Override
    protected void initViews() {
        // Clearing FLAG_SECURE on this window lets its content be captured in screenshots and
        // shown in the recent-apps preview while this screen is in front.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText(R.string.txt_toolbar_title_result);

        setCurrentView(findViewById(R.id.cl_result));
        dataNotAvailableView = findViewById(R.id.cl_data_not_available);
        txtDataNotAvailable = findViewById(R.id.txt_data_not_available);
        kidpadLoader = new KidpadLoader();
        ActivityUtils.setLogoutToolbar(toolbar);
        RecyclerView rvResult = findViewById(R.id.rv_result);
        rvResult.setLayoutManager(layoutManager);
        resultAdapter = new ResultAdapter();
        rvResult.setAdapter(resultAdapter);
    }

    @Override
    protected void setObservers() {
        resultViewModel.getResultResponseLiveData().observe(this, resultResponse -> {
            if (resultResponse.getResult_data() != null && resultResponse.getResult_data().size() > 0) {
                // The quiz id is read from the intent each time data arrives, so every refresh
                // re-applies the preselected row; 0 means none.
                int quizId = getIntent().getIntExtra(AppConstant.RESULT_QUIZ_ID, 0);
                resultAdapter.setList(resultResponse.getResult_data(), quizId);
            } else {
                // A null or empty result_data list shows the not-found message; the adapter keeps
                // whatever rows it had.
                dataNotAvailableView.setVisibility(View.VISIBLE);
                txtDataNotAvailable.setText(R.string.txt_message_result_not_found);
            }
        });

        resultViewModel.getLoadingState().observe(this, isLoading -> {
            // Null is handled as not loading.
            if (isLoading != null && isLoading) {
                showLoading();
            } else {
                hideLoading();
            }
        });
        resultViewModel.getApiError().observe(this, new EventObserver<ApiError>() {
            @Override
            public void onEventOccurrence(ApiError apiError) {
                ResultActivity.this.handleError(apiError);
            }
        });

    }

    /**
     * Results are fetched only here and from the retry path, not on every resume.
     */
    @Override
    protected void init() {
        getResult();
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

    private void getResult() {
        resultViewModel.getResultList();
    }

    @Override
    protected View.OnClickListener getRetryClickEvent(int errorMessage) {
        // getResult runs as soon as the retry listener is requested, before the base class's
        // listener is returned.
        getResult();
        return super.getRetryClickEvent(errorMessage);
    }
}

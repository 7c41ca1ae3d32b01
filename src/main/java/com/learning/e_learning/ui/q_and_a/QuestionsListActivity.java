/*
 * Lists questions for the school and subject passed in the intent extras, backed by
 * QuestionsAndAnswersViewModel. The view model's data list fills the adapter or shows an
 * empty-state view, and its loading flag drives the full-screen loader. Its error events go to
 * handleError, and its pagination flag switches the adapter's footer on or off. The adapter pulls
 * further pages through onShowLoadMore, and a search with an empty query runs in init, on resume
 * and on retry.
 */
package com.learning.e_learning.ui.q_and_a;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.QuestionPagination;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.base.eventlivedata.EventObserver;

import java.util.ArrayList;
import java.util.List;

public class QuestionsListActivity extends BaseActivityWithViewModel implements QuestionListAdapter.AdapterActionListener {

    private ConstraintLayout dataNotAvailableView;
    private TextView txtDataNotAvailable;

    private RecyclerView rvQuestions;
    private QuestionsAndAnswersViewModel questionsAnswersViewModel;
    private QuestionListAdapter questionListAdapter;

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_questions_list;
    }

    @Override
    protected void initViewModels() {
        questionsAnswersViewModel = new ViewModelProvider(this).get(QuestionsAndAnswersViewModel.class);
    }

    @Override
    protected void initViews() {
        int schoolId = 0;
        int subjectId = 0;

        // Both ids default to 0 when an extra is absent, and the request data reaches the view
        // model only when an intent exists.
        Intent intent = getIntent();
        if (intent != null) {
            schoolId = intent.getIntExtra("school_id", 0);
            subjectId = intent.getIntExtra("subjectId", 0);
            // Uses the view model, so initViewModels must have run before this method.
            questionsAnswersViewModel.setRequestData(subjectId, schoolId);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbarTitle.setText(R.string.txt_toolbar_title_question_and_answer);

        rvQuestions = findViewById(R.id.rv_questions_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());

        setCurrentView(findViewById(R.id.cl_questions_answer_activity));

        rvQuestions.setLayoutManager(layoutManager);

        dataNotAvailableView = findViewById(R.id.cl_data_not_available);
        txtDataNotAvailable = findViewById(R.id.txt_data_not_available);
        // The activity itself is the adapter's listener, so row taps and footer-driven paging come
        // back to onRowClick and onShowLoadMore.
        questionListAdapter = new QuestionListAdapter(this);
        rvQuestions.setAdapter(questionListAdapter);
    }

    /**
     * These extra keys must match the ones initViews reads, "school_id" and "subjectId".
     */
    public static void start(Activity activity, int schoolId, int subjectId) {
        Intent intent = new Intent(activity, QuestionsListActivity.class);

        intent.putExtra("school_id", schoolId);
        intent.putExtra("subjectId", subjectId);
        activity.startActivity(intent);
    }

    @Override
    protected void setObservers() {
        questionsAnswersViewModel.getViewController().getLoadingStatus().observe(this, this::handleLiveDataLoading);
        questionsAnswersViewModel.getDataList().observe(this,this::handleQuestionsListData);
        questionsAnswersViewModel.getViewController().getApiError().observe(this,new EventObserver<ApiError>(){

            @Override
            public void onEventOccurrence(ApiError error) {
                handleError(error);
            }
        });
        questionsAnswersViewModel.getShowPaginationLoaderOnUi().observe(this, showLoader -> {
            // A null flag counts as true, so paging stays on until the view model says otherwise.
            boolean show = showLoader == null ? true : showLoader;
            questionListAdapter.setLoadMoreEnable(show);
        });
    }

    private void handleQuestionsListData(List<QuestionPagination> questionResponses) {

        // A null list is treated like an empty one so the checks below need no null handling.
        if (questionResponses == null) {
            questionResponses = new ArrayList<>();
        }

        if (questionResponses.isEmpty()) {
            // While a search is still running, an empty result only clears the rows and leaves the
            // list visible. An empty result with no search running shows the not-found view and
            // hides the list.
            if (questionsAnswersViewModel.isSearchTaskRunning()) {
                questionListAdapter.clearList();
            } else if (questionResponses.isEmpty()) {
                dataNotAvailableView.setVisibility(View.VISIBLE);
                txtDataNotAvailable.setText(R.string.txt_questions_not_found);
                rvQuestions.setVisibility(View.GONE);
            } else {
                questionListAdapter.setList(questionResponses);
                rvQuestions.setVisibility(View.VISIBLE);
            }
        } else {
            // When rows are present, show the list and hide any earlier empty-state view.
            questionListAdapter.setList(questionResponses);
            rvQuestions.setVisibility(View.VISIBLE);
            dataNotAvailableView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void init() {
        questionsAnswersViewModel.searchData("");
    }

    @Override
    public void onRowClick(QuestionPagination questionResponse) {
        QuestionDetailActivity.start(this, questionResponse);
    }

    @Override
    public void onShowLoadMore() {
        questionsAnswersViewModel.loadMoreData();
    }

    private void handleLiveDataLoading(Boolean isShowLoading) {
        if (isShowLoading == null || !isShowLoading) {
            hideLoading();
        } else {
            // Once the footer has started paging, a loading state no longer shows the full-screen
            // loader; the footer's own spinner is shown instead.
            if (questionListAdapter.isLoadMore()) {
                hideLoading();
            } else {
                showLoading();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected View.OnClickListener getRetryClickEvent(final int errorMessage) {
        // Every error message retries with the same search.
        return v -> questionsAnswersViewModel.searchData("");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the empty-query search each time the screen comes back to the foreground, such as
        // on return from QuestionDetailActivity.
        questionsAnswersViewModel.searchData("");
    }
}

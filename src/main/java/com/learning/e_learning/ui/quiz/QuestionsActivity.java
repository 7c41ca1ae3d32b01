/*
 * Shows one quiz's questions one page at a time in a pager that moves only through the prev and
 * next buttons, records each answered question in a submit request, and then either submits it
 * (exam) or just closes (practice). init reads the chapter id, quiz id and quiz type from the
 * launching intent and loads questions; a non-zero quiz id loads the exam list, otherwise the
 * chapter's practice list. The observers registered in setObservers react to the view model: the
 * question list builds the pager, the loading flag toggles the loader, and the submit response
 * opens a success or retry dialog. questionsViewModel must be created in initViewModels before
 * setObservers or init use it.
 */
package com.learning.e_learning.ui.quiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.model.QuestionAnswer;
import com.learning.e_learning.data.model.QuizRequest;
import com.learning.e_learning.data.model.SelectedAnswerRequest;
import com.learning.e_learning.data.model.SubmitExam;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.ui.base.BaseActivity;
import com.learning.e_learning.ui.base.eventlivedata.EventObserver;
import com.learning.e_learning.ui.custom.KidpadDialogs;
import com.learning.e_learning.ui.custom.KidpadLoader;
import com.learning.e_learning.ui.custom.NonSwipeableViewPager;
import com.learning.e_learning.ui.dialogs.DialogInterface;
import com.learning.e_learning.ui.quiz.viewmodels.QuestionsViewModel;
import com.learning.e_learning.utils.ActivityUtils;

import java.util.ArrayList;

public class QuestionsActivity extends BaseActivity implements View.OnClickListener,DialogInterface {
    /**
     * Question and answer type codes, compared with a question's question_type and answer_type in
     * QuizFragment and QuizOptionListAdapter.
     */
    public static final int QUESTION_TYPE_TEXT = 1;
    public static final int QUESTION_TYPE_TEXT_IMAGE = 2;
    public static final int ANSWER_TYPE_TEXT = 1;
    public static final int ANSWER_TYPE_IMAGE = 2;

    private QuestionsViewModel questionsViewModel;
    private ConstraintLayout dataNotAvailableView;
    private TextView txtDataNotAvailable;
    private ImageView ivError;
    private KidpadLoader kidpadLoader;
    private NonSwipeableViewPager viewpager;
    private QuizPagerAdapter adapter;
    private Button buttonPrev, buttonNext,buttonSubmit;
    private TextView txtCounter;
    private ArrayList<QuestionAnswer> quizQuestionAnswerList;
    private SubmitExam submitExamRequest;
    private int quizId,chapterId;




    /**
     * Packs the ids and quiz type as extras for init; passing quizId 0 makes getQuestions load the
     * practice list for chapterId.
     */
    public static void start(@NonNull final Context context, int chapterId, int quizId,int quizType) {
        final Intent starter = new Intent(context, QuestionsActivity.class);
        starter.putExtra(AppConstant.CHAPTER_ID, chapterId);
        starter.putExtra(AppConstant.QUIZ_ID, quizId);
        starter.putExtra(AppConstant.QUIZ_TYPE, quizType);
        context.startActivity(starter);
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_questions;
    }

    @Override
    protected void initViewModels() {
        questionsViewModel = new ViewModelProvider(QuestionsActivity.this).get(QuestionsViewModel.class);
    }

    @Override
    protected void initViews() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tvToolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvToolbarTitle.setText(R.string.txt_toolbar_title_unlimited_exercise);
        ActivityUtils.setLogoutToolbar(toolbar);
        setCurrentView(findViewById(R.id.cl_questions_activity));
        dataNotAvailableView = findViewById(R.id.cl_data_not_available);
        txtDataNotAvailable = findViewById(R.id.txt_data_not_available);
        ivError = findViewById(R.id.iv_error);
        viewpager = findViewById(R.id.view_pager);
        buttonPrev = findViewById(R.id.btn_prev);
        buttonNext = findViewById(R.id.btn_next);
        buttonSubmit = findViewById(R.id.btn_submit);
        txtCounter = findViewById(R.id.txt_counter);
        kidpadLoader = new KidpadLoader();
        buttonNext.setOnClickListener(this);
        buttonPrev.setOnClickListener(this);
        buttonSubmit.setOnClickListener(this);
        // Everything stays hidden until a non-empty question list arrives; the second button only
        // appears on the last page.
        viewpager.setVisibility(View.GONE);
        buttonPrev.setVisibility(View.GONE);
        buttonNext.setVisibility(View.GONE);
        txtCounter.setVisibility(View.GONE);
        buttonSubmit.setVisibility(View.GONE);
    }

    @Override
    protected void setObservers() {
        questionsViewModel.getQuestionsLiveData().observe(QuestionsActivity.this, questionResponse -> {
            // Only a non-empty list builds the pager; otherwise the not-found view is shown and
            // the pager stays hidden.
            if (questionResponse != null && questionResponse.getQuestion_answer().size() > 0) {
                viewpager.setVisibility(View.VISIBLE);
                buttonNext.setVisibility(View.VISIBLE);
                txtCounter.setVisibility(View.VISIBLE);
                // For example, 5 questions give "1/5".
                txtCounter.setText("1/"+questionResponse.getQuestion_answer().size());
                // Built last, so the first page's button state is the one that stays.
                initPager(questionResponse.getQuestion_answer());
            }
            else {
                dataNotAvailableView.setVisibility(View.VISIBLE);
                txtDataNotAvailable.setText(R.string.txt_quizzes_not_found);
            }

        });

        questionsViewModel.getLoadingState().observe(QuestionsActivity.this, isLoading -> {
            // A null flag counts as not loading.
            if (isLoading != null && isLoading) {
                showLoading();
            } else {
                hideLoading();
            }
        });

        questionsViewModel.getSubmittedQuizResponse().observe(QuestionsActivity.this, submitResponse -> {
            // On success the dialog cannot be dismissed, and its only button closes the activity.
            if (submitResponse != null && submitResponse.getStatus()) {
                new KidpadDialogs.Builder(QuestionsActivity.this, R.style.KidpadDialogTheme_Warning)
                        .setMessage(submitResponse.getMessage())
                        .setPrimaryButton(R.string.button_okay, view -> {
                           finish();
                        })
                        .isDialogDismissible(false)
                        .setDialogIcon(R.drawable.ic_success)
                        .show();
            }
            else{
                // On failure, retry calls submitExam again for the current page and cancel only
                // closes the dialog.
                new KidpadDialogs.Builder(QuestionsActivity.this, R.style.KidpadDialogTheme_Warning)
                        .setMessage(submitResponse.getMessage())
                        .setPrimaryButton(R.string.btn_retry, view -> {
                            try {
                                // Resubmitting replaces the current page's answer at its index in
                                // the request, because that index already exists.
                                submitExam();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        })
                        .setSecondaryButton(R.string.cancel, view -> {

                        })
                        .isDialogDismissible(false)
                        .setDialogIcon(R.drawable.ic_error)
                        .show();
            }

        });

        questionsViewModel.getApiError().observe(QuestionsActivity.this, new EventObserver<ApiError>() {
            @Override
            public void onEventOccurrence(ApiError event) {
                // API errors go to the base activity's handleError.
                QuestionsActivity.this.handleError(event);
            }
        });
    }

    @Override
    protected void init() {
        Intent intent = getIntent();
        // Missing extras default to 0, and a quiz id of 0 selects the practice list.
        chapterId = intent.getIntExtra(AppConstant.CHAPTER_ID, 0);
       quizId = intent.getIntExtra(AppConstant.QUIZ_ID, 0);
        int quizType= intent.getIntExtra(AppConstant.QUIZ_TYPE, 0);
        questionsViewModel.setQuizType(quizType);
        getQuestions();
    }

    @Override
    protected void showLoading() {
        kidpadLoader.show(QuestionsActivity.this);
    }

    @Override
    protected void hideLoading() {
        kidpadLoader.hide();
    }
    /**
     * The list is stored for onClick, submitExam and setData, which read answers by page position;
     * an empty or null list returns before the adapter is attached.
     */
    private void initPager(final ArrayList<QuestionAnswer> questionAnswerArrayList) {
        quizQuestionAnswerList = questionAnswerArrayList;
        adapter = new QuizPagerAdapter(getSupportFragmentManager());
        if(questionAnswerArrayList==null || questionAnswerArrayList.size()<=0)
        {
            return;
        }
        // The limit equals the question count, so every question page stays attached instead of
        // being recreated when moving back and forth.
        viewpager.setOffscreenPageLimit(questionAnswerArrayList.size());
        viewpager.setAdapter(adapter);
        // Consume touches so pages change only through the buttons
        viewpager.setOnTouchListener((v, event) -> {
            // Also stops parent views from taking the gesture while the touch is consumed.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        });

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based; position 2 of 5 shows "3/5".
                txtCounter.setText((position + 1)+"/"+questionAnswerArrayList.size());
                buttonPrev.setVisibility(View.VISIBLE);
                buttonNext.setVisibility(View.VISIBLE);
                // The first page hides prev; the last page hides next and shows submit instead.
                // A single page is both.
                if (position == 0) {
                    buttonPrev.setVisibility(View.GONE);
                }
                // With a single question, position 0 is both first and last, so only the second
                // button shows. INVISIBLE keeps next's space in the layout, while GONE removes
                // prev.
                if (position == adapter.getCount() - 1) {
                    buttonNext.setVisibility(View.INVISIBLE);
                    // Exam quizzes label the second button "submit"; any other quiz type labels it
                    // "finish".
                    if (questionsViewModel.getQuizType() == AppConstant.QUIZ_TYPE_EXAM) {
                        buttonSubmit.setVisibility(View.VISIBLE);
                        buttonSubmit.setText(R.string.btn_submit);
                    }
                    else
                    {
                        buttonSubmit.setVisibility(View.VISIBLE);
                        buttonSubmit.setText(R.string.btn_finish);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewpager.addOnPageChangeListener(pageChangeListener);

        // Pages are supplied after the listener is attached; each page gets the quiz type so its
        // options know how to show correctness.
        adapter.setList(questionAnswerArrayList, questionsViewModel.getQuizType());
        // The pager reports no selection for the page it opens on, so that state is applied here.
        pageChangeListener.onPageSelected(0);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            // The toolbar's up arrow runs the back action and then closes the activity.
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_prev:
                // The second button only belongs on the last page, and going back always leaves
                // it.
                buttonSubmit.setVisibility(View.GONE);
                viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                break;
            case R.id.btn_next:
                try {
                    // An unanswered question has a selected answer of 0 and blocks moving on.
                    // Since a page is recorded before advancing, every earlier page is already in
                    // the request when a later page shows.
                    int position = viewpager.getCurrentItem();
                    QuestionAnswer answer=null;
                    if(quizQuestionAnswerList!=null && quizQuestionAnswerList.size()>0)
                    {
                        answer = quizQuestionAnswerList.get(position);
                        if (answer.getSelectedAns()==0) {
                            Snackbar.make(viewpager, R.string.txt_message_select_ans_first, Snackbar.LENGTH_SHORT).show();
                            return;
                        }
                        else {
                            setData(position,answer);
                            viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_submit:
                // Exam quizzes send the collected request; other types record the last answer and
                // close without sending anything.
                if (questionsViewModel.getQuizType() == AppConstant.QUIZ_TYPE_EXAM) {
                    try {
                        submitExam();
                     } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }else{
                    try {
                        int position = viewpager.getCurrentItem();
                        QuestionAnswer answer=null;
                        if(quizQuestionAnswerList!=null && quizQuestionAnswerList.size()>0)
                        {
                            answer = quizQuestionAnswerList.get(position);
                            if (answer.getSelectedAns()==0) {
                                Snackbar.make(viewpager, R.string.txt_message_select_ans_first, Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                            else {
                                setData(position,answer);
                                viewpager.setCurrentItem(viewpager.getCurrentItem() + 1);
                                finish();
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Only the current page is checked here; earlier pages were recorded by next. The result comes
     * back through the submit-response observer.
     */
    private void submitExam() throws Throwable {
        int position = viewpager.getCurrentItem();
        QuestionAnswer answer=null;
        if(quizQuestionAnswerList!=null && quizQuestionAnswerList.size()>0)
        {
            answer = quizQuestionAnswerList.get(position);
            if (answer.getSelectedAns()==0) {
                Snackbar.make(viewpager, R.string.txt_message_select_ans_first, Snackbar.LENGTH_SHORT).show();
                return;
            }
            else {
                setData(position,answer);
                questionsViewModel.submitExam(submitExamRequest);
            }
        }

    }

    /**
     * Builds the request lazily on the first answer and takes the quiz id from the first question,
     * or -1 when the list is empty.
     */
    private void setData(int position, QuestionAnswer answer) throws Throwable {
        if(submitExamRequest==null) {
            submitExamRequest= new SubmitExam();
            QuizRequest quizRequest=submitExamRequest.getQuiz();
            quizRequest.setQuizId(quizQuestionAnswerList!=null && quizQuestionAnswerList.size()>0?quizQuestionAnswerList.get(0).getQuiz_id():-1);
        }
        // Answers are stored by page index. Because pages are reached only by next, which records
        // the page it leaves, the list size is at least the current position. With pages 0 and 1
        // recorded (size 2), resubmitting page 0 replaces index 0, while recording page 2 appends
        // and makes size 3.
        if(submitExamRequest.getQuiz().getQuestions()==null)
        {
            submitExamRequest.getQuiz().setQuestions(new ArrayList<>());
        }
        SelectedAnswerRequest selectedAnswerRequest=new SelectedAnswerRequest();
        selectedAnswerRequest.setQuestionId(answer.getId());
        selectedAnswerRequest.setAnswers(answer.getSelectedAns());

        // Replace the answer for an already answered question, otherwise append it
        if(submitExamRequest.getQuiz().getQuestions().size()>position)
            submitExamRequest.getQuiz().getQuestions().set(position, selectedAnswerRequest);
        else
            submitExamRequest.getQuiz().getQuestions().add(selectedAnswerRequest);
    }


    @Override
    public void onDialogResultButtonClick() {
        // The dialog's result button closes the activity.
        finish();
    }

    private void getQuestions() {
        // A non-zero quiz id loads exam questions by quiz id; otherwise practice questions are
        // loaded by chapter id.
        if(quizId!=0)
        questionsViewModel.getExamQuestionList(quizId);
        else
        questionsViewModel.getPracticeQuestionList(chapterId);
    }

    @Override
    protected View.OnClickListener getRetryClickEvent(final int errorMessage) {
        // Reloads the questions as soon as the base class asks for the retry listener, then
        // returns the base class's listener.
        getQuestions();
        return super.getRetryClickEvent(errorMessage);
    }

    @Override
    public void showBlockerError(int errorCode, @Nullable Throwable throwable) {
        // The blocker dialog's retry resubmits the current page's answer, and cancel closes the
        // activity. The dialog shows a close button but cannot be dismissed otherwise.
        new KidpadDialogs.Builder(QuestionsActivity.this, R.style.KidpadDialogTheme_Warning)
                .setMessage(errorExtractor(errorCode, throwable))
                .setPrimaryButton(R.string.btn_retry, view -> {
                    try {
                        submitExam();
                    } catch (Throwable throwable1) {
                        throwable1.printStackTrace();
                    }

                })
                .setSecondaryButton(R.string.cancel, view -> finish())
                .isCloseButtonEnabled(true)
                .isDialogDismissible(false)
                .setDialogIcon(R.drawable.error)
                .show();
    }
}

/*
 * Lists the chapters of one subject and routes taps on a chapter to its quiz, its worksheets or
 * its video. The subject ID travels in the launching intent, and init asks the view model to load
 * that subject's chapters. Observers then feed the result into the adapter, toggle the loader and
 * pass API errors to handleError. Taps come back from ChapterAdapter through
 * recyclerViewListClicked.
 */
package com.learning.e_learning.ui.chapters;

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
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.model.ChapterResponse;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.ui.base.BaseActivity;
import com.learning.e_learning.ui.base.eventlivedata.EventObserver;
import com.learning.e_learning.ui.chapters.adapter.ChapterAdapter;
import com.learning.e_learning.ui.chapters.viewmodels.ChaptersViewModel;
import com.learning.e_learning.ui.custom.KidpadLoader;
import com.learning.e_learning.ui.quiz.QuestionsActivity;
import com.learning.e_learning.ui.video.VideoActivity;
import com.learning.e_learning.ui.video.YoutubeActivity;
import com.learning.e_learning.ui.worksheets.WorksheetsActivity;
import com.learning.e_learning.utils.ActivityUtils;

public class ChaptersActivity extends BaseActivity implements ChapterAdapter.RecyclerViewClickListener {

    private ChaptersViewModel chaptersViewModel;
    private KidpadLoader kidpadLoader;
    private ConstraintLayout dataNotAvailableView;
    private TextView txtDataNotAvailable;
    private RecyclerView rvChapterItems;

    private ChapterAdapter chapterAdapter;

    /**
     * Intent extra key shared by start and getChapters.
     */
    private static String SUBJECT_ID = "subject_id";


    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_chapters;
    }

    /**
     * Launched for a result, so the caller's onActivityResult receives requestCode when this
     * screen finishes.
     */
    public static void start(Activity activity, int requestCode, int subjectId) {
        Intent intent = new Intent(activity, ChaptersActivity.class);
        intent.putExtra(SUBJECT_ID, subjectId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initViewModels() {
        chaptersViewModel = new ViewModelProvider(this).get(ChaptersViewModel.class);
    }

    @Override
    protected void initViews() {

        rvChapterItems = findViewById(R.id.rv_chapters);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        rvChapterItems.setLayoutManager(layoutManager);
        // The activity serves as both the adapter's context and its click listener.
        chapterAdapter = new ChapterAdapter(this, this);


        kidpadLoader = new KidpadLoader();
        Toolbar toolbar = findViewById(R.id.toolbar);
        dataNotAvailableView = findViewById(R.id.cl_data_not_available);
        txtDataNotAvailable = findViewById(R.id.txt_data_not_available);

        TextView txtHeader = toolbar.findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtHeader.setText("CHAPTERS");
        setCurrentView(findViewById(R.id.cl_chapters));


        ActivityUtils.setLogoutToolbar(toolbar);
        rvChapterItems.setAdapter(chapterAdapter);
    }

    @Override
    protected void setObservers() {
        chaptersViewModel.getChaptersLiveData().observe(this, chapterApiResponse -> {
            // A null or empty list shows the not-available message instead of rows.
            if (chapterApiResponse != null && chapterApiResponse.size() > 0) {
                chapterAdapter.submitList(chapterApiResponse);
            } else {
                dataNotAvailableView.setVisibility(View.VISIBLE);
                txtDataNotAvailable.setText(R.string.txt_chapters_not_found);
            }
        });

        chaptersViewModel.getLoadingState().observe(this, isLoading -> {
            // A null loading value counts as not loading, so the loader is hidden.
            if (isLoading != null && isLoading) {
                showLoading();
            } else {
                hideLoading();
            }


        });

        // ApiError events arrive through onEventOccurrence and are forwarded to handleError in the
        // base activity.
        chaptersViewModel.getApiError().observe(this, new EventObserver<ApiError>() {
            @Override
            public void onEventOccurrence(ApiError apiError) {
                handleError(apiError);
            }
        });
    }

    @Override
    protected void init() {
        getChapters();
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
    public boolean onOptionsItemSelected(MenuItem item) {

        // Returns true for the toolbar's up arrow after leaving the screen; every other item goes
        // to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    private void getChapters() {
        // Falls back to subject ID 0 when the extra is missing.
        int subjectId = getIntent().getIntExtra(SUBJECT_ID, 0);
        chaptersViewModel.getChapterList(subjectId);
    }

    @Override
    protected View.OnClickListener getRetryClickEvent(int errorRes) {
        // Asking for a retry listener reloads the chapters at once; the returned listener is
        // whatever the base class gives.
        getChapters();
        return super.getRetryClickEvent(errorRes);
    }

    @Override
    public void recyclerViewListClicked(int viewId, ChapterResponse response) {
        // viewId is the ID of the tapped image in the row; the thumbnail and the play icon both
        // open the video.
        switch (viewId) {
            case R.id.iv_quiz:
                QuestionsActivity.start(this, response.getId(), 0, AppConstant.QUIZ_TYPE_PRACTICE);
                break;
            case R.id.iv_resources:
                WorksheetsActivity.start(this, 0, response.getId());
                break;
            case R.id.iv_chapter_thumbnail:
            case R.id.iv_play:
                // A youtu.be or youtube.com address followed by a path opens YoutubeActivity; any
                // other URL, including an empty one, plays in VideoActivity.
                if (isYoutubeLink(response.getVideo_url())) {
                    YoutubeActivity.start(this, 0, response.getVideo_url());
                } else {
                    VideoActivity.start(this, 0, response.getVideo_url());
                }

                break;
            default:
                break;
        }
    }

    private boolean isYoutubeLink(String url) {
        // Accepts an optional http or https scheme and an optional www prefix before a youtu.be or
        // youtube.com host, then requires a slash and at least one more character.
        String regex1 = "^(http(s)?:\\/\\/)?((w){3}.)?youtu(be|.be)?(\\.com)?\\/.+";

        if (url.isEmpty()) {
            return false;
        }
        return url.matches(regex1);
    }
}

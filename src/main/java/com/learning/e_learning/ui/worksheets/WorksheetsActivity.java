/*
 * Lists the worksheets of one chapter in a RecyclerView and opens a worksheet's resource file in
 * an app the user picks. start passes the chapter id as an intent extra. init hands it to
 * WorkSheetsViewModel and starts an empty-query search, and setObservers wires the view model's
 * loading, list, error and pagination LiveData to the screen. The adapter calls back through
 * AdapterActionListener: onShowLoadMore asks the view model for the next page, and onRowClick
 * opens the file.
 */
package com.learning.e_learning.ui.worksheets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.WorkSheetResponse;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.base.eventlivedata.EventObserver;
import com.learning.e_learning.ui.worksheets.adapter.WorkSheetAdapter;
import com.learning.e_learning.ui.worksheets.viewmodels.WorkSheetsViewModel;
import com.learning.e_learning.utils.ActivityUtils;

import java.util.ArrayList;

public class WorksheetsActivity extends BaseActivityWithViewModel implements WorkSheetAdapter.AdapterActionListener {

    private RecyclerView rvWorkSheetItems;
    private ConstraintLayout dataNotAvailableView;
    private TextView txtDataNotAvailable;
    private WorkSheetAdapter workSheetAdapter;
    private WorkSheetsViewModel workSheetsViewModel;
    /**
     * Extra key written by start and read back in init.
     */
    private static String CHAPTER_ID = "chapter_id";


    public static void start(Activity activity, int requestCode,
                             int chapterId) {
        Intent intent = new Intent(activity, WorksheetsActivity.class);
        intent.putExtra(CHAPTER_ID, chapterId);
        activity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_worksheets;
    }

    @Override
    protected void initViewModels() {
        workSheetsViewModel = new ViewModelProvider(WorksheetsActivity.this).get(WorkSheetsViewModel.class);
    }

    @Override
    protected void initViews() {
        rvWorkSheetItems = findViewById(R.id.rv_worksheets);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        rvWorkSheetItems.setLayoutManager(linearLayoutManager);
        workSheetAdapter = new WorkSheetAdapter(WorksheetsActivity.this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        dataNotAvailableView = findViewById(R.id.cl_data_not_available);
        txtDataNotAvailable = findViewById(R.id.txt_data_not_available);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle.setText("WORKSHEETS");

        this.setCurrentView(findViewById(R.id.cl_worksheets));
        ActivityUtils.setLogoutToolbar(toolbar);
        rvWorkSheetItems.setAdapter(workSheetAdapter);


    }

    @Override
    protected void setObservers() {
        this.workSheetsViewModel.getViewController().getLoadingStatus().observe(this, this::handleLiveDataLoading);
        // A null list is treated as empty. An empty result while a search is still running only
        // clears the adapter, leaving the empty-state view untouched. An empty result once
        // searching has stopped shows the not-found message in place of the list. Any non-empty
        // list replaces the adapter contents and hides the empty-state view.
        workSheetsViewModel.getDataList().observe(this, workSheetResponseList -> {
            if (workSheetResponseList == null)
                workSheetResponseList = new ArrayList<>();
            if (workSheetResponseList.isEmpty()) {
                if (workSheetsViewModel.isSearchTaskRunning())
                    workSheetAdapter.clearList();
                else {
                    if (workSheetResponseList.isEmpty()) {
                        dataNotAvailableView.setVisibility(View.VISIBLE);
                        txtDataNotAvailable.setText(R.string.txt_worksheets_not_found);
                        rvWorkSheetItems.setVisibility(View.GONE);
                    } else {
                        workSheetAdapter.setList(workSheetResponseList);
                        rvWorkSheetItems.setVisibility(View.VISIBLE);
                    }


                }
            } else {
                workSheetAdapter.setList(workSheetResponseList);
                rvWorkSheetItems.setVisibility(View.VISIBLE);
                dataNotAvailableView.setVisibility(View.GONE);
            }


        });
        this.workSheetsViewModel.getViewController().getApiError().observe(this, new EventObserver<ApiError>() {
            @Override
            public void onEventOccurrence(ApiError apiError) {
                handleError(apiError);
            }
        });
        workSheetsViewModel.getShowPaginationLoaderOnUi().observe(this, showLoader -> {
            // A null flag counts as true, so load-more stays enabled until the view model reports
            // false.
            boolean isLoadMoreEnable = (showLoader == null) || showLoader;
            workSheetAdapter.setLoadMoreEnable(isLoadMoreEnable);
        });

    }

    @Override
    public void onShowLoadMore() {
        workSheetsViewModel.loadMoreData();
    }

    @Override
    protected void init() {
        // -1 is what the view model receives when the activity was opened without a chapter id
        // extra.
        int chapterId = getIntent().getIntExtra(CHAPTER_ID, -1);
        workSheetsViewModel.setChapterId(chapterId);
        // Starts loading with an empty query; the retry click handler issues the same call after
        // an error.
        workSheetsViewModel.searchData("");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation goes through the same back handling as the system back key, then
                // finish ends the activity.
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void handleLiveDataLoading(Boolean isLoading) {
        // Null counts as not loading. When loading stops, the adapter's load-more flag is reset.
        // While loading runs, the full-screen loader is shown only if the adapter is not loading
        // another page; for example, a next-page fetch with isLoadMore true keeps the loader
        // hidden.
        if (isLoading == null || !isLoading) {
            hideLoading();
            workSheetAdapter.setLoadMore(false);
        } else {

            if (workSheetAdapter.isLoadMore())
                hideLoading();
            else
                showLoading();

        }

    }

    @Override
    protected View.OnClickListener getRetryClickEvent(int errorMessage) {
        return view -> {
            workSheetsViewModel.searchData("");
        };
    }

    @Override
    public void onRowClick(WorkSheetResponse workSheetResponse) {
        // The worksheet's resource file is treated as a URL and handed to openWebPage.
        openWebPage(workSheetResponse.getResource_file());
    }

    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        // Wrapping the view intent in a chooser makes the user pick the app that opens the file
        // each time, rather than using a default handler.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, webpage), "Choose from below"));

    }
}

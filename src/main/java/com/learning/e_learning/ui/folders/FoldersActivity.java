/*
 * Shows a two-column grid of folders of one type and opens a folder's drawing pads on tap. start
 * passes the type as an intent extra. initViews reads it into FolderViewModel and the toolbar
 * title, and init requests the first page with an empty query. Observers then route the view
 * model's list, loading flag, errors and pagination flag into the adapter and the empty-state
 * view. When the adapter binds its loading footer it calls onShowLoadMore, which asks the view
 * model for the next page, and handleLiveDataLoading uses the adapter's load-more flag to pick
 * between the footer spinner and the full-screen loader.
 */
package com.learning.e_learning.ui.folders;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.model.FolderResponse;
import com.learning.e_learning.data.remote.client.error.ApiError;
import com.learning.e_learning.ui.base.BaseActivityWithViewModel;
import com.learning.e_learning.ui.base.eventlivedata.EventObserver;
import com.learning.e_learning.ui.drawing_pad.listener.DrawingPadType;
import com.learning.e_learning.ui.drawing_pad.screens.DrawingPadListActivity;
import com.learning.e_learning.ui.folders.adapter.FolderAdapter;
import com.learning.e_learning.ui.worksheets.viewmodels.FolderViewModel;
import com.learning.e_learning.utils.ActivityUtils;

import java.util.ArrayList;

public class FoldersActivity extends BaseActivityWithViewModel implements FolderAdapter.AdapterActionListener {

    private RecyclerView rvWorkSheetItems;
    /**
     * The same key is written by start and read in initViews, so both sides must keep using this
     * field.
     */
    private static String TYPE = "type";
    private FolderAdapter folderAdapter;
    private FolderViewModel folderViewModel;
    private TextView txtDataNotAvailable;
    private ConstraintLayout dataNotAvailableView;

    public FoldersActivity() {
    }

    public static void start(Activity activity, int requestCode, String type) {
        Intent intent = new Intent(activity, FoldersActivity.class);
        intent.putExtra(TYPE, type);
        // Launched for a result, so the caller's onActivityResult receives requestCode when this
        // screen finishes.
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideLayoutRes() {
        return R.layout.activity_worksheets;
    }

    @Override
    protected void initViewModels() {
        folderViewModel = new ViewModelProvider(this).get(FolderViewModel.class);
    }

    @Override
    protected void initViews() {
        rvWorkSheetItems = findViewById(R.id.rv_worksheets);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // The lookup reads folderAdapter, which is assigned further down. It works because spans
        // are only asked for during layout, after the adapter is attached.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items take one column, the loading footer spans the full row
                return folderAdapter.getItemViewType(position) == FolderAdapter.VIEW_TYPE_ITEM ? 1 : 2;
            }
        });
        String type = getIntent().getStringExtra(TYPE);
        folderViewModel.setType(type);

        rvWorkSheetItems.setLayoutManager(gridLayoutManager);
        folderAdapter = new FolderAdapter(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        dataNotAvailableView = findViewById(R.id.cl_data_not_available);
        txtDataNotAvailable = findViewById(R.id.txt_data_not_available);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbar_title);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The type is inserted into the string resource, and the whole title is upper-cased in the
        // default locale.
        toolbarTitle.setText(getString(R.string.toolbar_title_folder,folderViewModel.getType()).toUpperCase());

        setCurrentView(findViewById(R.id.cl_worksheets));
        ActivityUtils.setLogoutToolbar(toolbar);

        rvWorkSheetItems.setAdapter(folderAdapter);


    }

    @Override
    protected void setObservers() {
        folderViewModel.getViewController().getLoadingStatus().observe(this, this::handleLiveDataLoading);

        // A null list is treated as empty. An empty result during a search only clears the adapter
        // and leaves the empty-state view as it is. Any other empty result shows the not-found
        // message and hides the grid. A non-empty list replaces the adapter's rows and hides the
        // empty-state view.
        folderViewModel.getDataList().observe(this, folderResponses -> {
            if (folderResponses == null) {
                folderResponses = new ArrayList<>();
            }
            if (folderResponses.isEmpty()) {
                if (folderViewModel.isSearchTaskRunning()) {
                    folderAdapter.clearList();
                } else {
                    if (folderResponses.isEmpty()) {
                        dataNotAvailableView.setVisibility(View.VISIBLE);
                        txtDataNotAvailable.setText(R.string.txt_folder_not_found);
                        rvWorkSheetItems.setVisibility(View.GONE);
                    } else {
                        folderAdapter.setList(folderResponses);
                        rvWorkSheetItems.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                folderAdapter.setList(folderResponses);
                rvWorkSheetItems.setVisibility(View.VISIBLE);
                dataNotAvailableView.setVisibility(View.GONE);
            }
        });

        folderViewModel.getViewController().getApiError().observe(this, new EventObserver<ApiError>() {
            @Override
            public void onEventOccurrence(ApiError data) {
                FoldersActivity.this.handleError(data);
            }
        });
        // A null value counts as true, so the footer stays able to request more pages until the
        // view model turns it off.
        folderViewModel.getShowPaginationLoaderOnUi().observe(this, showLoader -> {
            if (showLoader == null) {
                showLoader = true;
            }
            folderAdapter.setLoadMoreEnable(showLoader);


        });
    }

    @Override
    public void onShowLoadMore() {
        // Called from the adapter's footer binding. The footer has already set the adapter's
        // load-more flag, so the next loading status shows only the footer spinner.
        folderViewModel.loadMoreData();
    }

    @Override
    protected void init() {
        // The first load goes through the same empty-query search that the retry view uses.
        folderViewModel.searchData("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen; every other item goes to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * While loading, a page fetch started from the footer hides the full-screen loader so that
     * only the footer spinner shows, and any other fetch shows it. When loading ends, the loader
     * is hidden and the adapter's load-more flag is cleared, so the next non-footer load, such as
     * a retry, shows the full-screen loader again.
     */
    private void handleLiveDataLoading(Boolean status) {
        if (status != null && status) {
            if (folderAdapter.isLoadMore()) {
                hideLoading();
            } else {
                showLoading();
            }
        } else {
            hideLoading();
            folderAdapter.setLoadMore(false);
        }
    }

    @Override
    protected View.OnClickListener getRetryClickEvent(int errorMessage) {
        // Every retry view reloads from an empty query, whatever errorMessage is.
        return (view) -> folderViewModel.searchData("");
    }

    @Override
    public void onRowClick(FolderResponse folderResponse) {
        // Only the two known folder types open DrawingPadListActivity, each with its matching
        // sheet type and the folder id; any other type does nothing on tap.
        switch (folderResponse.getType()) {
            case AppConstant.ALPHABET:
                DrawingPadListActivity.start(FoldersActivity.this, DrawingPadType.ALPHABET_SHEET,folderResponse.getId());
                break;
            case AppConstant.COLORING:
                DrawingPadListActivity.start(FoldersActivity.this, DrawingPadType.COLORING_SHEET,folderResponse.getId());
                break;
            default:
                break;
        }
    }


    public void openWebPage(String url) {
        Uri webpage = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // The view is started only when some activity can handle the intent, which avoids
        // ActivityNotFoundException when no browser is installed.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}

/*
 * Adapter for a folder grid that always ends with one loading-footer row. Folder rows bind the
 * name, the image and a click that goes back to the listener. When the footer binds while paging
 * is enabled and the list is not empty, it shows a spinner, sets isLoadMore and calls
 * onShowLoadMore. The activity reads isLoadMore to decide which loader to show and clears it when
 * loading ends.
 */
package com.learning.e_learning.ui.folders.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.FolderResponse;
import com.learning.e_learning.utils.ImageUtility;

import java.util.ArrayList;
import java.util.List;

public final class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int FOOTER_ITEM_COUNT = 1;
    public static final int VIEW_TYPE_ITEM = 0;
    /**
     * These values must differ from each other; the activity's span lookup compares against
     * VIEW_TYPE_ITEM, so the footer gets the full row width.
     */
    public static final int VIEW_TYPE_LOADING_FOOTER = 2;

    private AdapterActionListener adapterActionListener;
    /**
     * Set to true only by the footer's bind, and set back to false by the activity after a load
     * finishes.
     */
    private boolean isLoadMore;
    /**
     * Starts true and then follows the view model's pagination flag through setLoadMoreEnable.
     */
    private boolean enableLoadMore;
    private ArrayList<FolderResponse> folderResponses;


    public FolderAdapter(AdapterActionListener actionListener) {
        this.adapterActionListener = actionListener;
        folderResponses = new ArrayList<>();
        enableLoadMore = true;
    }

    /**
     * Copies the given rows into the adapter's own list, replacing all previous rows, so later
     * changes to the caller's list do not reach the adapter.
     */
    public void setList(List<FolderResponse> list) {
        this.folderResponses.clear();
        this.folderResponses.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Every position at or past the folder count is the footer. With 3 folders, positions 0 to
        // 2 are items and position 3 is the footer.
        if (folderResponses.size() <= position) {
            return VIEW_TYPE_LOADING_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public void setLoadMoreEnable(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;

    }

    public void clearList() {
        this.folderResponses.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The spinner appears and a next page is requested only when paging is enabled and at
        // least one folder is shown, so an empty grid never asks for more.
        if (viewHolder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) viewHolder).bind(enableLoadMore && !folderResponses.isEmpty());
        } else if (viewHolder instanceof FolderViewHolder) {

            FolderViewHolder folderViewHolder = (FolderViewHolder) viewHolder;
            FolderResponse folderResponse = this.folderResponses.get(position);
            folderViewHolder.bind(folderResponse);
        }
    }

    @Override
    public int getItemCount() {
        // The count is the number of folders plus one footer. With 4 folders it returns 5, and
        // with none it returns 1, a footer that binds hidden.
        return folderResponses == null ? 0 : folderResponses.size() + FOOTER_ITEM_COUNT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_LOADING_FOOTER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_loading, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_item_folder, viewGroup, false);
        return new FolderViewHolder(view);

    }


    public interface AdapterActionListener {

        void onRowClick(FolderResponse folderResponse);

        void onShowLoadMore();
    }


    public class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView ivFolder;
        TextView tvFolderName;
        CardView cvFolder;


        FolderViewHolder(View v) {
            super(v);
            ivFolder = v.findViewById(R.id.iv_folder);
            tvFolderName = v.findViewById(R.id.txt_folder_name);
            cvFolder = v.findViewById(R.id.cv_folder);
        }

        void bind(final FolderResponse folderResponse) {

            tvFolderName.setText(folderResponse.getFolder_name());
            ImageUtility.loadImageGlideFolder(ivFolder,folderResponse.getImage_url(),null);

            // The listener captures the folder bound in this pass, and each rebind replaces it, so
            // a recycled row reports the folder it currently shows.
            cvFolder.setOnClickListener((v) -> adapterActionListener.onRowClick(folderResponse));

        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar1);
        }

        // binding the visible footer triggers loading of the next page
        void bind(boolean loading) {
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            // This runs on every bind of the footer while loading is true, so each rebind of the
            // footer, such as after setList, calls onShowLoadMore again.
            if (loading) {
                isLoadMore = true;
                adapterActionListener.onShowLoadMore();
            }

        }
    }
}

/*
 * Shows a list of worksheet entries in a RecyclerView, with one footer row holding a progress bar
 * after them. The list is replaced as a whole through setList or emptied through clearList. Each
 * item row shows the resource name and an icon chosen from the file extension, and passes taps to
 * the listener. Binding the footer drives paging: when load-more is enabled and the list is
 * non-empty, the footer shows its spinner, sets isLoadMore to true and calls onShowLoadMore, and
 * callers can read or reset that flag through isLoadMore and setLoadMore.
 */
package com.learning.e_learning.ui.worksheets.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.WorkSheetResponse;

import java.util.ArrayList;
import java.util.List;

public final class WorkSheetAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {



    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder; they only
     * need to differ from each other.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING_FOOTER = 2;

    /**
     * One extra row is always counted after the data, so the footer row exists even when the list
     * is empty.
     */
    private static final int FOOTER_ITEM_COUNT = 1;

    private ArrayList<WorkSheetResponse> workSheetResponses;
    /**
     * Starts true; when false, the footer is bound hidden and no load-more callback fires.
     */
    private boolean enableLoadMore;
    /**
     * Set to true only by the footer bind and never cleared inside this adapter; callers reset it
     * with setLoadMore.
     */
    private boolean isLoadMore;

    private AdapterActionListener adapterActionListener;
    public WorkSheetAdapter(AdapterActionListener adapterActionListener) {

        this.adapterActionListener = adapterActionListener;
        this.workSheetResponses = new ArrayList<>();
        this.enableLoadMore = true;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen here; a null argument makes addAll throw.
     */
    public void setList(List<WorkSheetResponse> workSheets) {
        workSheetResponses.clear();
        workSheetResponses.addAll(workSheets);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the data size is the footer: with 3 items, positions 0 to 2 are
        // items and position 3 is the footer.
        if (workSheetResponses.size() <= position) {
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

    public void setLoadMoreEnable(boolean enable) {
        this.enableLoadMore = enable;
    }

    public void clearList() {
        this.workSheetResponses.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The footer shows only when load-more is enabled and at least one item exists, so an
        // empty list never triggers a page request.
        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).bind(enableLoadMore && !workSheetResponses.isEmpty());
        } else if (holder instanceof WorkSheetViewHolder) {
            ((WorkSheetViewHolder) holder).bind(workSheetResponses.get(position));
        }
    }

    @Override
    public int getItemCount() {
        if (this.workSheetResponses == null) return 0;
        return workSheetResponses.size() + FOOTER_ITEM_COUNT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING_FOOTER) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loading, parent, false);
            return new LoadingViewHolder(v);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_worksheet, parent, false);
        return new WorkSheetViewHolder(view);
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        LoadingViewHolder(View itemView) {

            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }

        /**
         * Each bind while enabled calls onShowLoadMore again, for example when the footer scrolls
         * back into view, so the listener gets one call per bind rather than one per page.
         */
        void bind(boolean enable) {

            progressBar.setVisibility(enable ? View.VISIBLE : View.GONE);
            if (enable) {
                isLoadMore = true;
                adapterActionListener.onShowLoadMore();
            }
        }
    }

    public class WorkSheetViewHolder extends RecyclerView.ViewHolder {

        ImageView ivDocumentType;
        TextView tvWorkSheetName;
        CardView cvWorkSheet;

        WorkSheetViewHolder(View itemView) {
            super(itemView);

            ivDocumentType = itemView.findViewById(R.id.iv_document_type);
            tvWorkSheetName = itemView.findViewById(R.id.txt_worksheet_name);
            cvWorkSheet = itemView.findViewById(R.id.cv_worksheet);

        }

        void bind(WorkSheetResponse response) {

            tvWorkSheetName.setText(response.getResource_name());
            ivDocumentType.setImageResource(getDrawableId(response.getResource_file()));

            // The lambda captures this row's response, so a recycled holder gets a fresh listener
            // on every bind.
            cvWorkSheet.setOnClickListener(v -> adapterActionListener.onRowClick(response));
        }

        public int getDrawableId(String filename) {

            // With no dot, lastIndexOf returns -1 and substring(0) takes the whole name, which
            // then falls to the default icon; for "notes.final.pptx" the extension is "pptx".
            int dotIndex = filename.lastIndexOf(".");
            String ext = filename.substring(dotIndex + 1);
            int drawableID = 0;

            // Matching is case-sensitive, so "PNG" or "Docx" also take the default PDF icon.
            switch (ext) {

                case "png":
                    drawableID = R.drawable.ic_png;
                    break;

                case "jpg":
                case "jpeg":
                    drawableID = R.drawable.ic_jpg;
                    break;

                case "docx":
                    drawableID = R.drawable.ic_doc;
                    break;

                case "pptx":
                case "ppt":
                    drawableID = R.drawable.ic_ppt;
                    break;

                default:
                    drawableID = R.drawable.ic_pdf;
                    break;

            }

            return drawableID;
        }
    }

    /**
     * Receives a row tap through onRowClick, and a call to onShowLoadMore whenever the footer is
     * bound while enabled.
     */
    public interface AdapterActionListener {

        void onRowClick(WorkSheetResponse response);
        void onShowLoadMore();
    }
}

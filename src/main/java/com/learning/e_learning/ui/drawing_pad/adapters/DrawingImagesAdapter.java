/*
 * Lists drawing-pad images for a RecyclerView, loading each item's image URL through
 * ImageUtility.loadImageGlide. Tapping an item passes its URL and id to OnDrawingPadClickListener,
 * and tapping its delete icon passes only the id. setList replaces the adapter's own list and
 * refreshes every row. setSubmittedDrawingPadList decides whether delete icons show, but holders
 * read it only when they are created. It therefore has to be set before the RecyclerView creates
 * holders, for example before the first setList.
 */
package com.learning.e_learning.ui.drawing_pad.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.DrawingPadResponse;
import com.learning.e_learning.ui.drawing_pad.listener.OnDrawingPadClickListener;
import com.learning.e_learning.utils.ImageUtility;

import java.util.ArrayList;

public class DrawingImagesAdapter extends RecyclerView.Adapter<DrawingImagesAdapter.ViewHolder> {
    /**
     * The adapter owns this list. setList copies the caller's elements into it, so later changes
     * to the caller's list are not shown until setList is called again.
     */
    private ArrayList<DrawingPadResponse> drawingPadList;
    private OnDrawingPadClickListener onDrawingPadClickListener;
    private boolean isSubmittedDrawingPadList = false;

    public DrawingImagesAdapter(OnDrawingPadClickListener onDrawingPadClickListener) {
        this.onDrawingPadClickListener = onDrawingPadClickListener;
        this.drawingPadList = new ArrayList<>();
    }

    @NonNull
    @Override
    public DrawingImagesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DrawingImagesAdapter.
                ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_drawing_pad, null));
    }

    @Override
    public void onBindViewHolder(@NonNull DrawingImagesAdapter.ViewHolder holder, int position) {
        // An empty list binds nothing. Since getItemCount is 0 in that case, this return is
        // normally not reached.
        if (!(drawingPadList.size() > 0))
            return;

        holder.onBind(drawingPadList.get(position));
    }

    @Override
    public int getItemCount() {
        return drawingPadList != null && drawingPadList.size() > 0 ? drawingPadList.size() : 0;
    }

    /**
     * The list is cleared before copying, so passing the list returned here would first empty it.
     * A null argument makes addAll throw after the clear, leaving the adapter empty and with no
     * refresh notice.
     */
    public void setList(ArrayList<DrawingPadResponse> drawingPadList) {
        this.drawingPadList.clear();
        this.drawingPadList.addAll(drawingPadList);
        notifyDataSetChanged();
    }

    /**
     * Nothing is refreshed here, and holders that already exist keep the visibility they were
     * built with.
     */
    public void setSubmittedDrawingPadList(boolean isSubmittedDrawingPadList) {
        this.isSubmittedDrawingPadList = isSubmittedDrawingPadList;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivDrawingPad;
        private final ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivDrawingPad = itemView.findViewById(R.id.iv_drawing_image);
            ivDelete = itemView.findViewById(R.id.iv_delete);
            // Visibility is fixed once per holder, so a recycled holder keeps it across binds.
            if (isSubmittedDrawingPadList) {
                ivDelete.setVisibility(View.VISIBLE);
            } else {
                ivDelete.setVisibility(View.GONE);
            }
        }

        public void onBind(DrawingPadResponse drawingPadResponse) {
            ImageUtility.loadImageGlide(ivDrawingPad, drawingPadResponse.getImage_url(), null);

            // Both listeners are set on every bind and capture this item, so a recycled holder
            // reports the item it now shows.
            itemView.setOnClickListener(view -> {
                if (onDrawingPadClickListener != null)
                    onDrawingPadClickListener.onClick(drawingPadResponse.getImage_url(), drawingPadResponse.getId());
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDrawingPadClickListener != null)
                        onDrawingPadClickListener.onDelete(drawingPadResponse.getId());
                }
            });
        }
    }
}

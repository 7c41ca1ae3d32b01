/*
 * Binds subjects to RecyclerView rows that show the subject name and forwards row taps to a
 * listener. As a ListAdapter, it diffs each submitted list on subject id and updates only the rows
 * that changed.
 */
package com.learning.e_learning.ui.subject.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.SubjectResponse;

public final class SubjectAdapter extends ListAdapter<SubjectResponse, SubjectAdapter.SubjectViewHolder> {
    private Context context;
    private RecyclerViewClickListener recyclerViewClickListener;
    /**
     * Both callbacks compare only ids, so a subject whose name changes while its id stays the same
     * counts as unchanged and its row is not rebound.
     */
    private static final DiffUtil.ItemCallback<SubjectResponse> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<SubjectResponse>() {
                @Override
                public boolean areItemsTheSame(SubjectResponse oldItem, SubjectResponse newItem) {
                    return oldItem.getId() == newItem.getId();
                }

                @Override
                public boolean areContentsTheSame(SubjectResponse oldItem, SubjectResponse newItem) {
                    return oldItem.getId() == newItem.getId();
                }
            };

    public SubjectAdapter(Context context, RecyclerViewClickListener recyclerViewClickListener) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.recyclerViewClickListener = recyclerViewClickListener;
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * Each holder registers itself as its row's click listener once, at creation, so binding only
     * has to update the title.
     */
    public class SubjectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;

        SubjectViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_subject_name);
            itemView.setOnClickListener(this);
        }

        void bind(SubjectResponse subjectResponse) {
            title.setText(subjectResponse.getSubjectName());
        }

        @Override
        public void onClick(View view) {
            // Looks the item up by the holder's current position at tap time rather than storing
            // it during bind, so the listener gets whatever item now sits at that row.
            recyclerViewClickListener.recyclerViewListClicked(getItem(getAbsoluteAdapterPosition()));
        }
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_item_subject, parent, false);

        return new SubjectViewHolder(view);
    }

    /**
     * Implemented by the screen hosting the list and called with the tapped subject.
     */
    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(SubjectResponse subjectResponse);
    }
}

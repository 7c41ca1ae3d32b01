/*
 * Binds chapter records to list rows that show a thumbnail, a name and tap targets, and reports
 * each tap to the listener given in the constructor. As a ListAdapter, it receives whole lists
 * through submitList and uses DIFF_CALLBACK to work out which rows were added, moved or changed.
 * Each row's view holder loads the thumbnail with Glide and handles clicks on its four image
 * views, passing the tapped view's ID and the row's chapter to the listener.
 */
package com.learning.e_learning.ui.chapters.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.model.ChapterResponse;

import java.util.Objects;

public final class ChapterAdapter
        extends ListAdapter<ChapterResponse, ChapterAdapter.ChapterViewHolder> {

    /**
     * Implemented by the hosting screen; viewId tells which image in the row was tapped.
     */
    public interface RecyclerViewClickListener {
        void recyclerViewListClicked(int viewId, ChapterResponse response);
    }

    private Context context;
    private RecyclerViewClickListener recyclerViewClickListener;

    /**
     * Rows are matched by chapter ID. A matched row is rebound only when its name, thumbnail URL
     * or video URL differs, compared null-safely with Objects.equals, so a change to any other
     * field leaves the row as it was.
     */
    private static final DiffUtil.ItemCallback<ChapterResponse> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<ChapterResponse>() {
                @Override
                public boolean areItemsTheSame(@NonNull ChapterResponse oldChapterResponse, @NonNull ChapterResponse newChapterResponse) {
                    return oldChapterResponse.getId() == newChapterResponse.getId();
                }

                @Override
                public boolean areContentsTheSame(@NonNull ChapterResponse oldChapterResponse,
                                                  @NonNull ChapterResponse newChapterResponse) {
                    return Objects.equals(oldChapterResponse.getChapter_name(), newChapterResponse.getChapter_name())
                            && Objects.equals(oldChapterResponse.getThumbnail_img_url(), newChapterResponse.getThumbnail_img_url())
                            && Objects.equals(oldChapterResponse.getVideo_url(), newChapterResponse.getVideo_url());
                }
            };

    public ChapterAdapter(Context context, RecyclerViewClickListener recyclerViewClickListener) {
        super(DIFF_CALLBACK);
        this.context = context;
        this.recyclerViewClickListener = recyclerViewClickListener;

    }


    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.rv_item_chapter, viewGroup, false);
        return new ChapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder chapterViewHolder, int position) {
        chapterViewHolder.bind(getItem(position));
    }


    public class ChapterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivThumbnail;
        ImageView ivQuiz;
        ImageView ivPlay;
        ImageView ivResources;
        TextView tvChapterName;


        ChapterViewHolder(@NonNull View itemView) {
            super(itemView);
            ivThumbnail = itemView.findViewById(R.id.iv_chapter_thumbnail);
            ivQuiz = itemView.findViewById(R.id.iv_quiz);
            ivPlay = itemView.findViewById(R.id.iv_play);
            ivResources = itemView.findViewById(R.id.iv_resources);
            tvChapterName = itemView.findViewById(R.id.tv_chapter_name);
            // The thumbnail and three icons all use this holder as their listener; the name text
            // gets no click handler.
            ivQuiz.setOnClickListener(this);
            ivPlay.setOnClickListener(this);
            ivResources.setOnClickListener(this);
            ivThumbnail.setOnClickListener(this);
        }

        void bind(ChapterResponse response) {
            // Any non-null URL takes this branch, even an empty one; the launcher icon shows while
            // the image loads and stays if the load fails.
            if (response.getThumbnail_img_url() != null) {
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.mipmap.ic_launcher_round)
                        .error(R.mipmap.ic_launcher_round);

                // Glide is bound to the adapter's context, the hosting activity in
                // ChaptersActivity, so requests follow that activity's lifecycle.
                Glide.with(ChapterAdapter.this.context)
                        .load(response.getThumbnail_img_url())
                        .apply(requestOptions)
                        .into(ivThumbnail);
            } else {
                // No thumbnail from the server: show a fixed fallback image
                Glide.with(ChapterAdapter.this.context)
                        .load(AppConstant.VIDEO_URL)
                        .into(ivThumbnail);
            }
            tvChapterName.setText(response.getChapter_name());
        }

        @Override
        public void onClick(View v) {
            // getAbsoluteAdapterPosition gives the row's current position, so the chapter passed
            // on matches what is displayed even if the list has shifted since binding.
            recyclerViewClickListener.recyclerViewListClicked(v.getId(), getItem(getAbsoluteAdapterPosition()));
        }
    }
}

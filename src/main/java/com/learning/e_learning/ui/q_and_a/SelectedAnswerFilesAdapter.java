/*
 * Lists the answer files the user has selected, labels each row by its position and forwards taps
 * back to the host. Each holder's delete icon and file name carry the bound position as a view
 * tag. The click listeners, set once in the constructor, read that tag back, look up the file path
 * in answerFiles and pass it to AnsFileListener.
 */
package com.learning.e_learning.ui.q_and_a;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.SelectedAnswerFileDetail;

import java.util.ArrayList;

public class SelectedAnswerFilesAdapter extends RecyclerView.Adapter<SelectedAnswerFilesAdapter.ViewHolder> {
    ArrayList<SelectedAnswerFileDetail> answerFiles = new ArrayList<>();
    private AnsFileListener ansFileListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_selected_answer_file, null, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectedAnswerFilesAdapter.ViewHolder holder, int position) {
        holder.bind(position, answerFiles.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list passed to refreshList yields zero rows instead of failing here.
        return answerFiles != null ? answerFiles.size() : 0;
    }

    public void refreshList(ArrayList<SelectedAnswerFileDetail> list) {
        // Keeps the caller's list object itself rather than a copy, so the caller's later changes
        // to it show up after the next notify.
        this.answerFiles = list;
        notifyDataSetChanged();
    }

    public SelectedAnswerFilesAdapter(AnsFileListener listener) {
        this.ansFileListener = listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivDelete;
        TextView tvFileName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvFileName = itemView.findViewById(R.id.txt_file_name);
            ivDelete = itemView.findViewById(R.id.iv_delete_ans_file);
            ivDelete.setOnClickListener(v -> {
                // The tag is null until bind runs, and when the listener is null taps do nothing.
                if (v.getTag() != null) {
                    int position = (int) v.getTag();
                    if (ansFileListener != null) {
                        ansFileListener.onFileDeleted(position,answerFiles.get(position).getFilePath());
                    }
                }
            });
            tvFileName.setOnClickListener(v -> {
                if (v.getTag() != null) {
                    int position = (int) v.getTag();
                    if (ansFileListener!=null){
                        ansFileListener.onFileNameClick(answerFiles.get(position).getFilePath());
                    }
                }
            });
        }

        public void bind(int position, SelectedAnswerFileDetail ansFileDetail) {
            ivDelete.setTag(position);
            tvFileName.setTag(position);
            // The label is 1-based: position 0 shows "Answer 1", and the file path itself is not
            // displayed.
            tvFileName.setText("Answer " + (position + 1));
            // Sets the paint flags to underline only, replacing any flags the view had.
            tvFileName.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    interface AnsFileListener {
        void onFileDeleted(int position,String filePath);
        void onFileNameClick(String filePath);
    }
}

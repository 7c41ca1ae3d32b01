/*
 * Shows quiz results as accordion rows where at most one row is expanded at a time, tracked by a
 * single expandedPosition index. The adapter passes itself to each holder as the
 * OnResultClickListener: tapping a header reports a new position, or -1 to collapse, and
 * onResultClick stores it and rebinds every row so the old one closes. setList can also preselect
 * a row by quiz id.
 */
package com.learning.e_learning.ui.quiz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.ResultData;
import com.learning.e_learning.ui.quiz.OnResultClickListener;

import java.util.ArrayList;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ViewHolder> implements OnResultClickListener {

    public static final String TAG = "ResultAdapter";
    /**
     * -1 means no row is expanded; an index past the end of the list simply matches no row.
     */
    private int expandedPosition = -1;
    private ArrayList<ResultData> resultData;

    public ResultAdapter() {
        resultData = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_result, parent, false);
        return new ViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.onBind(isExpanded(position), resultData.get(position));
    }

    @Override
    public int getItemCount() {
        return resultData != null && resultData.size() > 0 ? resultData.size() : 0;
    }

    @Override
    public void onResultClick(int position) {
        expandedPosition = position;
        // A full refresh is used because two rows change: the one being opened and the one that
        // was open.
        notifyDataSetChanged();
    }

    public void setList(ArrayList<ResultData> resultData, int quizId) {
        // A quizId of 0 skips the search; otherwise the first row with that quiz_id is expanded,
        // so for quiz_ids [3, 7, 7] and quizId 7 expandedPosition becomes 1. With no match the
        // previous expandedPosition is kept.
        if (quizId != 0) {
            for (int i = 0; i < resultData.size(); i++) {
                if (resultData.get(i).getQuiz_id() == quizId) {
                    expandedPosition = i;
                    break;
                }
            }
        }
        // The search runs on the incoming list before it is copied, so the index found matches the
        // row's position in the copied list.
        this.resultData.clear();
        this.resultData.addAll(resultData);
        notifyDataSetChanged();
    }

    private boolean isExpanded(int position) {
        return expandedPosition == position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Arrow rotation in degrees: 180 points it up for an open row, 0 points it down for a
         * closed one.
         */
        private static final int ROTATE_UP = 180;
        private static final int ROTATE_DOWN = 0;
        private final TextView txtQuizNameDate;
        private final TextView txtAchievedMarks;
        private final TextView txtTotalMarks;
        private final TextView txtGrade;
        private final Group group;
        private final ImageView ivArrow;
        private final ConstraintLayout header;
        private OnResultClickListener onResultClickListener;

        public ViewHolder(@NonNull View itemView, OnResultClickListener onResultClickListener) {
            super(itemView);
            this.onResultClickListener = onResultClickListener;
            group = itemView.findViewById(R.id.group_result_details);
            ivArrow = itemView.findViewById(R.id.iv_arrow);
            header = itemView.findViewById(R.id.cl_header);
            txtQuizNameDate = itemView.findViewById(R.id.txt_quiz_name_date);
            txtAchievedMarks = itemView.findViewById(R.id.txt_achieved_marks);
            txtTotalMarks = itemView.findViewById(R.id.txt_total_marks);
            txtGrade = itemView.findViewById(R.id.txt_grade);
        }

        public void onBind(boolean isExpanded, ResultData resultData) {
            if (isExpanded) {
                group.setVisibility(View.VISIBLE);
                ivArrow.setRotation(ROTATE_UP);
            } else {
                group.setVisibility(View.GONE);
                ivArrow.setRotation(ROTATE_DOWN);
            }

            if (resultData != null) {
                if (resultData.getQuiz_date() != null) {
                    // With a date the heading reads as the quiz name, " - " and the date; without
                    // one it is just the name.
                    txtQuizNameDate.setText(resultData.getQuiz_data().getQuiz_name() + " - " + resultData.getQuiz_date());
                } else {
                    txtQuizNameDate.setText(resultData.getQuiz_data().getQuiz_name());
                }
                // Converted with toString so setText receives text; an int passed to setText would
                // be taken as a string resource id.
                txtAchievedMarks.setText(resultData.getTotal_right_answer().toString());
                txtTotalMarks.setText(resultData.getTotal_question().toString());
                txtGrade.setText(resultData.getGrade());
            }

            // The listener is reset on each bind because it captures isExpanded from this bind:
            // tapping an open row sends -1 to close it, tapping a closed one sends its current
            // adapter position to open it.
            header.setOnClickListener(view -> {
                if (isExpanded) {
                    if (onResultClickListener != null) {
                        onResultClickListener.onResultClick(-1);
                    }
                } else {
                    if (onResultClickListener != null) {
                        onResultClickListener.onResultClick(getAdapterPosition());
                    }
                }
            });
        }
    }
}

/*
 * Binds quiz categories to list rows showing the quiz name, a completed badge and status text, and
 * one button whose label and action depend on the quiz's is_completed flag. setList copies a new
 * list in and refreshes every row; the button forwards the quiz id and a completed flag to the
 * OnQuizClickListener given at construction.
 */
package com.learning.e_learning.ui.quiz.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.Quiz;
import com.learning.e_learning.ui.quiz.OnQuizClickListener;

import java.util.ArrayList;

public class QuizCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "QuizCategoryAdapter";
    private ArrayList<Quiz> quizzes;
    private OnQuizClickListener onQuizClickListener;

    public QuizCategoryAdapter(OnQuizClickListener onQuizClickListener) {
        this.onQuizClickListener = onQuizClickListener;
        quizzes = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_quiz_type, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).onBind(quizzes.get(position));
    }

    @Override
    public int getItemCount() {
        return quizzes != null && quizzes.size() > 0 ? quizzes.size() : 0;
    }


    /**
     * Clears before adding so repeated loads, such as the activity's reload on resume, replace
     * rows instead of appending them.
     */
    public void setList(ArrayList<Quiz> quizzes) {
        this.quizzes.clear();
        this.quizzes.addAll(quizzes);
        notifyDataSetChanged();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivQuizType;
        TextView tvQuizType;
        Button btnTakeQuiz;
        private final TextView quizStatus;
        private final ImageView ivIsCompleted;
        /**
         * Set on each bind; the click listener created once in the constructor reads this field,
         * so a recycled holder reports the quiz it currently shows.
         */
        private Quiz quiz;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivQuizType = itemView.findViewById(R.id.iv_quiz_type);
            ivIsCompleted = itemView.findViewById(R.id.img_is_completed);
            tvQuizType = itemView.findViewById(R.id.txt_quiz_type);
            btnTakeQuiz = itemView.findViewById(R.id.btn_take_quiz);
            quizStatus = itemView.findViewById(R.id.txt_quiz_status);
            // is_completed of 0 means not taken; any other value is passed as completed, so the
            // activity opens results for it.
            btnTakeQuiz.setOnClickListener(view -> {
                if (quiz.getIs_completed() == 0) {
                    onQuizClickListener.onClick(quiz.getId(), false);
                } else {
                    onQuizClickListener.onClick(quiz.getId(), true);
                }
            });
        }

        public void onBind(Quiz quiz) {
            this.quiz = quiz;
            tvQuizType.setText(quiz.getQuiz_name());
            // The completed badge, status text and "result" label are shown only when is_completed
            // is exactly 1; otherwise a recycled holder gets the "take quiz" label back.
            if (quiz.getIs_completed() == 1) {
                quizStatus.setVisibility(View.VISIBLE);
                ivIsCompleted.setVisibility(View.VISIBLE);
                btnTakeQuiz.setText(R.string.btn_result);
            } else {
                ivIsCompleted.setVisibility(View.GONE);
                quizStatus.setVisibility(View.GONE);
                btnTakeQuiz.setText(R.string.btn_take_quiz);
            }
        }
    }
}

/*
 * Lists one question's answer options and tracks which one is picked. setList copies the
 * question's answers into the adapter's own list and keeps the question and quiz type, which the
 * inner ViewHolder reads. Tapping an option's text or image writes its id to the question's
 * selected answer, flags only that option as selected and rebinds every row. Binding then picks a
 * card background: exam quizzes show only selected or default, while other quizzes reveal right
 * and wrong answers once any option is chosen.
 */
package com.learning.e_learning.ui.quiz;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.constant.AppConstant;
import com.learning.e_learning.data.model.Answer;
import com.learning.e_learning.data.model.QuestionAnswer;
import com.learning.e_learning.utils.ImageUtility;

import java.util.ArrayList;

public class QuizOptionListAdapter extends RecyclerView.Adapter<QuizOptionListAdapter.ViewHolder> {

    /**
     * Created in the constructor and only cleared or refilled afterwards, so it is never null
     * here.
     */
    private ArrayList<Answer> options;
    private QuestionAnswer questionAnswer;
    private int quizType;

    public QuizOptionListAdapter() {
        options = new ArrayList<>();
    }

    @NonNull
    @Override
    public QuizOptionListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_quiz_options, null);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull QuizOptionListAdapter.ViewHolder holder, int position) {
        holder.onBind(options.get(position));
    }

    @Override
    public int getItemCount() {
        return options != null ? options.size() : 0;
    }

    public void setList(QuestionAnswer questionAnswer, int quizType) {
        this.questionAnswer = questionAnswer;
        this.quizType=quizType;

        // The list is replaced, but the Answer objects are the question's own, so selection flags
        // set here are stored on the question's answers.
        this.options.clear();
        this.options.addAll(questionAnswer.getAnswers());
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        Button optionText;
        ImageView optionImage;
        private final ConstraintLayout clAnswerImage;
        private final ConstraintLayout clAnswerText;


        /**
         * The text and the image get the same handler, so either view picks the option.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            optionText = itemView.findViewById(R.id.quiz_option_text);
            optionImage = itemView.findViewById(R.id.quiz_option_image);
            clAnswerImage=itemView.findViewById(R.id.cl_ans_image);
            clAnswerText=itemView.findViewById(R.id.cl_ans_text);

            optionText.setOnClickListener(this::handleSelection);
            optionImage.setOnClickListener(this::handleSelection);
        }

        private void handleSelection(View view) {
            // The tag holds the option id set in onBind.
            int id = (int) view.getTag();
            questionAnswer.setSelectedAns(id);
            // Exactly one option with a matching id ends up selected and all others are cleared,
            // so a new choice replaces the old one.
            for (int i = 0; i < options.size(); i++) {
                if (id == options.get(i).getId())
                {
                    options.get(i).setIsselected(true);
                }  else
                    options.get(i).setIsselected(false);
            }
            // All rows rebind because the old selection's row must also redraw.
            notifyDataSetChanged();
        }

        public void onBind(Answer optionsInfo) {
            // Answer type decides which view shows; a type that is neither text nor image hides
            // both.
            optionImage.setVisibility(questionAnswer.getAnswer_type()== QuestionsActivity.ANSWER_TYPE_IMAGE ? View.VISIBLE : View.GONE);
            optionText.setVisibility(questionAnswer.getAnswer_type() == QuestionsActivity.ANSWER_TYPE_TEXT ? View.VISIBLE : View.GONE);

            optionText.setText(optionsInfo.getAnswer_text());
            ImageUtility.loadImageGlide(optionImage,optionsInfo.getAnswer_image_url(),null);
            // Tags are refreshed on each bind because recycled holders get reused for other
            // options.
            itemView.setTag(optionsInfo.getId());
            optionText.setTag(optionsInfo.getId());
            optionImage.setTag(optionsInfo.getId());

            // In exam mode the card shows only selected or not, so the correct answer is never
            // revealed.
            if (quizType == AppConstant.QUIZ_TYPE_EXAM) {
                if (optionsInfo.isIsselected()) {
                    if(questionAnswer.getAnswer_type() == QuestionsActivity.ANSWER_TYPE_TEXT)
                    {
                        // Text answers style the text container; every other answer type styles
                        // the image container.
                        clAnswerText.setVisibility(View.VISIBLE);
                        clAnswerText.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_answer_selected));
                    }
                     else
                    {
                        clAnswerImage.setVisibility(View.VISIBLE);
                        clAnswerImage.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_answer_selected));
                    }

                } else {
                    if(questionAnswer.getAnswer_type() == QuestionsActivity.ANSWER_TYPE_TEXT)
                    {
                        clAnswerText.setVisibility(View.VISIBLE);
                        clAnswerText.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_default));
                    }
                    else
                    {
                        clAnswerImage.setVisibility(View.VISIBLE);
                        clAnswerImage.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_default));
                    }
                }
            } else {

                // Outside exam mode, nothing is highlighted until the question has a selection
                // (non-zero selected answer).
                if(questionAnswer.getSelectedAns()==0) {
                    if(questionAnswer.getAnswer_type() == QuestionsActivity.ANSWER_TYPE_TEXT)
                    {
                        clAnswerText.setVisibility(View.VISIBLE);
                        clAnswerText.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_default));
                    }
                    else
                    {
                        clAnswerImage.setVisibility(View.VISIBLE);
                        clAnswerImage.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_default));
                    }
                }
                else{
                    // Once an option is picked, every right option shows as right whether chosen
                    // or not, a chosen wrong option shows as wrong, and the rest stay default.
                    // With A right and B picked, A shows right and B shows wrong.
                    if(optionsInfo.isIsselected() && optionsInfo.getIs_right()==1) {
                        if (questionAnswer.getAnswer_type() == QuestionsActivity.ANSWER_TYPE_TEXT) {
                            clAnswerText.setVisibility(View.VISIBLE);
                            clAnswerText.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_answer_right));
                        } else {
                            clAnswerImage.setVisibility(View.VISIBLE);
                            clAnswerImage.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_answer_right));
                        }
                    }
                    else if(optionsInfo.getIs_right()==1)
                    {
                        if (questionAnswer.getAnswer_type() == QuestionsActivity.ANSWER_TYPE_TEXT) {
                            clAnswerText.setVisibility(View.VISIBLE);
                            clAnswerText.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_answer_right));
                        } else {
                            clAnswerImage.setVisibility(View.VISIBLE);
                            clAnswerImage.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_answer_right));
                        }
                    }
                    else if(optionsInfo.isIsselected())
                    {
                        if (questionAnswer.getAnswer_type() == QuestionsActivity.ANSWER_TYPE_TEXT) {
                            clAnswerText.setVisibility(View.VISIBLE);
                            clAnswerText.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_answer_wrong));
                        } else {
                            clAnswerImage.setVisibility(View.VISIBLE);
                            clAnswerImage.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_answer_wrong));
                        }
                    }

                    else {
                        if (questionAnswer.getAnswer_type() == QuestionsActivity.ANSWER_TYPE_TEXT) {
                            clAnswerText.setVisibility(View.VISIBLE);
                            clAnswerText.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_default));
                        } else {
                            clAnswerImage.setVisibility(View.VISIBLE);
                            clAnswerImage.setBackground(itemView.getContext().getDrawable(R.drawable.card_bg_default));
                        }
                    }
                }
            }
        }
    }
}

/*
 * Renders one question as a pager page. newInstance packs the page index, the question and the
 * quiz type into the fragment's arguments, and onCreate reads them back. onCreateView fills in the
 * heading, the question text and an optional question image, then hands the question to a
 * QuizOptionListAdapter that shows the options in a two-column grid and records the chosen option
 * on the question.
 */
package com.learning.e_learning.ui.quiz;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.learning.e_learning.R;
import com.learning.e_learning.data.model.QuestionAnswer;
import com.learning.e_learning.utils.ImageUtility;

public class QuizFragment extends Fragment {

    private static final String ARG_INDEX = "index";
    private static final String ARG_QUIZ = "quiz";
    private static final String ARG_QUIZ_TYPE= "quiz_type";

    private int quizIndex;
    private QuestionAnswer questionAnswer;
    private int quizType;

        /**
         * A public no-argument constructor lets the framework recreate the fragment; its state
         * comes only from the arguments.
         */
        public QuizFragment() {

    }

    public static QuizFragment newInstance(int index, final QuestionAnswer quiz, int quizType) {
        QuizFragment fragment = new QuizFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        args.putParcelable(ARG_QUIZ, quiz);
        args.putInt(ARG_QUIZ_TYPE, quizType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults and questionAnswer stays null.
        if (getArguments() != null) {
            quizIndex = getArguments().getInt(ARG_INDEX);
            questionAnswer = getArguments().getParcelable(ARG_QUIZ);
            quizType = getArguments().getInt(ARG_QUIZ_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_quiz, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        TextView quizIndexText = view.findViewById(R.id.quiz_index_text);
        TextView quizQuestionText = view.findViewById(R.id.quiz_question_text);
        ImageView ivQuizQuestionImage = view.findViewById(R.id.quiz_image);
        RecyclerView optionList = view.findViewById(R.id.quiz_option_list);
        CardView cvQuestionImage=view.findViewById(R.id.cv_question);

        // The heading is 1-based, so index 0 shows "Quiz 1".
        quizIndexText.setText("Quiz " + (quizIndex + 1));
        quizQuestionText.setText(questionAnswer.getQuestion_text());

        // Text questions show the index heading. Text-with-image questions show the image card and
        // load the image only when the URL is non-empty; a new ProgressBar is passed to the loader
        // as the placeholder.
        if(questionAnswer.getQuestion_type() == QuestionsActivity.QUESTION_TYPE_TEXT)
        {
            quizIndexText.setVisibility(View.VISIBLE);
        }
        else if(questionAnswer.getQuestion_type() == QuestionsActivity.QUESTION_TYPE_TEXT_IMAGE)
        {
            cvQuestionImage.setVisibility(View.VISIBLE);
            if(questionAnswer.getQuestion_image_url()!=null && !questionAnswer.getQuestion_image_url().isEmpty()) {
                ivQuizQuestionImage.setVisibility(View.VISIBLE);
                ProgressBar placeHolder=new ProgressBar(getContext());
                ImageUtility.loadImageGlide(ivQuizQuestionImage,questionAnswer.getQuestion_image_url(),placeHolder);
            }
        }

        // Two columns stacked vertically, so four options form a 2x2 grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(view.getContext(), 2, LinearLayoutManager.VERTICAL, false);
        optionList.setLayoutManager(gridLayoutManager);
        QuizOptionListAdapter optionListAdapter = new QuizOptionListAdapter();
        optionList.setAdapter(optionListAdapter);
        // The same question object is handed to the adapter, which stores the chosen option id on
        // it.
        optionListAdapter.setList(questionAnswer, quizType);
    }
}

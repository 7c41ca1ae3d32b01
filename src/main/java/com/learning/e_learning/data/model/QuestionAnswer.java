/*
 * Holds one quiz question: its text, an image URL, type codes, a list of Answer options, and
 * selectedAns, which setSelectedAns can change after creation. The Parcel constructor and
 * writeToParcel must handle the eight fields in the same order. answers is written with
 * writeTypedList and read back through Answer.CREATOR, so each Answer's own parcel order applies
 * inside the list.
 */
package com.learning.e_learning.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QuestionAnswer implements Parcelable {

    private int id;
    private int quiz_id;
    private String question_text;
    private int question_type;
    private String question_image_url;
    private int answer_type;
    private List<Answer> answers;
    private int selectedAns;

    protected QuestionAnswer(Parcel in) {
        id = in.readInt();
        quiz_id = in.readInt();
        question_text = in.readString();
        question_type = in.readInt();
        question_image_url = in.readString();
        answer_type = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, so answers
        // can be null after unparcelling.
        answers = in.createTypedArrayList(Answer.CREATOR);
        selectedAns = in.readInt();
    }

    public static final Creator<QuestionAnswer> CREATOR = new Creator<QuestionAnswer>() {
        @Override
        public QuestionAnswer createFromParcel(Parcel in) {
            return new QuestionAnswer(in);
        }

        @Override
        public QuestionAnswer[] newArray(int size) {
            return new QuestionAnswer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(quiz_id);
        dest.writeString(question_text);
        dest.writeInt(question_type);
        dest.writeString(question_image_url);
        dest.writeInt(answer_type);
        dest.writeTypedList(answers);
        dest.writeInt(selectedAns);
    }

    public int getId() {
        return id;
    }

    public int getQuiz_id() {
        return quiz_id;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public int getQuestion_type() {
        return question_type;
    }

    public String getQuestion_image_url() {
        return question_image_url;
    }

    public int getAnswer_type() {
        return answer_type;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public int getSelectedAns() {
        return selectedAns;
    }

    /**
     * Changes only this question's value; the isselected flags inside answers stay as they are.
     */
    public void setSelectedAns(int selectedAns) {
        this.selectedAns = selectedAns;
    }
}

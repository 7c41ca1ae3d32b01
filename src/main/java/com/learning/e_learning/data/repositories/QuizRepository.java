/*
 * Builds quiz requests for quiz types, practice and exam questions, exam submission and results,
 * filling in student and class ids from SessionRepository. Each method returns an unsent Retrofit
 * Call and the class keeps no per-request state, so callers enqueue or execute the call and handle
 * the response themselves.
 */
package com.learning.e_learning.data.repositories;

import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.model.QuestionResponse;
import com.learning.e_learning.data.model.QuizTypeResponse;
import com.learning.e_learning.data.model.ResultResponse;
import com.learning.e_learning.data.model.SubmitExam;
import com.learning.e_learning.data.remote.client.ApiClient;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class QuizRepository {

    private static final String TAG = "QuizRepository";
    private static QuizRepository repositoryInstance;

    public static QuizRepository getInstance() {
        if (repositoryInstance == null) {
            repositoryInstance = new QuizRepository();
        }
        return repositoryInstance;
    }

    public Call<QuizTypeResponse> getQuizType() {
        String studentId = SessionRepository.INSTANCE.getStudentId();
        String classId = SessionRepository.INSTANCE.getLoginDetails().getClassId();
        // The literal "exam_quiz" is passed as the third argument; getPracticeQuestions passes
        // "practice_quiz" in the same position.
        return ApiClient.getApi().quizType(classId, studentId, "exam_quiz");
    }

    public Call<QuestionResponse> getPracticeQuestions(int chapterId) {
        String classId = SessionRepository.INSTANCE.getLoginDetails().getClassId();
        return ApiClient.getApi().practiceQuestions(classId, chapterId, "practice_quiz");
    }

    /**
     * Needs only the quiz id; no session data is added.
     */
    public Call<QuestionResponse> getExamQuestions(int quizId) {
        return ApiClient.getApi().examQuestions(quizId);
    }

    /**
     * Writes the ids into the given SubmitExam in place before building the call. A null student
     * id is skipped, leaving whatever the object already holds, but the class id is always parsed,
     * so a null or non-numeric class id makes Integer.parseInt throw NumberFormatException.
     */
    public Call<BaseResponse<ResponseBody>> submitExam(SubmitExam submitExam) {
        String studentId = SessionRepository.INSTANCE.getStudentId();
        String classId = SessionRepository.INSTANCE.getLoginDetails().getClassId();
        if (studentId != null) {
            submitExam.setStudentId(Integer.parseInt(studentId));
        }
        submitExam.setClassId(Integer.parseInt(classId));
        return ApiClient.getApi().submitAnswer(submitExam);
    }

    public Call<ResultResponse> getResultList() {
        String studentId = SessionRepository.INSTANCE.getStudentId();
        return ApiClient.getApi().getResultList(studentId);
    }

}

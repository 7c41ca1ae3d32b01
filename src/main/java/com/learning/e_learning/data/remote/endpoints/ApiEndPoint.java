/*
 * Retrofit service interface that declares the app's HTTP endpoints. Retrofit generates the
 * implementation, resolves each relative path against its base URL and converts bodies with its
 * configured converter. Each method returns an unstarted Call that runs only when it is executed
 * or enqueued. Path placeholders are filled from @Path arguments, paginated lists take the page
 * number as a path segment, and uploads send multipart parts.
 */
package com.learning.e_learning.data.remote.endpoints;

import com.google.gson.JsonObject;
import com.learning.e_learning.data.model.AttendanceData;
import com.learning.e_learning.data.model.BaseResponse;
import com.learning.e_learning.data.model.BaseResponsePagination;
import com.learning.e_learning.data.model.ChapterResponse;
import com.learning.e_learning.data.model.DrawingPadResponse;
import com.learning.e_learning.data.model.FolderResponse;
import com.learning.e_learning.data.model.LoginDetails;
import com.learning.e_learning.data.model.QuestionPagination;
import com.learning.e_learning.data.model.QuestionResponse;
import com.learning.e_learning.data.model.QuizTypeResponse;
import com.learning.e_learning.data.model.ResultResponse;
import com.learning.e_learning.data.model.SubjectResponse;
import com.learning.e_learning.data.model.SubmitExam;
import com.learning.e_learning.data.model.UpdateCheckResponse;
import com.learning.e_learning.data.model.WorkSheetResponse;
import com.learning.e_learning.ui.login.LogInRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

public interface ApiEndPoint {

    /**
     * The converter serializes the LogInRequest as the request body; login and forgotPassword both
     * return LoginDetails.
     */
    @POST("auth/login")
    Call<LoginDetails> login(@Body LogInRequest user);

    /**
     * Returning ResponseBody leaves the reply unconverted, and the caller reads or closes it.
     */
    @POST("auth/logout")
    Call<ResponseBody> logout(@Body JsonObject jsonParams);

    @POST("auth/getAttendanceData")
    Call<BaseResponse<AttendanceData>> getAttendanceData(@Body JsonObject jsonParams);

    @POST("auth/updateAttendance")
    Call<ResponseBody> updateAttendance(@Body JsonObject jsonParams);

    @POST("auth/forget_password_student")
    Call<LoginDetails> forgotPassword(@Body LogInRequest passParams);

    @GET("auth/get_subject_details/{studentId}")
    Call<BaseResponse<List<SubjectResponse>>> getSubjectList(@Path("studentId") String studentId);

    /**
     * Both ids are path segments, subject first and student second; for example, subjectId 3 and
     * studentId "12" give auth/get_chapter_by_subject/3/12.
     */
    @GET("auth/get_chapter_by_subject/{subjectId}/{studentId}")
    Call<BaseResponse<List<ChapterResponse>>> getChapters(@Path("subjectId") int subjectId,
                                                          @Path("studentId") String studentId);

    @Multipart
    @POST("auth/update_student_image/{studentId}")
    Call<LoginDetails> updateProfile(@Path("studentId") String studentId,
                                     @Part MultipartBody.Part image);

    /**
     * The page number is the last path segment; for example, class "5" and page 2 request
     * auth/class/5/resource/exam_resource/2.
     */
    @GET("auth/class/{classId}/resource/exam_resource/{pageNo}")
    Call<BaseResponsePagination<List<WorkSheetResponse>>> getWorkSheetList(@Path("classId") String classId,
                                                                          @Path("pageNo") int pageNo);

    @GET("auth/class_chapter/{classId}/{chapterId}/resource/practice_resource/{pageNo}")
    Call<BaseResponsePagination<List<WorkSheetResponse>>> getWorkSheetForChapterList(@Path("classId") String classId,
                                                                           @Path("chapterId") String chapterId,
                                                                           @Path("pageNo") int pageNo);
    /**
     * type is a free string inserted as a path segment, and Retrofit URL-encodes it.
     */
    @GET("auth/get_folder_by_class/{classId}/{type}/{pageNo}")
    Call<BaseResponsePagination<List<FolderResponse>>> getFolderList(@Path("classId") String classId,
                                                                            @Path("type") String type,
                                                                            @Path("pageNo") int pageNo);
    
    
    /**
     * The trailing 0 is fixed in the path, and only the folder id varies.
     */
    @GET("auth/v1/get_drawingpad_by_class/{folderId}/0")
    Call<BaseResponse<ArrayList<DrawingPadResponse>>> getDrawingPadList(@Path("folderId") String folderId);

    /**
     * The Retrofit converter turns the named int parts into request bodies, while the file part
     * supplies its own name.
     */
    @Multipart
    @POST("auth/save_drawingpad_student")
    Call<BaseResponse<ResponseBody>> saveDrawingPad(@Part("student_id") int studentId,
                                                    @Part("drawingpad_id") int drawingPadId,
                                                    @Part MultipartBody.Part parts);
    /**
     * Deletion is requested with a GET, so the drawing pad id travels only in the path.
     */
    @GET("auth/delete_drawingpad_student/{drawingpad_id}")
    Call<BaseResponse<ResponseBody>> deleteDrawingPad(@Path("drawingpad_id") int drawingPadId);

    @POST("auth/get_drawingpad_by_student")
    Call<BaseResponse<ArrayList<DrawingPadResponse>>> getSubmittedDrawingPadList(@Body JsonObject jsonParams);

    /**
     * Uses the same answer_upload path as uploadAnswerFile, but sends a JSON object body instead
     * of multipart parts.
     */
    @POST("auth/answer_upload")
    Call<BaseResponse> deleteAnswerFile(@Body JsonObject jsonParams);


    @GET("auth/{stu_id}/quiz_result")
    Call<ResultResponse> getResultList(@Path("stu_id") String studentId);

    /**
     * encoded = true inserts the values as given without URL-encoding, so a "/" in classId would
     * add a path segment; callers must pass strings that are already safe for a path.
     */
    @GET("auth/class/{class_id}/{stu_id}/quiz/{quiz_type}")
    Call<QuizTypeResponse> quizType(@Path(value = "class_id", encoded = true) String classId,
                                    @Path(value = "stu_id", encoded = true) String studentId,
                                    @Path(value = "quiz_type", encoded = true) String quiz_type);

    @GET("auth/{quiz_id}/quiz_quest_ans")
    Call<QuestionResponse> examQuestions(@Path(value = "quiz_id", encoded = true) int quizId);

    @Multipart
    @POST("auth/answer_upload")
    Call<BaseResponse> uploadAnswerFile(@Part MultipartBody.Part file,
                                              @Part("user_id") int userId,
                                              @Part("question_id") int questionId);

    @GET("auth/force_update")
    Call<UpdateCheckResponse> versionCheck();

    @GET("auth/class_chapter/{class_id}/{chapter_id}/quiz_quest_ans/{quiz_type}")
    Call<QuestionResponse> practiceQuestions(@Path(value = "class_id", encoded = true) String class_id,
                                             @Path(value = "chapter_id", encoded = true) int chapterId,
                                             @Path(value = "quiz_type", encoded = true) String quiz_type);
    /**
     * The SubmitExam object is the whole request body, posted to submit_exam_quiz directly under
     * the base URL.
     */
    @POST("submit_exam_quiz")
    Call<BaseResponse<ResponseBody>> submitAnswer(@Body SubmitExam submitExam);

    /**
     * All four values are ints placed in the path in the order school, subject, user, page.
     */
    @GET("auth/get_question_list/{school_id}/{subject_id}/{user_id}/{page}")
    Call<BaseResponsePagination<List<QuestionPagination>>> getQuestionsList(@Path("school_id") int school_id,
                                                                            @Path("subject_id") int subject_id,
                                                                            @Path("user_id") int user_id,
                                                                            @Path("page") int page);

}

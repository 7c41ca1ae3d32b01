package com.learning.e_learning.ui.q_and_a

import com.bridenix.lighthouse.ui.base.LazyLoaderViewModel
import com.learning.e_learning.data.model.BaseResponsePagination
import com.learning.e_learning.data.model.QuestionPagination
import com.learning.e_learning.data.repositories.QuestionAndAnswersRepository
import retrofit2.Call

class QuestionsAndAnswersViewModel : LazyLoaderViewModel<QuestionPagination, BaseResponsePagination<List<QuestionPagination>>>() {
    companion object {
        const val BATCH_SIZE_PER_SERVER_CALL = 10L
    }
    /**current page number retrieving from server*/
    private var currentPage = 0
    /**max pages to retrieve from server*/
    private var maxPage = 0
    private var schoolId = 0
    private var subjectId = 0
    /**number of records to be retrieved per page (page size)*/
    private var resultPerPage = 1
    /**total number of records to be retrieved*/
    private var totalRecord = 1

    override fun extractResult(response: BaseResponsePagination<List<QuestionPagination>>?): List<QuestionPagination> =
        response!!
            .let { res ->
                maxPage = res.resource.number_of_page
                resultPerPage = res.resource.results_per_page
                totalRecord = res.resource.total_records
                res.resource.resource_pagination
            }

    /**
     * The request is keyed only by currentPage, schoolId and subjectId, so offsetSizeForFetching
     * must set currentPage first.
     */
    override fun fetchData(searchQuery: String?, batchSize: Long, offset: Long): Call<BaseResponsePagination<List<QuestionPagination>>> = QuestionAndAnswersRepository.getInstance()
        .getQuestionsList(currentPage, schoolId, subjectId)

    /**
     * this method can be used to define and manage the desired batching patterns.
     * you can use this to maintain the current page number and calculate the next offset of server call for data retrieval
     *
     * @param existingDataList : the current list data
     *
     * @return a Long indicating where to start fetching the data from in the next server call
     */
    override fun offsetSizeForFetching(existingDataList: List<QuestionPagination>?): Long {
        var dataLoaded = 0L
        existingDataList?.let { list ->
            if (list.isNotEmpty()) {
                dataLoaded += list.size
            }
        }
        // Page is records loaded divided by the smaller of total and page size, plus one: 20
        // loaded, page size 10, total 35 gives page 3; an empty list gives page 1, also after a
        // response with total 0.
        currentPage =
            dataLoaded.toInt() / (if (totalRecord > resultPerPage) resultPerPage else totalRecord).coerceAtLeast(1) + 1
        // One-based position of the next record: 20 loaded gives 21.
        return dataLoaded + 1
    }

    override fun receivedAllData(receivedData: List<QuestionPagination>?): Boolean {
        // Compares the page computed for the next request, not the size of receivedData.
        return maxPage == currentPage
    }

    /**
     * Both ids default to 0 until set here.
     */
    fun setRequestData(subId: Int, schoolID: Int) {
        subjectId = subId
        schoolId = schoolID
    }

    override fun batchSizeForEachIteration(): Long {
        return BATCH_SIZE_PER_SERVER_CALL
    }
}

package com.learning.e_learning.ui.worksheets.viewmodels

import com.bridenix.lighthouse.ui.base.LazyLoaderViewModel
import com.learning.e_learning.data.model.BaseResponsePagination
import com.learning.e_learning.data.model.WorkSheetResponse
import com.learning.e_learning.data.repositories.SessionRepository
import com.learning.e_learning.data.repositories.WorkSheetsRepository
import retrofit2.Call

class WorkSheetsViewModel : LazyLoaderViewModel<WorkSheetResponse, BaseResponsePagination<List<WorkSheetResponse>>>() {
    companion object {
        const val BATCH_SIZE_PER_SERVER_CALL = 10L
    }

    /**max pages to retrieve from server*/
    private var maxPage = 0
    /**current page number retrieving from server*/
    private var currentPage = 1
    /**number of records to be retrieved per page (page size)*/
    private var resultPerPage = 1
    /**
     * -1 means no chapter: requests the class-wide worksheet list instead.
     */
    var chapterId = -1

    override fun extractResult(response: BaseResponsePagination<List<WorkSheetResponse>>?): List<WorkSheetResponse>? =
        response!!.let { res ->
            maxPage = res.resource.number_of_page
            resultPerPage = res.resource.results_per_page
            res.resource.resource_pagination
        }

    override fun fetchData(searchQuery: String?, batchSize: Long, offset: Long): Call<BaseResponsePagination<List<
            WorkSheetResponse>>> =

        if(chapterId!=-1){
            WorkSheetsRepository.getInstance().getWorkSheetChapterList(SessionRepository.getLoginDetails()!!.classId,chapterId.toString(),currentPage)
        }else{
            WorkSheetsRepository.getInstance().getWorkSheetList(SessionRepository.getLoginDetails()!!.classId,currentPage)
        }


    /**
     * this method can be used to define and manage the desired batching patterns.
     * you can use this to maintain the current page number and calculate the next offset of server call for data retrieval
     *
     * @param existingDataList : the current list data
     *
     * @return a Long indicating where to start fetching the data from in the next server call
     */
    override fun offsetSizeForFetching(existingDataList: List<WorkSheetResponse>?): Long {
        // Starts at 1, so the offset is one-based: 10 loaded gives 11.
        var dataLoaded = 1L
        existingDataList?.let { list ->
            if (list.isNotEmpty()) {
                dataLoaded += list.size
            }
        }
        // Integer division; resultPerPage starts at 1, so an empty list gives page 1 before any
        // response. A results_per_page of 0 throws ArithmeticException.
        currentPage = (dataLoaded.toInt() - 1)/resultPerPage + 1
        return dataLoaded
    }

    override fun receivedAllData(receivedData: List<WorkSheetResponse>?): Boolean {
        // True only when the computed page equals the server's page count.
        return maxPage == currentPage
    }

    override fun batchSizeForEachIteration(): Long {
        return BATCH_SIZE_PER_SERVER_CALL
    }
}

package com.learning.e_learning.ui.worksheets.viewmodels

import com.bridenix.lighthouse.ui.base.LazyLoaderViewModel
import com.learning.e_learning.data.model.BaseResponsePagination
import com.learning.e_learning.data.model.FolderResponse
import com.learning.e_learning.data.repositories.FolderRepository
import com.learning.e_learning.data.repositories.SessionRepository

class FolderViewModel : LazyLoaderViewModel<FolderResponse, BaseResponsePagination<List<FolderResponse>>>() {
    companion object {
        const val BATCH_SIZE_PER_SERVER_CALL = 10L
    }

    /**current page number retrieving from server*/
    private var currentPage = 0
    /**max pages to retrieve from server*/
    private var maxPage = 0
    /**number of records to be retrieved per page (page size)*/
    private var resultPerPage = 1
    /**
     * Passed as the folder type filter on every request.
     */
    var type = ""

    override fun extractResult(response: BaseResponsePagination<List<FolderResponse>>?): List<FolderResponse>? {
        // response must be non-null; a null resource resets page counters and yields an empty
        // list.
        return if (response!!.resource != null) {
            response.let { res ->
                maxPage = res.resource.number_of_page
                resultPerPage = res.resource.results_per_page
                res.resource.resource_pagination
            }
        } else {
            maxPage = 0
            resultPerPage = 0
            arrayListOf()
        }


    }


    override fun fetchData(
        searchQuery: String?,
        batchSize: Long,
        offset: Long
    ) : retrofit2.Call<BaseResponsePagination<List<FolderResponse>>> =

          FolderRepository.getInstance().getFolderList(SessionRepository.getLoginDetails()!!.classId,type,currentPage-1)


    /**
     * this method can be used to define and manage the desired batching patterns.
     * you can use this to maintain the current page number and calculate the next offset of server call for data retrieval
     *
     * @param existingDataList : the current list data
     *
     * @return a Long indicating where to start fetching the data from in the next server call
     */
    override fun offsetSizeForFetching(existingDataList: List<FolderResponse>?): Long {
        // Starts at 1, so the returned offset is one-based: 10 loaded gives 11.
        var dataLoaded = 1L
        existingDataList?.let { list ->
            if (list.isNotEmpty()) {
                dataLoaded += list.size
            }
        }
        // Advances one page per call regardless of how many records arrived.
        currentPage++
        return dataLoaded
    }

    override fun receivedAllData(receivedData: List<FolderResponse>?): Boolean {
        return maxPage == currentPage
    }

    override fun batchSizeForEachIteration(): Long {
        return BATCH_SIZE_PER_SERVER_CALL
    }
}

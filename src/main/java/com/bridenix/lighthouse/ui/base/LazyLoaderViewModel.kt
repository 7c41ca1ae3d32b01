/*
 * Loads a list page by page from a server call that a subclass supplies, keeping the collected
 * items in dataList and the loading and error state in viewController. Every request goes through
 * hitServerForData. It cancels the pending timer and the call in flight, sets the pagination
 * status, and then sends the call from a timer thread. The shared searchDataCallback reads that
 * status to choose the error type and to replace or append results. It then sets the status to
 * REACHED_MAX or WAITING, which decides whether loadMoreData proceeds.
 */
package com.bridenix.lighthouse.ui.base

import android.util.Log
import androidx.collection.SparseArrayCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.learning.e_learning.data.remote.client.KidsAppApiCallBack
import com.learning.e_learning.data.remote.client.error.ApiError
import com.learning.e_learning.data.remote.client.error.ApiErrorType
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Response

abstract class LazyLoaderViewModel<T, R> : ViewModel() {

    /**
     * Holds the last enqueued call, which each new request and onCleared cancel.
     */
    private var serverCall: Call<R>? = null
    protected val searchQuery: MutableLiveData<String> = MutableLiveData()

    val dataList = MutableLiveData<List<T>>()
    val viewController = KAViewController()
    private val paginationLoaderStatus: MutableLiveData<String> = MutableLiveData()
    /**
     * True while WAITING or FETCHING and false once REACHED_MAX, so the loader row goes away after
     * the last page.
     */
    val showPaginationLoaderOnUi: LiveData<Boolean> = Transformations.map(paginationLoaderStatus) {
        Log.i("FindConsultantViewModel", "state changed to: $it")
        it != PaginationLoaderStatus.REACHED_MAX
    }

    init {
        paginationLoaderStatus.value = PaginationLoaderStatus.WAITING
    }

    private val searchDataCallback = object : KidsAppApiCallBack<R>() {
        override fun requireAuthSafety(): Boolean = true

        override fun provideDefaultErrorType(): Int {
            // ONE_TIME while a further page is being fetched, ON_SCREEN for any other request.
            return when (paginationLoaderStatus.value) {
                PaginationLoaderStatus.FETCHING -> ApiErrorType.ONE_TIME
                else -> ApiErrorType.ON_SCREEN
            }
        }

        override fun onSuccess(call: Call<R>, response: Response<R>) {
            viewController.loadingStatus.value = false

            if ((paginationLoaderStatus.value == PaginationLoaderStatus.FETCHING).not() && (paginationLoaderStatus.value == PaginationLoaderStatus.WAITING).not()) {
                //applying new dataset
                paginationLoaderStatus.value = PaginationLoaderStatus.WAITING
                dataList.postValue(extractResult(response.body()))
            } else {
                // With a batch size of 20, a response of 7 items sets REACHED_MAX and stops
                // loadMoreData, while 20 items sets WAITING so another page can load.
                paginationLoaderStatus.value = if (receivedAllData(extractResult(response.body())))
                    PaginationLoaderStatus.REACHED_MAX else PaginationLoaderStatus.WAITING

                // Appends to the current list. A null result adds nothing, and if the list has no
                // value the result alone is posted.
                dataList.postValue(dataList.value?.plus(extractResult(response.body())
                        ?: listOf()) ?: extractResult(response.body()))
            }
        }

        override fun onFailure(error: ApiError) {
            // Goes back to WAITING even after a failed page, so loadMoreData can retry.
            paginationLoaderStatus.value = PaginationLoaderStatus.WAITING
            viewController.loadingStatus.value = false
            viewController.apiError.callEvent(error)
        }

        override fun provideCustomErrors(): SparseArrayCompat<ApiError>? = null

    }


    val isSearchTaskRunning: Boolean
        get() = viewController.loadingStatus.value ?: false
    private var delayedSearchTimer: Timer? = null
    open fun searchData(query: String) {
        searchQuery.value = query
        // The 200 ms delay lets a newer searchData call cancel this timer first, so fast typing
        // sends only the last query.
        hitServerForData(loadFreshBatch = true, delayCallBy = 200)
    }

    fun loadMoreData() {
        // Calls made while a page is FETCHING or after REACHED_MAX do nothing.
        if (paginationLoaderStatus.value == PaginationLoaderStatus.WAITING) {
            hitServerForData(loadFreshBatch = false, delayCallBy = 0)
        }
    }

    fun loadData() {
        hitServerForData(loadFreshBatch = true, delayCallBy = 0)
    }

    /**
     * Uses the same ViewModel lock as the timer task, so replacing delayedSearchTimer never
     * interleaves with the task's check of it. It sets LiveData values, so it must run on the main
     * thread.
     */
    @Synchronized
    private fun hitServerForData(loadFreshBatch: Boolean, delayCallBy: Long) {
        delayedSearchTimer?.cancel()
        serverCall?.cancel()
        viewController.loadingStatus.value = true

        if (loadFreshBatch) {
            // Clearing the list makes the default offset 0, so a fresh batch starts from the first
            // item.
            dataList.value = listOf()
            paginationLoaderStatus.value = PaginationLoaderStatus.WAITING
        } else {
            // With nothing loaded yet the status stays WAITING, so a failure is reported ON_SCREEN
            // rather than ONE_TIME.
            if (dataList.value.isNullOrEmpty()) {
                paginationLoaderStatus.value = PaginationLoaderStatus.WAITING
            } else {
                paginationLoaderStatus.value = PaginationLoaderStatus.FETCHING
            }
        }

        delayedSearchTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    synchronized(this@LazyLoaderViewModel) {
                        // A newer request has replaced this timer, so its call is not sent.
                        if (delayedSearchTimer !== this@apply) return
                        // The query, batch size and offset are read when the timer fires, not when
                        // the request was made.
                        this@LazyLoaderViewModel.serverCall = fetchData(searchQuery.value, batchSizeForEachIteration(),
                                offsetSizeForFetching(dataList.value))

                        this@LazyLoaderViewModel.serverCall?.enqueue(searchDataCallback)
                    }
                }
            }, delayCallBy)
        }
    }


    override fun onCleared() {
        delayedSearchTimer?.cancel()
        serverCall?.cancel()
    }

    abstract fun fetchData(searchQuery: String?, batchSize: Long, offset: Long): Call<R>?

    abstract fun extractResult(response: R?): List<T>?

    open fun offsetSizeForFetching(existingDataList: List<T>?): Long = existingDataList?.size?.toLong()
            ?: 0

    abstract fun batchSizeForEachIteration(): Long


    /**
     * By default paging ends when a response is shorter than a batch, and a null list never counts
     * as the last batch.
     */
    open fun receivedAllData(receivedData: List<T>?): Boolean =
            receivedData?.size.receivedLastBatchOfClients(batchSizeForEachIteration())

    fun getSearchKey(): String = searchQuery.value ?: ""

}

/**
 * A null size gives false; otherwise the result is size < batchSize, for example 19 < 20 is true.
 */
fun Int?.receivedLastBatchOfClients(batchSize: Long): Boolean = if (this == null) false else this < batchSize

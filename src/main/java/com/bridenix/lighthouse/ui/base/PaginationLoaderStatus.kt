/*
 * Names the three string states of LazyLoaderViewModel's pagination status.
 */
package com.bridenix.lighthouse.ui.base

interface PaginationLoaderStatus {
    companion object {
        const val WAITING = "waiting"
        const val REACHED_MAX = "reached-max"
        const val FETCHING = "fetching"
    }
}

package com.braravel.driver.ipstack

import android.app.Activity

/**
 * One opened page in the registry's history: the class name of the hosting activity and of the
 * page. A host binds the record to its page through tag when the page starts.
 */
class HistoryRecord(val activityName: String, val className: String?) {

    /** The hosting activity, as given by ownerOf. */
    var owner: Int = 0

    /** Fragment tag of the page this record stands for; null until a host starts the page. */
    var tag: String? = null

    companion object {
        /** Identifies an activity without holding a reference to it. */
        @JvmStatic
        fun ownerOf(activity: Activity): Int = System.identityHashCode(activity)
    }
}

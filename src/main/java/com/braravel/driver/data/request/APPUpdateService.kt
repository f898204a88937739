/*
 * Reports this app's versionName under the key "version". The name is read from the package
 * manager each time params() is called.
 */
package com.braravel.driver.data.request

import android.content.Context
import com.braravel.driver.data.response.APPUpdateResponse
import com.braravel.driver.req.base.BaseService

/**
 * Asks whether a newer app than this one is out.
 */
class APPUpdateService(private val context: Context?) :
    BaseService<APPUpdateResponse>(context, "/driver/app/update", APPUpdateResponse::class.java) {

    override fun params(): Map<String, String> {
        // A null context, or any exception from the package lookup, falls back to an empty version
        // string instead of failing.
        val version = try {
            context?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }
        } catch (e: Exception) {
            null
        }
        return mapOf("version" to (version ?: ""))
    }
}

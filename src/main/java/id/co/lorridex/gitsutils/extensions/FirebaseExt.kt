package id.co.lorridex.gitsutils.extensions

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Logs [eventName]; a non-empty [contentId] / [contentType] goes in as item id / content type. */
fun FirebaseAnalytics.postEventBundle(context: Context, eventName: String, contentId: String = "", contentType: String = "") {
    val bundle = Bundle()
    // Empty strings are left out rather than logged as empty parameters.
    if (contentId.isNotEmpty()) bundle.putString(FirebaseAnalytics.Param.ITEM_ID, contentId)
    if (contentType.isNotEmpty()) bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
    logEvent(eventName, bundle)
}

/** Logs [eventName] with the parameters [params] puts in the bundle. */
fun FirebaseAnalytics.postEventBundleLatest(context: Context, eventName: String, params: Bundle.() -> Unit) {
    // params runs with the new Bundle as its receiver, for example { putString(key, value) }.
    logEvent(eventName, Bundle().apply(params))
}

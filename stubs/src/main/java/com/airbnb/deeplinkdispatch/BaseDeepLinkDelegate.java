// Stand-in for DeepLinkDispatch 5's runtime class com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate
// (com.airbnb:deeplinkdispatch 5.x is not served; its deeplinkdispatch-base 5.1.0, with the registries' match
// index, is the real one). Only what the app calls: the constructors and dispatchFrom(Activity), which starts the
// class a registry matches for the intent's URI as the library does for DeepLinkEntry.Type.CLASS.
package com.airbnb.deeplinkdispatch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseDeepLinkDelegate {
    private final List<? extends BaseRegistry> registries;
    private final Map<String, String> configurablePathSegmentReplacements;

    public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries) {
        this(registries, Collections.<String, String>emptyMap());
    }

    public BaseDeepLinkDelegate(List<? extends BaseRegistry> registries, Map<String, String> configurablePathSegmentReplacements) {
        this.registries = registries;
        this.configurablePathSegmentReplacements = configurablePathSegmentReplacements;
    }

    /** Starts the activity the intent's URI is registered for, with its path and query parameters as extras. */
    public void dispatchFrom(Activity activity) {
        Intent sourceIntent = activity.getIntent();
        Uri uri = sourceIntent.getData();
        if (uri == null) return;
        DeepLinkUri deepLinkUri = DeepLinkUri.parse(uri.toString());
        if (deepLinkUri == null) return;
        DeepLinkEntry entry = null;
        for (BaseRegistry registry : registries) {
            entry = registry.idxMatch(deepLinkUri, configurablePathSegmentReplacements);
            if (entry != null) break;
        }
        // An intent with no URI, or a URI with no match, just returns here; DeepLinkDispatch
        // reports a failed DeepLinkResult instead.
        if (entry == null) return;

        Map<String, String> parameters = new HashMap<>(entry.getParameters(deepLinkUri));
        for (String name : deepLinkUri.queryParameterNames()) {
            for (String value : deepLinkUri.queryParameterValues(name)) {
                parameters.put(name, value);
            }
        }
        Bundle extras = sourceIntent.getExtras() != null ? new Bundle(sourceIntent.getExtras()) : new Bundle();
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            extras.putString(parameter.getKey(), parameter.getValue());
        }
        extras.putBoolean(DeepLink.IS_DEEP_LINK, true);
        extras.putString(DeepLink.URI, uri.toString());

        Intent intent = new Intent(activity, entry.getActivityClass());
        intent.setAction(sourceIntent.getAction());
        intent.setData(uri);
        intent.putExtras(extras);
        if (activity.getCallingActivity() != null) intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
    }
}

package com.obtaren;

import java.util.Map;

/**
 * A page (activity) whose views are tracked: each time it comes to the front a "$pageview" event
 * goes out with its properties and its URL.
 */
public interface ANSAutoPageTracker {

    /** Properties added to the page's "$pageview" event. */
    Map<String, Object> registerPageProperties();

    /** The page's "$url"; null for the activity's class name. */
    String registerPageUrl();
}

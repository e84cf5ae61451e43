/*
 * Loads the headlines for one navigation category on a background thread through the support
 * AsyncTaskLoader. loadInBackground calls fetchData, which asks ServerApi for either jobs or
 * articles. The list comes back through deliverResult into publishResult, which caches it in
 * results and passes it on while the loader is started. onStartLoading re-delivers the cached list
 * and forces a new load when there is none or the content has changed. onReset stops the loader
 * and drops the cache. The class extends AsyncTaskLoader without a type argument, so the
 * Object-typed overrides cast to List.
 */
package com.renlelix.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.util.List;

import ke.co.capitalfm.Headline;
import ke.co.capitalfm.NavItem;
import ke.co.capitalfm.ServerApi;

/**
 * A custom Loader that fetches the headlines of a category from the server.
 */
public class CategoryLoader extends AsyncTaskLoader  {
    /**
     * Holds the last delivered list so that a restart can re-deliver it without fetching again. It
     * is null before the first load and after a reset.
     */
    private List<Headline> results;
    private NavItem category;
    /**
     * Read only for the jobs category. It stays null when the two-argument constructor is used and
     * is passed to fetchJobs as it is.
     */
    private String query;
    public CategoryLoader(Context context, NavItem category) {
        super(context);
        this.category = category;
    }
    public CategoryLoader(Context context, NavItem category, String query) {
        super(context);
        this.category = category;
        this.query = query;
    }

    /**
     * This is where the bulk of our work is done.  This function is
     * called in a background thread and should generate a new set of
     * data to be published by the loader.
     */
    public List<Headline> fetchData() {
        // The jobs category id routes to fetchJobs with the query; every other category fetches
        // its articles.
        return category.getId() == NavItem.JOBS_CATEGORY_ID ?
                ServerApi.fetchJobs(query) : ServerApi.fetchArticles(category);
    }

    /* Runs on the UI thread */
    public void publishResult(List<Headline> results) {
        // The early return happens only for a non-null list, so a null result that arrives after a
        // reset falls through and is stored.
        if (isReset()) {
            // An async query came in while the loader is stopped
            if (results != null) {
                releaseResult(results);
                return;
            }
        }
        List<Headline> oldResults = this.results;
        this.results = results;

        if (isStarted()) {
            // This calls the base deliverResult; calling this class's override here would loop
            // straight back into publishResult.
            super.deliverResult(results);
        }

        // Invalidate the old data as we don't need it any more.
        if (oldResults != null && oldResults != results) {
            releaseResult(oldResults);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override protected void onStartLoading() {
        if (results != null) {
            // If we currently have a result available, deliver it immediately.
            publishResult(results);
        }

        // takeContentChanged clears the changed flag as it reads it, so each change forces at most
        // one load.
        if (takeContentChanged()) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            forceLoad();
        } else if (results == null) {
            // If the current data is null... then we should make it
            // non-null! :)
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override public void onCanceled(Object headlines) {
        // The cast is needed because the base class is used without a type argument.
        handleCanceled((List) headlines);
    }

    public void handleCanceled(List<Headline> headlines) {
        super.onCanceled(headlines);

        // At this point we can release the resources associated with 'headlines'
        // if needed.
        releaseResult(headlines);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override protected void onReset() {
        // Ensure the loader is stopped
        onStopLoading();

        // At this point we can release the resources associated with 'results'
        // if needed.
        if (results != null) {
            releaseResult(results);
            results = null;
        }
    }

    /**
     * Helper function to take care of releasing resources associated
     * with an actively loaded data set.
     */
    private void releaseResult(List<Headline> headlines) {
        // For a simple List<> there is nothing to do.  For something
        // like a Cursor, we would close it here.
    }

    /**
     * Performs the work we do on a background thread.
     */
    @Override public Object loadInBackground() {
        // Runs on the worker thread. The list it returns reaches publishResult through
        // deliverResult on the UI thread.
        return fetchData();
    }

    /**
     * Called when there is new data to deliver to the client; the data
     * is handed to publishResult.
     */
    @Override public void deliverResult(Object headlines) {
        publishResult((List) headlines);
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void forceLoad() {
        super.forceLoad();
    }
}

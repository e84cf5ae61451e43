/*
 * Loads the comments for one article and user on a background thread and hands them to the
 * LoaderManager through the AsyncTaskLoader lifecycle. loadInBackground calls fetchData, and the
 * returned list comes back on the UI thread through deliverResult into publishResult, which
 * caches, delivers or releases it. The cached list lets onStartLoading deliver again at once. It
 * loads again only when nothing is cached or a content change is pending. onReset cancels the work
 * and clears the cache.
 */
package com.renlelix.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.renlelix.crypto.AesCipher;

import java.util.List;

import ke.co.capitalfm.ServerApi;
import ke.co.capitalfm.comments.Comment;

/**
 * A custom Loader that fetches comments from the server.
 */
public class CommentListLoader extends AsyncTaskLoader  {
    /**
     * These query inputs are fixed at construction and passed unchanged to ServerApi.fetchComments
     * on every load.
     */
    private String articleLink;
    private String username;
    /**
     * Holds the last published list. It is null before the first load and again after onReset, and
     * that null is what makes onStartLoading force a load.
     */
    private List<Comment> results;
    public CommentListLoader(Context context, String username, String articleLink) {
        super(context);
        this.articleLink = articleLink;
        this.username = username;
    }

    /**
     * This is where the bulk of our work is done.  This function is
     * called in a background thread and should generate a new set of
     * data to be published by the loader.
     */
    public List<Comment> fetchData() {
        // A new cipher is made for every fetch.
        AesCipher cipher = new AesCipher();
        Log.i("ADP_AppListLoader", "+++ loadInBackground() called! +++");
        return ServerApi.fetchComments(cipher, username,  articleLink);
    }

    /* Runs on the UI thread */
    public void publishResult(List<Comment> results) {
        // After a reset, a non-null list is released and dropped without being cached or
        // delivered.
        if (isReset()) {
            Log.w("ADP_AppListLoader", "+++ Warning! An async query came in while the Loader was reset! +++");
            // An async query came in while the loader is stopped
            if (results != null) {
                releaseResult(results);
                return;
            }
        }
        List<Comment> oldResults = this.results;
        this.results = results;

        // A stopped loader keeps the new list cached but delivers nothing, and onStartLoading
        // delivers it once the loader starts again.
        if (isStarted()) {
            Log.i("ADP_AppListLoader", "+++ Delivering results to the LoaderManager for the ListFragment to display! +++");
            // super is needed here because this class's deliverResult calls publishResult, so
            // calling it without super would recurse.
            super.deliverResult(results);
        }

        // Invalidate the old data as we don't need it any more.
        if (oldResults != null && oldResults != results) {
            // Runs only when the previous list is a different object. When onStartLoading delivers
            // the cache again, old and new are the same object and nothing is released.
            Log.i("ADP_AppListLoader", "+++ Releasing any old data associated with this Loader. +++");
            releaseResult(oldResults);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override protected void onStartLoading() {
        Log.i("ADP_AppListLoader", "+++ onStartLoading() called! +++");

        if (results != null) {
            // If we currently have a result available, deliver it immediately.
            Log.i("ADP_AppListLoader", "+++ Delivering previously loaded data to the client...");
            publishResult(results);
        }

        // takeContentChanged also clears the flag, so one change causes one reload.
        if (takeContentChanged()) {
            // If the data has changed since the last time it was loaded
            // or is not currently available, start a load.
            Log.i("ADP_AppListLoader", "+++ A content change has been detected... so force load! +++");
            forceLoad();
        } else if (results == null) {
            // If the current data is null... then we should make it
            // non-null! :)
            Log.i("ADP_AppListLoader", "+++ The current data is data is null... so force load! +++");
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override protected void onStopLoading() {
        Log.i("ADP_AppListLoader", "+++ onStopLoading() called! +++");
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override public void onCanceled(Object comments) {
        // The framework passes a cancelled load's result untyped. It is cast and released, since
        // it will never be delivered.
        handleCanceled((List) comments);
    }

    public void handleCanceled(List<Comment> comments) {
        Log.i("ADP_AppListLoader", "+++ onCanceled() called! +++");
        super.onCanceled(comments);

        // At this point we can release the resources associated with 'comments'
        // if needed.
        releaseResult(comments);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override protected void onReset() {
        Log.i("ADP_AppListLoader", "+++ onReset() called! +++");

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
    private void releaseResult(List<Comment> comments) {
        // For a simple List<> there is nothing to do.  For something
        // like a Cursor, we would close it here.
    }

    /**
     * Performs the work we do on a background thread.
     */
    @Override public Object loadInBackground() {
        // The return value reaches deliverResult, or onCanceled if the load was cancelled in the
        // meantime.
        return fetchData();
    }

    /**
     * Called when there is new data to deliver to the client; the data
     * is handed to publishResult.
     */
    @Override public void deliverResult(Object comments) {
        publishResult((List) comments);
    }

    @Override
    public void forceLoad() {
        Log.i("ADP_AppListLoader", "+++ forceLoad() called! +++");
        super.forceLoad();
    }
}

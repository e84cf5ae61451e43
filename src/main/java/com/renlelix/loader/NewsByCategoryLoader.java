/*
 * Reads up to 26 active headlines of one category from the NewsProvider content provider and maps
 * each row to a Headline. While reading, it records the newest event time on the category. It then
 * deletes that category's rows older than the oldest row it read, which trims the stored table
 * down to the window just loaded. loadInBackground calls fetchData, which calls loadNews. Results
 * pass through deliverResult into publishResult, which caches them in results, and the start,
 * stop, cancel and reset handling is the same as in the other loaders.
 */
package com.renlelix.loader;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.renlelix.provider.NewsProvider;

import java.util.ArrayList;
import java.util.List;

import ke.co.capitalfm.Headline;
import ke.co.capitalfm.NavItem;

/**
 * A custom Loader that loads the stored headlines of one category.
 */
public class NewsByCategoryLoader extends AsyncTaskLoader  {
    private List<Headline> results;
    private NavItem category;
    public NewsByCategoryLoader(Context context, NavItem category) {
        super(context);
        this.category = category;
    }

    /**
     * This is where the bulk of our work is done.  This function is
     * called in a background thread and should generate a new set of
     * data to be published by the loader.
     */
    public List<Headline> fetchData() {
        return loadNews();
    }

    private List<Headline> loadNews() {
        List<Headline> headlines = new ArrayList<Headline>();
        Cursor c = null;
        try {

            // The category id is numeric and is concatenated into the selection; status=1 keeps
            // only active rows.
            String strCat =  "status=1 and categoryID=" +  category.getId();

            // The sort string carries a LIMIT clause as well as the descending order on the first
            // column, capping the rows at 26.
            c = getContext().getContentResolver().query(NewsProvider.CONTENT_URI, null, strCat, null,
                    "1 DESC LIMIT 26");
            // An empty cursor skips both the time update and the delete and returns an empty list.
            // A null cursor throws here, and the catch turns that into an empty list as well.
            if (c.moveToFirst()) {

                // The newest time starts from the category's saved time, so it never moves
                // backwards. The oldest time is seeded from the first row.
                long dbLatestTime = category.getTime(), dbOldestTime = Long.parseLong(c.getString(1).trim());
                do {

                    // The value is discarded; a missing _id column throws here, ending the loop.
                    // Rows already read are still returned, but the time update and the delete are
                    // skipped.
                    c.getLong(c.getColumnIndexOrThrow("_id"));
                    // The columns are read by fixed position (1 event time, 2 category id, 3
                    // title, 4 summary, 5 date, 6 description, 7 link, 8 source, 9 image, 10
                    // category name). A null or non-numeric value throws and stops the loop the
                    // same way.
                    Long eventTime = Long.parseLong(c.getString(1).trim());
                    int categoryId =  Integer.parseInt(c.getString(2).trim());
                    String categoryName = c.getString(10).trim();
                    String title = c.getString(3).trim();
                    String summary = c.getString(4).trim();
                    String description = c.getString(6).trim();
                    String date = c.getString(5).trim();
                    String imageName =  c.getString(9).trim();
                    String link = c.getString(7).trim();
                    String rssSource = c.getString(8).trim();

                    headlines.add(new Headline(eventTime, categoryId, categoryName, title, date, summary, description,
                            imageName, link, date, rssSource));
                    //update local dblatesttime if current eventtime is greater than it
                    dbLatestTime = eventTime > dbLatestTime ? eventTime : dbLatestTime;
                    // For example, with a saved time of 450 and rows at 500, 400 and 300, the
                    // newest becomes 500 and the oldest 300. The delete then removes rows with
                    // eventID below 300.
                    dbOldestTime = eventTime < dbOldestTime ? eventTime : dbOldestTime;

                } while (c.moveToNext());

                //code to save latest time in cat
                category.setTime(dbLatestTime);
                //delete msgs older that dbOldestTime from db
                deleteOlderThan(dbOldestTime);

            }
        }catch (Exception e) {
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (c != null)
                c.close();
        }


        // Never null; it is empty or partial when reading fails.
        return headlines;
    }

    /**
     * Returns true whenever the delete call completes without throwing, however many rows it
     * removed, and false on any exception.
     */
    private boolean deleteOlderThan(long time) {
        boolean status = false;
        try {
            String strCat =  "eventID<" + time +
                    " and categoryID="+ category.getId();
            getContext().getContentResolver().delete(NewsProvider.CONTENT_URI, strCat, null);
            status = true;
        } catch (Exception e) {
            status = false;
        }
        return status;
    }



    /* Runs on the UI thread */
    public void publishResult(List<Headline> results) {
        // A non-null list that arrives after a reset is released and not stored.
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
            // Uses the base deliverResult to avoid re-entering this class's override.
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

        // Reading the changed flag also clears it.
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
        // Runs on the worker thread, so the provider query and delete run off the UI thread.
        return fetchData();
    }

    /**
     * Called when there is new data to deliver to the client; the data
     * is handed to publishResult.
     */
    @Override public void deliverResult(Object headlines) {
        publishResult((List) headlines);
    }

    @Override
    public void forceLoad() {
        super.forceLoad();
    }
}

/*
 * A click anywhere on a slider page runs QuickEventsPersistTask, which saves the headline list and
 * then opens the full event. From Honeycomb on, the thread pool executor lets the task run
 * alongside other AsyncTasks instead of queuing on the default serial executor.
 */
package ke.co.capitalfm;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;

class ImageSliderClickListener implements View.OnClickListener {
	  final ImageSliderFragment fragment;

	  ImageSliderClickListener(ImageSliderFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	  public void onClick(View view)
	  {
	    QuickEventsPersistTask task = new QuickEventsPersistTask(this.fragment);
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Long[0]);
	    else
	      task.execute(new Long[0]);
	  }
	}

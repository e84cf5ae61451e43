/*
 * On a background thread, writes the current font scale and a Gson JSON copy of the slider's
 * headline list to preferences, committing both together. Back on the UI thread, it then tells the
 * fragment to open the full event.
 */
package ke.co.capitalfm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

class QuickEventsPersistTask extends AsyncTask<Long, Void, Boolean> {
	  final ImageSliderFragment fragment;

	  QuickEventsPersistTask(ImageSliderFragment fragment)
	  {
	    this.fragment = fragment;
	  }

	  protected Boolean doInBackground(Long... params)
	  {
	    return persistQuickEvents(params);
	  }

	  protected void onPostExecute(Boolean result)
	  {
	    openEvent(result);
	  }

	  protected Boolean persistQuickEvents(Long... params)
	  {
	    SharedPreferences.Editor editor = this.fragment.getActivity().getSharedPreferences("lukCapitalKNewsPrefs", Context.MODE_PRIVATE).edit();
	    editor.putFloat("TEXT_SIZE_MULTIPLIER", MyApplication.getFontScale());
	    Gson gson = new Gson();
	    ArrayList<Headline> list = new ArrayList<>(((MyApplication)this.fragment.getActivity().getApplication()).getFragments()
	        .get(this.fragment.fragmentPosition).getItems());
	    editor.putString("PS_QUICK_EVENTS_JSON", gson.toJson(list));
	    // commit writes synchronously, so both values are stored before openFullEvent runs in
	    // onPostExecute.
	    editor.commit();
	    Log.i(">>>>>>", ">>>>>>>>ARRAY>>>>persisted " + list);
	    return null;
	  }

	  protected void openEvent(Boolean result)
	  {
	    super.onPostExecute(result);
	    this.fragment.openFullEvent();
	  }
	}

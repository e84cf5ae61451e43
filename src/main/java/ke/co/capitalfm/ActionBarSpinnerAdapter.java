/*
 * Binds a list of strings to the action bar spinner. The closed spinner and each dropdown row use
 * different layouts, and a view passed back by Android is reused instead of inflated again. Both
 * paths end in finishView, which returns the view unchanged. Binding the closed view also stores
 * its TextView1 in the activity's jobsLabel and sets that label to "Jobs".
 */
package ke.co.capitalfm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

class ActionBarSpinnerAdapter extends ArrayAdapter<String> {
	  final MainActivity activity;

	  public ActionBarSpinnerAdapter(MainActivity activity, Context context, List list)
	  {
	      super(context, R.layout.spinner_actionbar_dest, list);
	    this.activity = activity;
	  }

	  public View getDropDownView(int position, View convertView, ViewGroup parent)
	  {
	    View view = convertView;
	    if (view == null)
	      view = View.inflate(getContext(), R.layout.actionbar_spinner_dropdown_dest, null);
	    TextView textView = (TextView)view.findViewById(android.R.id.text1);
	    textView.setText(getItem(position));
	    // Both branches set a color because a reused row may still carry the color of the item it
	    // showed before.
	    if (getItem(position).equals("Latest Jobs"))
	      textView.setTextColor(this.activity.getResources().getColor(R.color.spinner_view_all_text_color));
	    else
	      textView.setTextColor(this.activity.getResources().getColor(android.R.color.white));
	    return finishView(position, view);
	  }

	  public View getView(int position, View convertView, ViewGroup parent)
	  {
	    View view = convertView;
	    if (view == null)
	      view = View.inflate(getContext(), R.layout.spinner_actionbar_dest, null);
	    this.activity.jobsLabel = ((TextView)view.findViewById(R.id.TextView1));
	    this.activity.jobsLabel.setText("Jobs");
	    ((TextView)view.findViewById(android.R.id.text1)).setText(getItem(position));
	    return finishView(position, view);
	  }

	  private View finishView(int position, View view)
	  {
	    return view;
	  }
	}

/*
 * Holds the report activity given at construction and passes each click on to it; the clicked view
 * itself is not used.
 */
package ke.co.capitalfm;

import android.view.View;

/**
 * Forwards every click to ReportNewsActivity.validateInput.
 */
class ReportClickListener implements View.OnClickListener {
	  final ReportNewsActivity activity;

	  ReportClickListener(ReportNewsActivity activity)
	  {
	    this.activity = activity;
	  }

	  public void onClick(View view)
	  {
	    this.activity.validateInput();
	  }
	}

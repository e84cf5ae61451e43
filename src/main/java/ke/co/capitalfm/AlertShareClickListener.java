package ke.co.capitalfm;

import android.view.View;

/**
 * On click, hands its alert to the owning adapter's shareAlert.
 */
class AlertShareClickListener implements View.OnClickListener {
	private final AlertEvent handler;
	final AlertAdapter owner;
	
	AlertShareClickListener(AlertAdapter owner,AlertEvent handler){
		this.owner=owner;
		this.handler=handler;
	}

	@Override
	public void onClick(View v) {
		owner.shareAlert(handler);

	}

}

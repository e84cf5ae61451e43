/*
 * One listener is made per alert row and keeps its alert and adapter fixed, so each share control
 * shares only the alert it was made for.
 */
package ke.co.capitalfm;

import android.view.View;

/**
 * On click, hands its alert to the owning adapter's shareAlert.
 */
class AlertShareClickListener implements View.OnClickListener {
	private final AlertEvent alert;
	final AlertAdapter owner;
	
	AlertShareClickListener(AlertAdapter owner,AlertEvent alert){
		this.owner=owner;
		this.alert=alert;
	}

	@Override
	public void onClick(View v) {
		owner.shareAlert(alert);

	}

}

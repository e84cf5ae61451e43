/*
 * Handles a button on a dialog tied to a SendReportTask by dismissing the host activity's dialog
 * and, only after a successful send, returning to MainActivity.
 */
package ke.co.capitalfm;

import android.content.DialogInterface;
import android.content.Intent;

class DismissClickListener implements DialogInterface.OnClickListener {
    final SendReportTask host;
    DismissClickListener(SendReportTask host) {
        this.host = host;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
        host.activity.dialog.dismiss();
        if(host.sent){
            try{
                // Any exception from clearing this drawer selection is ignored, so the return to
                // MainActivity below still runs.
                MainActivity.drawerItems.get(NavItem.TALK_GROUP_POSITION).setSelected(false);
            } catch(Exception e){
                //Do Nothing
            }
            Intent i = new Intent(host.activity, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            host.activity.startActivity(i);
        }
    }
}

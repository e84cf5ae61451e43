/*
 * Opens or closes a job card's extra-details section on each click and swaps the expand/collapse
 * icon to match.
 */
package ke.co.capitalfm;

import android.view.View;

class CardClickListener implements View.OnClickListener {
    final JobsAdapter adapter;
    private final JobViewHolder holder;

   CardClickListener(JobsAdapter adapter, JobViewHolder holder) {
       this.adapter = adapter;
       this.holder = holder;
   }

   @Override
   public void onClick(View v){
       // Only VISIBLE counts as open, so a section that is INVISIBLE or GONE is treated as closed
       // and gets shown.
       if(holder.moreLayout.getVisibility()==View.VISIBLE){
           holder.moreLayout.setVisibility(View.GONE);
           holder.expandIcon.setImageResource(R.drawable.expand);
       } else{
           holder.moreLayout.setVisibility(View.VISIBLE);
           holder.expandIcon.setImageResource(R.drawable.collapse);
       }

   }
}

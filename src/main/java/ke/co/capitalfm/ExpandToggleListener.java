/*
 * Shows or hides a job card's extra-details section on click and swaps the icon between expand and
 * collapse.
 */
package ke.co.capitalfm;

import android.view.View;

class ExpandToggleListener implements View.OnClickListener {
    final JobsAdapter adapter;
    private final JobViewHolder holder;

   ExpandToggleListener(JobsAdapter adapter, JobViewHolder holder) {
       this.adapter = adapter;
       this.holder = holder;
   }

   @Override
   public void onClick(View v){
       // Only VISIBLE is treated as expanded; INVISIBLE or GONE both lead to expanding.
       if(holder.moreLayout.getVisibility()==View.VISIBLE){
           holder.moreLayout.setVisibility(View.GONE);
           holder.expandIcon.setImageResource(R.drawable.expand);
       } else{
           holder.moreLayout.setVisibility(View.VISIBLE);
           holder.expandIcon.setImageResource(R.drawable.collapse);
       }

   }
}

/*
 * Binds Category objects to checkbox rows in the category settings list. Each row shows the name
 * in a bold or light font, an icon and a checkbox that reflects the category's status. The icon
 * comes from a resource id, from a stored URL through the fragment's AQuery, or from a default
 * drawable. Clicking the checkbox hands the row's holder and category to CategoryCheckListener,
 * which updates and saves the status. The fragment's fonts, imageLoader and imageWidth must be set
 * before the first row is drawn.
 */
package ke.co.capitalfm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

class CategoryAdapter extends BaseAdapter {
        private List<Category> categories=new ArrayList<Category>();
        Context context;
        final CategorySettingsFragment fragment;
        public CategoryAdapter(CategorySettingsFragment categorySettingsFragment, Context context, List list){
                fragment= categorySettingsFragment;
                this.context=context;
                // The list is kept by reference, so later changes to it show once
                // notifyDataSetChanged is called.
                categories=list;
        }
        @Override
        public long getItemId(int pos)
        {
          return pos;
        }
 
        @Override
        public Object getItem(int pos)
        {
          return categories.get(pos);
        }
 
        @Override
        public int getCount()
        {
          return categories.size();
        }
 
        @Override
        public View getView(final int pos, View v, ViewGroup vg)
        {
            // Every call inflates a new row and builds a new holder, so each listener below is
            // bound to the category at this position.
            final LayoutInflater layoutInflater =LayoutInflater.from(context);  
            Category category = categories.get(pos);
            
             View row = layoutInflater.inflate(R.layout.settings_category_layout, vg,false);
             final CategoryViewHolder holder= new CategoryViewHolder(fragment);
                holder.checkBox=(CheckBox) row.findViewById(R.id.checkbox_category);
                holder.nameView = (TextView) row.findViewById(R.id.category_name);
                holder.imageView = (ImageView) row.findViewById(R.id.category_image);
                holder.nameView.setText(category.getName());
                // Any failure while setting the image is swallowed, so the row still shows its
                // name and checkbox.
                try{
                        if(category.getImageResId()!=0){                                                                
                                holder.imageView.setImageResource(category.getImageResId());                    
                        }else{                                  
                                String url = fragment.getCategoryImageUrl(category.getId());                                    
                                // An empty stored URL selects the default rss_icon drawable.
                                // Otherwise AQuery loads the URL with memory and file caching,
                                // down-sampled to the fragment's imageWidth, fading in.
                                if(!url.trim().equals("")){                                                                     
                                        fragment.imageLoader.id(holder.imageView).image(url,true,true,fragment.imageWidth,0,null,AQuery.FADE_IN);
                                                                                                        
                                }else{
                                        holder.imageView.setImageResource(R.drawable.rss_icon);
                                }
                        
                        }
                                                        
                }catch(Exception ex){}
                
                row.setTag(holder);
                
                // Categories whose id equals one of NavItem's sub section ids get the bold font, and
                // all others the light one. Both fonts must already be loaded by the fragment.
                if(category.getId() ==NavItem.NEWS_CATEGORY_ID ||category.getId() ==NavItem.BUSINESS_CATEGORY_ID ||category.getId() ==NavItem.SPORTS_CATEGORY_ID
                                ||category.getId() ==NavItem.LIFESTYLE_CATEGORY_ID ||category.getId() ==NavItem.CAMPUS_CATEGORY_ID ||category.getId() ==NavItem.MOTORS_CATEGORY_ID
                                ||category.getId() ==NavItem.RADIO_CATEGORY_ID ||category.getId() ==NavItem.TECHNOLOGY_CATEGORY_ID){
                        holder.nameView.setTypeface(CategorySettingsFragment.boldFont);
                        
                }else{
                        holder.nameView.setTypeface(CategorySettingsFragment.lightFont);
                }
        
                // Status 1 checks the box, and any other value, not only 0, leaves it unchecked.
                if(category.getStatus()==1){
                        holder.checkBox.setChecked(true);
                }else{
                        holder.checkBox.setChecked(false);
                }
                
                // A fresh listener for each row ties the click to this row's holder and category.
                holder.checkBox.setOnClickListener(new CategoryCheckListener(this, holder, category));
            
            return(row);
        }
}

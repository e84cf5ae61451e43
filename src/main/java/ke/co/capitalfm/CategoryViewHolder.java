/*
 * Keeps one settings row's checkbox, name and image views, so CategoryCheckListener can read the
 * checkbox state.
 */
package ke.co.capitalfm;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder{
        CheckBox checkBox;
        TextView nameView;
        ImageView imageView;
        final CategorySettingsFragment owner;
        
        CategoryViewHolder(CategorySettingsFragment owner){
                this.owner=owner;
        }      
        
}

/*
 * Handles a category checkbox click. It sets the category's status to match the checkbox, shows a
 * short toast and starts SaveCategoryTask to write the status to the provider.
 */
package ke.co.capitalfm;

import android.view.View;
import android.widget.Toast;

class CategoryCheckListener implements View.OnClickListener{
        private final Category category;
        private final CategoryViewHolder holder;
        final CategoryAdapter adapter;
                CategoryCheckListener(CategoryAdapter adapter, CategoryViewHolder holder, Category category) {
                this.adapter = adapter;
                this.holder = holder;
                this.category=category;
        }
        @Override
        public void onClick(View v) {                           
                // The checkbox has already toggled when onClick runs, so isChecked gives the new
                // state: checked means status 1 and unchecked means status 0.
                if((holder.checkBox).isChecked()){
                        category.setStatus(1);
                        
                        android.widget.Toast.makeText(adapter.context, "Category added", Toast.LENGTH_SHORT).show();
                }else{
                        category.setStatus(0);
                        
                        android.widget.Toast.makeText(adapter.context, "Category removed", Toast.LENGTH_SHORT).show();
                        
                }
                new SaveCategoryTask(adapter.fragment, category).execute();
        }
        
}

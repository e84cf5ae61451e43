/*
 * Writes one category's new status to the provider in the background, then redraws the fragment's
 * list.
 */
package ke.co.capitalfm;

import android.os.AsyncTask;

class SaveCategoryTask extends AsyncTask<String, Integer, Boolean> {
        private Category category;
        final CategorySettingsFragment fragment;
        
        public SaveCategoryTask(CategorySettingsFragment categorySettingsFragment, Category category) {
                fragment = categorySettingsFragment;
                this.category=category;
    }
        @Override        
        protected void onPreExecute(){
                // Runs on the UI thread before the write and flags that settings changed, even if
                // the write later fails.
                SettingsActivity.settingsChanged =true;
        }
        @Override        
        protected Boolean doInBackground(String... args){         
                saveInBackground(args);
                return null;
        }
        @Override
        protected void onPostExecute(Boolean result) {         
                refreshAdapter(result);
        }
        protected Boolean saveInBackground(String... args) {
                try{
            
                    fragment.updateStatus(category.getId(), category.getStatus());
                } catch (Exception e) {
                              
                }
                return null;
        }
        protected void refreshAdapter(Boolean result) {
                // The adapter reads status from the same Category objects, so the rows redraw from
                // memory, not from the provider.
                fragment.adapter.notifyDataSetChanged();
        }
}

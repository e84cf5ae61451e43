/*
 * Loads a section's categories off the UI thread behind a "Loading..." dialog, then builds the
 * CategoryAdapter and attaches it to the fragment's list. An empty result replaces the section
 * title with "No Items to customize".
 */
package ke.co.capitalfm;

import android.app.ProgressDialog;
import android.os.AsyncTask;

class LoadCategoriesTask extends AsyncTask<String, Integer, Boolean> {
        private ProgressDialog progressDialog;
        final CategorySettingsFragment fragment;
        /**
         * Must be created on the UI thread while the fragment is attached, since the dialog uses
         * its activity.
         */
        public LoadCategoriesTask(CategorySettingsFragment categorySettingsFragment) {
                fragment= categorySettingsFragment;
                progressDialog = new ProgressDialog( fragment.getActivity() );
        progressDialog.setMessage("Loading...");
        
}


        protected void onPreExecute(){
                progressDialog.show();        
        }
        @Override        
        protected Boolean doInBackground(String... args){         
                // The fragment's categories field is replaced here and read only in onPostExecute,
                // after this returns. The Boolean result is always null.
                loadInBackground(args);
                return null;
        }
        @Override
        protected void onPostExecute(Boolean result) {        
                updateList(result);
        }
        protected Boolean loadInBackground(String... args) {
                try{            
                    fragment.categories= fragment.loadCategories();                    
                              
                } catch (Exception e) {
                              
                }
                return null;
        }
        protected void updateList(Boolean result) {
                // Errors while dismissing the dialog are swallowed, so the list is still shown.
                try{                 
                    if(progressDialog.isShowing()){
                         progressDialog.dismiss();
                    }
                }catch(Exception e){}
                        
                
                fragment.adapter = new CategoryAdapter(fragment,
                                                        fragment.getActivity(), fragment.categories);
                fragment.categoryList.setAdapter(fragment.adapter);             
                if(fragment.categories.isEmpty()){
                    fragment.sectionNameView.setText("No Items to customize");
                }
        }
}

/*
 * Holds one category row for the settings list: its id, order, display name, on/off status and
 * image resource. Status is the only field that changes after construction.
 */
package ke.co.capitalfm;

class Category {
        private int id;
        private int order;
        private String name;
        private int status; //0 for remove, 1 for add
        private int imageResId;
        final CategorySettingsFragment owner;
        
        Category(CategorySettingsFragment owner, int id, int order, String name, int status){
                this.owner=owner;
                this.id=id;
                this.order= order;
              
                this.name=name;
                this.status=status;
             
                imageResId=resolveImageResId(id);
                
        
        }
        
        
    /**
     * Returns 0 for every id, so CategoryAdapter shows the category's stored image address, or
     * rss_icon when it has none.
     */
    private int resolveImageResId(int categoryId) {
            
            return 0;
    }
        /**
         * CategoryCheckListener calls this and then saves the new value through SaveCategoryTask.
         */
        public void setStatus(int status){
                this.status=status;
        }
        public int getId(){
                return id;
        }
        public int getStatus(){
                return status;
        }
        public int getImageResId(){
                return imageResId;
        }
        public String getName(){
                return name;
        }
}

/*
 * Maps a numeric department id to its upper-case label.
 */
package ke.co.capitalfm;

public class DepartmentNames {


    /**
     * Ids 1 through 9 each select one fixed label, e.g. 5 gives "IT"; zero, negatives and anything
     * above 9 fall through to the "LATEST" default.
     */
    public static String departmentName(int catId){
        String catName = "LATEST";
        if(catId == 1){
            catName = "ADMIN";
        } else if(catId == 2){
            catName = "MANAGEMENT";
        } else if(catId == 3){
            catName = "SALES";
        } else if(catId == 4){
            catName = "FINANCE";
        } else if(catId == 5){
            catName = "IT";
        } else if(catId == 6){
            catName = "ENGINEERING";
        } else if(catId == 7){
            catName = "TOURISM";
        } else if(catId == 8){
            catName = "LEGAL";
        } else if(catId == 9){
            catName = "INSURANCE";
        }
        return catName;
    }
}

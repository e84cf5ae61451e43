/*
 * Captures the generic type ArrayList of Headline for Gson deserialization.
 */
package ke.co.capitalfm;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class ArticleListTypeToken extends TypeToken<ArrayList<Headline>> {

}

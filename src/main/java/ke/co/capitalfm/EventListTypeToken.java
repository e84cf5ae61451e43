/*
 * Captures ArrayList<AlertEvent> as a runtime type for Gson deserialization in
 * AlertEventsFragment.
 */
package ke.co.capitalfm;

import java.util.ArrayList;

class EventListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<AlertEvent>> {
        final AlertEventsFragment outer;
        EventListTypeToken(AlertEventsFragment f){
                outer=f;
        }
}

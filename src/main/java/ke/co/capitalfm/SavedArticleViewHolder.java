/*
 * Fields are package-visible so the code filling a row sets and reads them directly; article is
 * swapped whenever a reused row shows another saved article.
 */
package ke.co.capitalfm;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Per-row cache kept in the view tag: the child views, plus the Headline those views show.
 */
class SavedArticleViewHolder {
  Headline article;
 
  TextView title;
  TextView description;
  TextView date;
  TextView source;
  ImageView image; 
  LinearLayout quickLinks;
  RelativeLayout contentHolder;
  LinearLayout titleHolder;
  TextView dateSaved;
  
  
}

/*
 * Holds one drawer group: a name, an id that the adapter compares with NavItem section constants,
 * a selected flag that starts false, and a list of NavItem children. getEvents returns the live
 * list, so callers add children through it.
 */
package ke.co.capitalfm;

import java.util.ArrayList;
import java.util.List;

public class DrawerGroup {
	  private List<NavItem> events = new ArrayList<>();
	  private String name;
	  private int id;
	  private boolean selected;

	  public DrawerGroup(String name, int id)
	  {
	    this.name = name;
	    this.id = id;
	    this.selected = false;
	  }

	  public List<NavItem> getEvents()
	  {
	    return this.events;
	  }

	  public String getName()
	  {
	    return this.name;
	  }

	  public int getId()
	  {
	    return this.id;
	  }

	  public void setSelected(boolean selected)
	  {
	    this.selected = selected;
	  }

	  public boolean isSelected()
	  {
	    return this.selected;
	  }
	}

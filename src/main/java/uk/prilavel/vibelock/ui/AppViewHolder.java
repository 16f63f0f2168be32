/*
 * Caches one row's icon, name and lock switch views so AppListAdapter can reuse them.
 */
package uk.prilavel.vibelock.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class AppViewHolder {
	
	ImageView icon;
	TextView name;

	ImageView lockIcon;
	
	final AppListAdapter owner;
	
	public AppViewHolder(AppListAdapter listAdapter) {
		owner = listAdapter;
	}

}

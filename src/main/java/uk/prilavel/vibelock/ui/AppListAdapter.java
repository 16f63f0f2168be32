/*
 * Backs a ListView with a list of ApkInfo rows passed in by the caller. Each row shows the same
 * app icon, the app's name and an on/off switch image chosen by its lock flag. Row clicks come in
 * through clickView, which changes the flag, passes the change to LockManager and redraws. The
 * list is kept by reference, so the caller's later changes appear on the next redraw.
 */
package uk.prilavel.vibelock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import uk.prilavel.vibelock.R;
import uk.prilavel.vibelock.db.ApkInfo;
import uk.prilavel.vibelock.service.LockManager;

public class AppListAdapter extends BaseAdapter {
	private Context context;

	private List<ApkInfo> apkInfos;

	public AppListAdapter(Context context, List<ApkInfo> appList) {
		this.context = context;

		this.apkInfos = appList;

	}

	/**
	 * position is the row's index, and positions at or past the end are ignored. The item's lock flag
	 * and LockManager are flipped together, then the rows are redrawn.
	 */
	public void clickView(int position) {
		if (position < apkInfos.size()) {
			ApkInfo info = apkInfos.get(position);

			if (info != null && info.isLock()) {
				info.setLock(false);

				LockManager.getInstance().removeAppLock(info);
			} else {
				info.setLock(true);

                LockManager.getInstance().addAppLock(info);
			}

			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return apkInfos.size();
	}

	@Override
	public final Object getItem(int position) {
		if (position < apkInfos.size()) {
			return apkInfos.get(position);
		}
		return null;
	}

	@Override
	public final long getItemId(int position) {
		// The row index is the id, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder = null;

		// A null convertView is a fresh row, so it is inflated and its three child views are
		// cached in an AppViewHolder tag; recycled rows reuse them without findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.app_listitem, null);
			holder = new AppViewHolder(this);
			holder.lockIcon = (ImageView) convertView.findViewById(R.id.lock);
			holder.icon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.name = (TextView) convertView.findViewById(R.id.app_name);

			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}

		if (holder != null) {
			try {
				// Every row gets the same drawable, not the package's own icon.
				holder.icon.setImageResource(R.drawable.icon);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// For a position past the end of the list, a recycled view keeps its previous text and
			// switch.
			if (position < apkInfos.size()) {
				holder.name.setText(apkInfos.get(position).getAppName());

				if (apkInfos.get(position).isLock()) {
					holder.lockIcon.setImageResource(R.drawable.switch_on);
				} else {
					holder.lockIcon.setImageResource(R.drawable.switch_off);
				}
			}
		}

		return convertView;
	}
}

/*
 * Runs the main screen. It lists the apps that can be locked and lets the user change the
 * auto-lock delay, uninstall prevention and locking when the screen locks. onCreate sets the
 * layout, wires the views in initViews, then starts an AppLoadTask that fills apkList in the
 * background while an uncancellable progress dialog covers the screen. Setting rows and store
 * links go through onClick, list rows go through onItemClick into AppListAdapter.clickView, and
 * the options menu opens the password screens, an about dialog or this app's store page. Toggles
 * write to ConfigPrefs and read current values back through ViberApplication.
 */
package uk.prilavel.vibelock.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import uk.prilavel.vibelock.R;
import uk.prilavel.vibelock.ViberApplication;
import uk.prilavel.vibelock.db.ApkInfo;
import uk.prilavel.vibelock.service.LockManager;
import uk.prilavel.vibelock.util.ConfigPrefs;
import uk.prilavel.vibelock.util.ImageUtil;

public class MainActivity extends ParentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	ListView appListView;
	/**
	 * Filled by AppLoadTask and shared by reference with AppListAdapter; it is created when the
	 * activity is constructed, so it is not null when the adapter is built.
	 */
	List<ApkInfo> apkList = new ArrayList<ApkInfo>();
	AppListAdapter appAdapter;
	private AlertDialog autoTimeDialog;
	private TextView autoTimeValue;
	private ImageView uninstallSwitch;
	private ImageView lockScreenSwitch;
	private ProgressDialog progressDialog = null;
	/**
	 * Kept so onDestroy can cancel a load that is still running.
	 */
	private AppLoadTask loadTask;

	private void initViews() {
		ImageView headImageView = (ImageView) this.findViewById(R.id.head_res);
		Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.allinone);
		// decodeResource returns null when the image cannot be decoded; in that case the header
		// keeps its layout size and content.
		if (bitmap != null) {
			headImageView.setImageBitmap(bitmap);
			headImageView.setLayoutParams(new LinearLayout.LayoutParams(ImageUtil
					.getDestWidth(this, bitmap), ImageUtil.getDestHeight(this,
					bitmap)));
		}

		appListView = (ListView) findViewById(R.id.applist_content);

		if (appListView != null) {
			appListView.setOnItemClickListener(this);
		}

		// Each of these views routes to onClick, which branches on the view id.
		findViewById(R.id.autotime_layout).setOnClickListener(this);
		autoTimeValue = (TextView) findViewById(R.id.autotime_value);
		updateAutoTimeText();

		uninstallSwitch = (ImageView) findViewById(R.id.uninstall_value);
		// Run at startup so the switch image and LockManager's uninstall lock match the saved
		// setting.
		updateUninstallSwitch();

		lockScreenSwitch = (ImageView) findViewById(R.id.lockscreen_value);
		updateLockScreenSwitch();

		findViewById(R.id.uninstall_layout).setOnClickListener(this);
		findViewById(R.id.othersetting_layout).setOnClickListener(this);
		findViewById(R.id.lockscreen_layout).setOnClickListener(this);
		findViewById(R.id.app_vpn).setOnClickListener(this);
		findViewById(R.id.app_whatsapp).setOnClickListener(this);

	}

	/**
	 * Package-visible so AutoTimeClickListener can refresh the label after saving a new delay; a
	 * null text leaves the old label in place.
	 */
	final void updateAutoTimeText() {
		String text = ViberApplication.getInstance().getAutoTimeText();

		if (text != null) {
			autoTimeValue.setText(text);
		}

	}

	/**
	 * Unlike updateLockScreenSwitch, this also applies the saved state to LockManager by adding or
	 * removing the uninstall lock.
	 */
	private void updateUninstallSwitch() {
		if (ViberApplication.getInstance().isUninstallPrevent()) {
			uninstallSwitch.setImageResource(R.drawable.switch_on);
			LockManager.getInstance().addUninstallLock();
		} else {
			uninstallSwitch.setImageResource(R.drawable.switch_off);
			LockManager.getInstance().removeUninstallLock();
		}
	}

	private void updateLockScreenSwitch() {
		if (ViberApplication.getInstance().isLockScreenAutoLock()) {
			lockScreenSwitch.setImageResource(R.drawable.switch_on);
		} else {
			lockScreenSwitch.setImageResource(R.drawable.switch_off);
		}
	}

	private void showProgress() {
		// The dialog is created once and cannot be cancelled by the user, so only hideProgress
		// closes it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("loading..");

		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * Does nothing if showProgress never ran.
	 */
	final void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void showAboutDialog() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(getString(R.string.app_about));
		alertDialog.setCancelable(false);

		alertDialog.setMessage(getString(R.string.app_about_content));

		alertDialog.setPositiveButton(getString(R.string.app_ok),
				new DismissDialogListener(this));

		alertDialog.show();
	}

	/**
	 * Reads the current stored value, then writes its opposite and updates the switch image and
	 * LockManager's uninstall lock to match.
	 */
	private void toggleUninstallPrevent() {
		if (ViberApplication.getInstance().isUninstallPrevent()) {
			ConfigPrefs.addConfigBooleanInfo(this, "uninstall_prevent",
					false);
			uninstallSwitch.setImageResource(R.drawable.switch_off);
			LockManager.getInstance().removeUninstallLock();
		} else {
			ConfigPrefs.addConfigBooleanInfo(this, "uninstall_prevent",
					true);
			uninstallSwitch.setImageResource(R.drawable.switch_on);
			LockManager.getInstance().addUninstallLock();
		}
	}

	/**
	 * Same pattern as toggleUninstallPrevent but without LockManager; later reads go through
	 * ViberApplication.isLockScreenAutoLock.
	 */
	private void toggleLockScreenAutoLock() {
		if (ViberApplication.getInstance().isLockScreenAutoLock()) {
			ConfigPrefs.addConfigBooleanInfo(this,
					"lockscreen_auto", false);
			lockScreenSwitch.setImageResource(R.drawable.switch_off);
		} else {
			ConfigPrefs.addConfigBooleanInfo(this,
					"lockscreen_auto", true);
			lockScreenSwitch.setImageResource(R.drawable.switch_on);
		}
	}

	private void showAutoTimeDialog() {
		if (autoTimeDialog == null) {
			// Built on first use and reused afterwards. The item order fixes the index
			// AutoTimeClickListener saves: 0 for app_autotime_5s through 3 for app_autotime_30m.
			autoTimeDialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.app_autotime_title))
					.setItems(
							new String[] {
									getString(R.string.app_autotime_5s),
									getString(R.string.app_autotime_1m),
									getString(R.string.app_autotime_5m),
									getString(R.string.app_autotime_30m) },
							autoTimeListener).show();
		} else {
			if (!autoTimeDialog.isShowing()) {
				autoTimeDialog.show();
			}

		}
	}

	/**
	 * Field initializers run when the activity is constructed, before onCreate, so the listener
	 * exists when showAutoTimeDialog first builds the dialog.
	 */
	public DialogInterface.OnClickListener autoTimeListener = new AutoTimeClickListener(
			this);

	/**
	 * The dialog stays up until AppLoadTask.onPostExecute hides it, or onDestroy cancels the task.
	 */
	public void initData() {
		showProgress();
		loadTask = new AppLoadTask(this);
		loadTask.execute();

	}

	/**
	 * all contain app packagename
	 * 
	 */
	String[] lockedPackages = { "com.viber.voip" };

	/**
	 * judge is contains
	 */
	public boolean isContainArray(String target) {
		// Linear scan of lockedPackages; null entries are skipped, and a null target matches
		// nothing because equals(null) is false.
		boolean isMember = false;

		for (int i = 0; i < lockedPackages.length; i++) {
			String packageName = lockedPackages[i];

			if (packageName != null && packageName.equals(target)) {
				isMember = true;
				break;
			}

		}

		return isMember;

	}

	public boolean isContainVector(Vector<ApkInfo> lockAppList, String target) {
		// A null list, a null entry or a null package name counts as no match; the first equal
		// package name ends the scan.
		boolean isMember = false;

		if (lockAppList != null) {

			for (int i = 0; i < lockAppList.size(); i++) {

				ApkInfo apkInfo = lockAppList.get(i);

				if (apkInfo != null && apkInfo.getPackageName() != null) {

					if (apkInfo.getPackageName().equals(target)) {
						isMember = true;
						break;
					}

				}
			}
		}

		return isMember;
	}

	@Override
	public void onClick(View v) {
		// Ids with no case here are ignored.
		switch (v.getId()) {
		case R.id.autotime_layout:
			showAutoTimeDialog();
			break;
		case R.id.uninstall_layout:
			toggleUninstallPrevent();
			break;
		case R.id.lockscreen_layout:
			toggleLockScreenAutoLock();
			break;
		case R.id.app_vpn:
			// If no app can handle the market URI, startActivity throws; the error is printed and
			// the click does nothing.
			try {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.example.firstapp"));
				startActivity(marketIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.app_whatsapp:
			try {
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=com.example.secondapp"));
				startActivity(marketIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_lock_main);
		// The views must exist before initData, because AppLoadTask's onPostExecute uses
		// appListView.
		initViews();
		initData();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		// Returning true makes the inflated menu visible.
		return true;
	}

	@Override
	protected void onDestroy() {
		// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the destroyed
		// activity's list is not touched; the progress dialog is then closed here instead.
		loadTask.cancel(true);
		hideProgress();
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// appAdapter stays null until AppLoadTask finishes, so clicks made before then are
		// dropped.
		if (appAdapter != null) {
			appAdapter.clickView(position);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.item_reset:
			// Opens CheckInActivity with the boolean extra "isResetpassword" set to true.
			Intent intent = new Intent(this, CheckInActivity.class);
			intent.putExtra("isResetpassword", true);
			startActivity(intent);
			break;
		case R.id.item_forget:
			startActivity(new Intent(this, ForgetPasswordActivity.class));
			break;
		case R.id.item_about:
			showAboutDialog();
			break;
		case R.id.item_good:
			try {
				// Builds the store URI from this app's own package name.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName()));
				startActivity(marketIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		}
		// Returns true for every item, including ids with no case, which marks the selection as
		// handled.
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}

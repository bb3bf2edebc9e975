/*
 * WlanSearchDevices builds and shows the dialog, then starts a WlanSearchDevice. Its callbacks are
 * posted to the main looper before they touch mUIDs or the adapter. Picking a row starts
 * SydeFenAdd and calls close. Both close and the end of the search release the lock, and
 * releaseLock checks isHeld, so whichever runs second does nothing.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.sydefen.comm.WlanSearchDevice;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceManager;

import java.util.ArrayList;

/**
 * LAN search dialog: lists the device ids that answer, marks the ones already added, and opens
 * SydeFenAdd with the id the user picks. The multicast lock the caller created is held while the
 * search runs.
 */
public class AddDeviceDialog {
	/**
	 * The adapter's backing list. Ids are added to it only inside Runnables posted to mHandler,
	 * which means on the main thread.
	 */
	private final ArrayList<String> mUIDs = new ArrayList<String>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Context mContext;
	private Dialog mDialog;
	private TextView mTitle;
	private ArrayAdapter<String> mAdapter;
	private WlanSearchDevice mSearch;

	public void WlanSearchDevices(Context context) {
		mContext = context;
		mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.setContentView(R.layout.mydialog);
		mTitle = (TextView) mDialog.findViewById(R.id.title_text);
		mTitle.setText(R.string.is_search);
		// The adapter wraps mUIDs itself, so adding to the list and calling notifyDataSetChanged
		// is enough to show new ids.
		mAdapter = new ArrayAdapter<String>(context, R.layout.listtext, R.id.txt_gid, mUIDs) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				String uid = getItem(position);
				((TextView) row.findViewById(R.id.txt_gid)).setText(isAdded(uid) ? uid + " " + mContext.getString(R.string.hasadd) : uid);
				return row;
			}

			@Override
			public boolean isEnabled(int position) {
				// Disabled rows ignore taps, so the click listener only ever gets ids that are not
				// yet added.
				return !isAdded(getItem(position));
			}
		};
		ListView list = (ListView) mDialog.findViewById(R.id.listView1);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, SydeFenAdd.class);
				intent.putExtra("comefrom", 0);
				intent.putExtra("gengxin", false);
				intent.putExtra("addMode", 2);
				intent.putExtra("uid", mUIDs.get(position));
				mContext.startActivity(intent);
				// Closing after the start stops the search and releases the lock.
				close();
			}
		});
		((Button) mDialog.findViewById(R.id.dialog_button_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		mDialog.show();

		// Held for the search, and released when the search finishes or when close runs.
		GlobalUtil.lock.acquire();
		mSearch = new WlanSearchDevice();
		mSearch.init(context);
		mSearch.setOnLanSearchListener(new WlanSearchDevice.IOnLansearchListener() {
			@Override
			public void onSearchResult(final String GID) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mUIDs.add(GID);
						mAdapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onSearchFinished() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						releaseLock();
						// The title changes from the searching text to the result: the
						// no-new-device text when nothing answered, otherwise the device list
						// heading.
						mTitle.setText(mUIDs.isEmpty() ? R.string.search_no_newdevice : R.string.lan_device);
					}
				});
			}
		});
		mSearch.startSearchDevice();
	}

	/**
	 * Marks again the ids added since the list was shown.
	 */
	public void notifyDataSetChanged() {
		// mAdapter is null before WlanSearchDevices runs, so an early call does nothing.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	private boolean isAdded(String uid) {
		// Checked on every bind, so the marks follow devices added after the search.
		return EyeDeviceManager.getInstance().findByUID(uid);
	}

	private void close() {
		// mSearch is set in WlanSearchDevices before the search starts, and the buttons that call
		// close exist only after that method has built them.
		mSearch.stopSearchDevice();
		releaseLock();
		mDialog.dismiss();
	}

	private void releaseLock() {
		// isHeld guards against a second release, since both close and onSearchFinished call this
		// method.
		if (GlobalUtil.lock.isHeld()) {
			GlobalUtil.lock.release();
		}
	}
}

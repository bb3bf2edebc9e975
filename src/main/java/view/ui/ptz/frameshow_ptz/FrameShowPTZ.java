/*
 * Wires the panel's buttons to two listeners. Device, channel and PTZ actions go to
 * OnFrameShowPTZListener, and tab taps on the more page go to the tab listener. The device list,
 * the selection and the playing channels live in fields that are changed only on the main thread
 * through onUi, and each update rebuilds the affected row of views from them. Selecting a device
 * lists its channels with none focused or playing; refreshFrameShowPTZ later redraws them with the
 * state the caller supplies.
 */
package view.ui.ptz.frameshow_ptz;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pritevo.mobileeyedoor.ucareHome.R;

import common.device.EyeDeviceInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import view.ui.maintab.MainTab_scrolTab;

/**
 * The main screen's panel: a row of devices with the add button, the channels of the selected
 * device, two pages of PTZ buttons, and the "more" page of tabs (0 settings, 1 files, 2 list, 3 soft
 * settings, 4 help). PTZ buttons report press on touch down and release on touch up. The panel may
 * be updated from any thread; it changes its views on the main thread.
 */
public class FrameShowPTZ extends LinearLayout {
	/**
	 * These ids are shared with the main tab bar layout, but the position in this array is what
	 * gets reported: the tab2 view reports 1 and tab9 reports 4.
	 */
	private static final int[] MORE_TAB_IDS = { R.id.cb_maintab_fliptab_tab0, R.id.cb_maintab_fliptab_tab2,
			R.id.cb_maintab_fliptab_tab7, R.id.cb_maintab_fliptab_tab8, R.id.cb_maintab_fliptab_tab9 };
	/**
	 * Each id here needs a case in ptz; an id without one is wired but does nothing.
	 */
	private static final int[] PTZ_IDS = { R.id.btn_frame_ptz_up, R.id.btn_frame_ptz_down, R.id.btn_frame_ptz_left,
			R.id.btn_frame_ptz_right, R.id.btn_frame_ptz_bigger, R.id.btn_frame_ptz_smaller, R.id.btn_frame_ptz_lighten,
			R.id.btn_frame_ptz_darken, R.id.btn_frame_ptz_irisbigger, R.id.btn_frame_ptz_irissmaller };

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnFrameShowPTZListener mListener;
	private MainTab_scrolTab.OnMainTab_FlipTabTabClickListener mTabListener;
	/**
	 * Always replaced by a fresh copy and never changed in place, so getSelectDevice reads a whole
	 * list from any thread.
	 */
	private List<EyeDeviceInfo> mDevices = new ArrayList<EyeDeviceInfo>();
	/**
	 * -1 means no device is selected.
	 */
	private int mSelected = -1;
	/**
	 * The channels shown as playing in the current channel row.
	 */
	private ArrayList<Integer> mPlaying = new ArrayList<Integer>();
	private LinearLayout mDeviceRow;
	private LinearLayout mChannels;
	private TextView mChannelsPromt;
	private ViewFlipper mPanelFlipper;
	private ViewFlipper mPtzFlipper;

	public FrameShowPTZ(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.frameshow_ptz_layout, this, true);
		mDeviceRow = (LinearLayout) findViewById(R.id.frameshow_ptz_layout_devices);
		mChannels = (LinearLayout) findViewById(R.id.frameshow_ptz_layout_channels);
		mChannelsPromt = (TextView) findViewById(R.id.frameshow_ptz_layout_channels_promt);
		mPanelFlipper = (ViewFlipper) findViewById(R.id.vf_frameshow_ptz_layout);
		mPtzFlipper = (ViewFlipper) findViewById(R.id.vf_frameshow_ptz_viewfli);

		findViewById(R.id.bt_frameshow_ptz_layout_add_device).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.add_device_click();
				}
			}
		});
		// All four arrows advance the PTZ flipper, which wraps from its last page to its first, so
		// with two pages any arrow shows the other one.
		OnClickListener flip = new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPtzFlipper.showNext();
			}
		};
		findViewById(R.id.left_status).setOnClickListener(flip);
		findViewById(R.id.right_status).setOnClickListener(flip);
		findViewById(R.id.left_status2).setOnClickListener(flip);
		findViewById(R.id.right_status2).setOnClickListener(flip);

		OnTouchListener ptzTouch = new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// The listener is checked on each event, so a listener set during a press hears
				// only the release. Cancel counts as a release, so a move still ends when the
				// gesture is taken away from the button.
				if (mListener != null && action == MotionEvent.ACTION_DOWN) {
					ptz(v.getId(), true);
				} else if (mListener != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
					ptz(v.getId(), false);
				}
				// Returning false leaves the button's own pressed look and click handling working.
				return false;
			}
		};
		for (int id : PTZ_IDS) {
			findViewById(id).setOnTouchListener(ptzTouch);
		}
		findViewById(R.id.btn_frame_ptz_lock).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.ptz_lock_release();
				}
			}
		});
		findViewById(R.id.btn_frame_ptz_unlock).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.ptz_unlock_release();
				}
			}
		});

		// Each tab reports its array position, not its view id.
		for (int i = 0; i < MORE_TAB_IDS.length; i++) {
			final int index = i;
			findViewById(MORE_TAB_IDS[i]).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mTabListener != null) {
						mTabListener.onTabClick(index);
					}
				}
			});
		}
		// The last tab does not report to the listener; it returns the panel to the PTZ page.
		findViewById(R.id.cb_maintab_fliptab_tab10).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPTZ();
			}
		});
	}

	/**
	 * mListener must be non-null here; the touch listener checks it before calling.
	 */
	private void ptz(int id, boolean press) {
		switch (id) {
		case R.id.btn_frame_ptz_up:
			if (press) mListener.ptz_up_press(); else mListener.ptz_up_release();
			break;
		case R.id.btn_frame_ptz_down:
			if (press) mListener.ptz_down_press(); else mListener.ptz_down_release();
			break;
		case R.id.btn_frame_ptz_left:
			if (press) mListener.ptz_left_press(); else mListener.ptz_left_release();
			break;
		case R.id.btn_frame_ptz_right:
			if (press) mListener.ptz_right_press(); else mListener.ptz_right_release();
			break;
		case R.id.btn_frame_ptz_bigger:
			if (press) mListener.ptz_bigger_press(); else mListener.ptz_bigger_release();
			break;
		case R.id.btn_frame_ptz_smaller:
			if (press) mListener.ptz_smaller_press(); else mListener.ptz_smaller_release();
			break;
		case R.id.btn_frame_ptz_lighten:
			if (press) mListener.ptz_lighten_press(); else mListener.ptz_lighten_release();
			break;
		case R.id.btn_frame_ptz_darken:
			if (press) mListener.ptz_darken_press(); else mListener.ptz_darken_release();
			break;
		case R.id.btn_frame_ptz_irisbigger:
			if (press) mListener.ptz_irisBigger_press(); else mListener.ptz_irisBigger_release();
			break;
		case R.id.btn_frame_ptz_irissmaller:
			if (press) mListener.ptz_irisSmaller_press(); else mListener.ptz_irisSmaller_release();
			break;
		}
	}

	public void setOnFrameShowCtrlListener(OnFrameShowPTZListener listener) {
		mListener = listener;
	}

	public void setOnMainTab_FlipTabTabClickListener(MainTab_scrolTab.OnMainTab_FlipTabTabClickListener listener) {
		mTabListener = listener;
	}

	private void onUi(Runnable r) {
		// On the main thread the work runs at once, keeping call order; from any other thread it
		// is posted and runs later, in posting order.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			mHandler.post(r);
		}
	}

	/**
	 * Keeps the selected device when it is still in the list; otherwise the first device is
	 * selected and its channels are listed.
	 */
	public void setDevices(LinkedList<EyeDeviceInfo> devices) {
		// The copy is taken on the calling thread, so later changes to the caller's list do not
		// reach the panel. A null list becomes an empty one.
		final ArrayList<EyeDeviceInfo> copy = devices == null ? new ArrayList<EyeDeviceInfo>() : new ArrayList<EyeDeviceInfo>(devices);
		onUi(new Runnable() {
			@Override
			public void run() {
				EyeDeviceInfo selected = getSelectDevice();
				mDevices = copy;
				// indexOf matches by equals. Example: B was selected in [A, B]. With [B, C] the
				// index becomes 0 and the channel row is kept; with [C] it becomes -1, so device 0
				// is selected and its channels are listed; with an empty list the channel row is
				// cleared.
				mSelected = copy.indexOf(selected);
				if (mSelected == -1 && !copy.isEmpty()) {
					selectDevice(0);
				} else {
					showDevices();
					if (mSelected == -1) {
						clearChannels();
					}
				}
			}
		});
	}

	public EyeDeviceInfo getSelectDevice() {
		// The fields are read once into locals, so the bounds check and the get use the same pair.
		List<EyeDeviceInfo> devices = mDevices;
		int selected = mSelected;
		return selected >= 0 && selected < devices.size() ? devices.get(selected) : null;
	}

	public void selectDevice(final int index) {
		onUi(new Runnable() {
			@Override
			public void run() {
				// An index past the end clears the selection. A negative index stays negative,
				// which getSelectDevice also treats as no selection.
				mSelected = index < mDevices.size() ? index : -1;
				showDevices();
				EyeDeviceInfo device = getSelectDevice();
				if (device == null) {
					clearChannels();
				} else {
					// A freshly selected device starts with no channel focused and none playing.
					showChannels(device, -1, new ArrayList<Integer>());
				}
			}
		});
	}

	public void clearChannels() {
		onUi(new Runnable() {
			@Override
			public void run() {
				mChannels.removeAllViews();
				// The list is replaced rather than cleared, keeping the rule that these lists are
				// swapped, not changed in place.
				mPlaying = new ArrayList<Integer>();
				mChannelsPromt.setVisibility(View.VISIBLE);
			}
		});
	}

	public void refreshFrameShowPTZ(final EyeDeviceInfo device, final int focusedChan, final ArrayList<Integer> playingChans) {
		onUi(new Runnable() {
			@Override
			public void run() {
				// Draws the given device's channels whether or not it is the selected device.
				showChannels(device, focusedChan, playingChans);
			}
		});
	}

	/**
	 * cmdcode 1: the device answers; anything else: it does not.
	 */
	public void updataStatus(final EyeDeviceInfo device, final int cmdcode) {
		if (device == null) {
			return;
		}
		onUi(new Runnable() {
			@Override
			public void run() {
				// The status is written on the main thread before the row is rebuilt, so the
				// device's icon matches it.
				device.setStatus(cmdcode);
				showDevices();
			}
		});
	}

	public boolean isMoreTabShow() {
		// Child 0 of the panel flipper is the PTZ page and child 1 is the more page.
		return mPanelFlipper.getDisplayedChild() == 1;
	}

	public void showMoreTab(boolean show) {
		// Unlike the updates above, this acts directly, so it must be called on the main thread.
		mPanelFlipper.setDisplayedChild(show ? 1 : 0);
	}

	public void showPTZ() {
		mPanelFlipper.setDisplayedChild(0);
	}

	private void showDevices() {
		// The whole row is rebuilt on every call. Status 1 picks the online icon, and the _fc
		// variant marks the selected device.
		mDeviceRow.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < mDevices.size(); i++) {
			final int index = i;
			EyeDeviceInfo device = mDevices.get(i);
			boolean selected = i == mSelected;
			View item = inflater.inflate(R.layout.frameshow_ptz_layout_device, mDeviceRow, false);
			CheckBox ck = (CheckBox) item.findViewById(R.id.frameshow_ptz_layout_device_ck);
			ck.setChecked(selected);
			if (device.getStatus() == 1) {
				ck.setBackgroundResource(selected ? R.drawable.dvr_online_fc : R.drawable.dvr_online);
			} else {
				ck.setBackgroundResource(selected ? R.drawable.dvr_offline_fc : R.drawable.dvr_offline);
			}
			((TextView) item.findViewById(R.id.frameshow_ptz_layout_device_tv)).setText(device.getDeviceName());
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						// A device tap only reports its index; this does not change the selection,
						// which only selectDevice does.
						mListener.device_click(index, false);
					}
				}
			});
			mDeviceRow.addView(item);
		}
	}

	/**
	 * The stream a channel tap asks for: the device's stored type, or when it has none, the main
	 * stream if bit 0 of the device type is set and the sub stream if not.
	 */
	private static int streamType(EyeDeviceInfo device) {
		if (device.getOwsp_type() != -1) {
			return device.getOwsp_type();
		}
		// Example: with no stored type, device type 3 has bit 0 set and gets 0, while device type
		// 6 gets 1.
		return (device.getDeviceType() & 0x01) == 0 ? 1 : 0;
	}

	private void showChannels(final EyeDeviceInfo device, int focusedChan, ArrayList<Integer> playingChans) {
		mChannels.removeAllViews();
		// Copied so the caller's list can change afterwards without affecting the row.
		mPlaying = new ArrayList<Integer>(playingChans);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// A count of 0 ("Auto") is not known yet: the first channel is offered until the device reports its count.
		for (int i = 0; i < Math.max(1, device.getChanTotal()); i++) {
			final int channel = i;
			// Captured when the row is built, so a tap reports the playing state as of the last
			// redraw.
			final boolean playing = mPlaying.contains(i);
			View item = inflater.inflate(R.layout.frameshow_ptz_layout_channel, mChannels, false);
			((CheckBox) item.findViewById(R.id.frameshow_ptz_layout_channel_ck)).setChecked(playing);
			((TextView) item.findViewById(R.id.frameshow_ptz_layout_channel_tv)).setText(String.valueOf(i + 1));
			// Labels are 1-based while the listener gets the 0-based channel. A focusedChan of -1
			// highlights nothing.
			item.setSelected(i == focusedChan);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.channel_click(device.getDeviceName(), channel, streamType(device), playing);
					}
				}
			});
			mChannels.addView(item);
		}
		// The loop always adds at least one item, so here the prompt always ends up hidden; only
		// clearChannels shows it.
		mChannelsPromt.setVisibility(mChannels.getChildCount() == 0 ? View.VISIBLE : View.GONE);
	}
}

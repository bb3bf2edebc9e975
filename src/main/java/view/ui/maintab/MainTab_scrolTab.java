/*
 * Inflates eleven check boxes and replaces their touch handling. On lift, the listener hears the
 * tab's index, and then only the record, sound and talk tabs toggle. The setters let the owner set
 * those three states and the more tab's look directly.
 */
package view.ui.maintab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.pritevo.mobileeyedoor.ucareHome.R;

/**
 * The main screen's bottom bar of 11 tabs: 0 device list, 1 unlock, 2 files, 3 snapshot, 4 record,
 * 5 sound, 6 talk, 7 record list, 8 soft settings, 9 help, 10 more. Tabs 4, 5 and 6 show a state.
 * A tap reports the tab on touch up and then toggles it, so the listener gives a tapped tab the
 * inverse of the state it wants shown; every other call gives the state directly.
 */
public class MainTab_scrolTab extends LinearLayout {
	public interface OnMainTab_FlipTabTabClickListener {
		void onTabClick(int index);
	}

	/**
	 * The position in this array is the index reported to the listener, so the ids must stay in
	 * tab order.
	 */
	private static final int[] TAB_IDS = { R.id.cb_maintab_fliptab_tab0, R.id.cb_maintab_fliptab_tab1,
			R.id.cb_maintab_fliptab_tab2, R.id.cb_maintab_fliptab_tab3, R.id.cb_maintab_fliptab_tab4,
			R.id.cb_maintab_fliptab_tab5, R.id.cb_maintab_fliptab_tab6, R.id.cb_maintab_fliptab_tab7,
			R.id.cb_maintab_fliptab_tab8, R.id.cb_maintab_fliptab_tab9, R.id.cb_maintab_fliptab_tab10 };
	private static final int TAB_RECORD = 4;
	private static final int TAB_SOUND = 5;
	private static final int TAB_TALK = 6;
	private static final int TAB_MORE = 10;

	private CheckBox[] mTabs = new CheckBox[TAB_IDS.length];
	private OnMainTab_FlipTabTabClickListener mListener;

	public MainTab_scrolTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.maintab_scrolltab, this, true);
		for (int i = 0; i < TAB_IDS.length; i++) {
			final int index = i;
			mTabs[i] = (CheckBox) findViewById(TAB_IDS[i]);
			// Returning true consumes every touch, so a check box never toggles itself; a tab
			// changes only through the explicit toggle or a setter.
			mTabs[i].setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The index is reported on lift, wherever the finger ends up.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (mListener != null) {
							mListener.onTabClick(index);
						}
						// Only the state tabs toggle, right after the listener has set them.
						if (index == TAB_RECORD || index == TAB_SOUND || index == TAB_TALK) {
							// Example: a listener that starts recording calls setRecorded(false),
							// and this toggle then shows the tab checked.
							mTabs[index].toggle();
						}
					}
					return true;
				}
			});
		}
	}

	public void setOnMainTab_FlipTabTabClickListener(OnMainTab_FlipTabTabClickListener listener) {
		mListener = listener;
	}

	public void setRecorded(boolean recorded) {
		mTabs[TAB_RECORD].setChecked(recorded);
	}

	public void setSounded(boolean sounded) {
		mTabs[TAB_SOUND].setChecked(sounded);
	}

	public void setTalked(boolean talked) {
		mTabs[TAB_TALK].setChecked(talked);
	}

	/**
	 * Returns the tab to its unchecked look.
	 */
	public void goneView(int index) {
		// index must be between 0 and 10.
		mTabs[index].setChecked(false);
	}

	public void showMoreTab(boolean show) {
		// Checking tab 10 gives it the look of an open more page.
		mTabs[TAB_MORE].setChecked(show);
	}
}

/*
 * Keeps one shared, in-memory list of devices keyed by device name and mirrors it to an SQLite
 * table through SqlHelper, with optional copies of one device in SharedPreferences. setContext
 * must come before any database call, because the SqlHelper is created lazily from mContext on the
 * first load, save or delete. loadStoreAll first moves rows from an old database into the new
 * store, then rebuilds the list from the new table, and only once until mLoaded is reset. Edits to
 * an EyeDeviceInfo stay in memory until saveStore writes them; a registered DeviceManagerCallBack
 * is told of list changes through updataDeviceList.
 */
package common.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.video.h264.GlobalUtil;

import common.db.SqlHelper;
import common.file.FileValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EyeDeviceManager {
	private final static String TAG = EyeDeviceManager.class.getSimpleName();

	/**
	 * Created on first getInstance call; the static helpers below always go through this instance.
	 */
	private static EyeDeviceManager mInstance = null;
	private LinkedList<EyeDeviceInfo> mDevices = null;
	private Context mContext;
	private SqlHelper mHelper = null;
	/**
	 * Set true at the end of loadStoreAll so repeated loads return at once; shiftDataBase only
	 * sets it false while migrating.
	 */
	private boolean mLoaded = false;

	public EyeDeviceManager() {
		mDevices = new LinkedList<EyeDeviceInfo>();
	}

	public interface DeviceManagerCallBack{
		void updataDeviceList();
	}

	private DeviceManagerCallBack mListener;

	public void setListener(DeviceManagerCallBack listener){
		this.mListener = listener;
    }

	/**
	 * Does nothing when no listener has been set.
	 */
	public void updataDeviceList(){
		if(mListener != null){
			mListener.updataDeviceList();
		}
	}

	/**
	 * A null context is ignored and the previous one kept.
	 */
	public void setContext(Context context) {
		if (context == null) {
			return;
		}
		mContext = context;
		FileValues.init(context);
	}

	public static EyeDeviceManager getInstance() {
		if (mInstance == null) {
			mInstance = new EyeDeviceManager();
		}
		return mInstance;
	}

	/**
	 * Returns the internal list itself, so changes made by the caller change the manager's list.
	 */
	public LinkedList<EyeDeviceInfo> findAllAtList() {
		return mDevices;
	}

	public boolean isEmpty() {
		return mDevices.isEmpty();
	}

	public int size() {
		return mDevices.size();
	}

	/**
	 * Reuses an existing device with the same name instead of adding a duplicate. A null name
	 * skips the lookup and makes the constructor throw, which is caught so null is returned; ""
	 * creates and adds a device named "". Nothing is written to the database until saveStore.
	 */
	public EyeDeviceInfo createDeviceInfo(String szDeviceName) {
		EyeDeviceInfo deviceInfo = getDeviceInfo(szDeviceName);
		if (deviceInfo == null) {// Might be throw exception
			try {
				deviceInfo = new EyeDeviceInfo(szDeviceName);
				mDevices.add(deviceInfo);
			} catch (Exception e) {
				deviceInfo = null;
			}
		}
		return deviceInfo;
	}

	/**
	 * Linear scan that stops at the first match; equals is called on the stored UID, so a null
	 * argument gives false.
	 */
	public boolean findByUID(String uid) {
		boolean ret = false;
		int count = mDevices.size();
		for (int i = 0; i < count; i++) {
			EyeDeviceInfo ndeviceInfo = mDevices.get(i);
			if (ndeviceInfo.getUID().equals(uid)) {
				ret = true;
				break;
			}

		}
		return ret;
	}

	/**
	 * Returns the first device whose UID matches, or null when none does.
	 */
	public EyeDeviceInfo findDeviceByUID(String uid) {
		EyeDeviceInfo ndeviceInfo = null;
		int count = mDevices.size();
		for (int i = 0; i < count; i++) {
			EyeDeviceInfo di = mDevices.get(i);
			if (di.getUID().equals(uid)) {
				ndeviceInfo = mDevices.get(i);
				break;
			}

		}
		return ndeviceInfo;
	}

	/**
	 * The next load, save or delete creates a new SqlHelper from mContext.
	 */
	public void close() {
		if (mHelper != null) {
			mHelper.close();
		}
		mHelper = null;
	}

	/**
	 * The database row is deleted only when the name is found in memory; a row for an unknown name
	 * stays.
	 */
	public void removeDeviceInfo(String szDeviceName) {
		EyeDeviceInfo deviceInfo = getDeviceInfo(szDeviceName);
		if (deviceInfo != null) {
			mDevices.remove(deviceInfo);

			if (mHelper == null)
				mHelper = new SqlHelper(mContext);
			mHelper.delete(deviceNameClause(szDeviceName));
		}
	}

	/**
	 * sqlEscapeString wraps the name in single quotes and doubles inner quotes, e.g. O'Neil gives
	 * deviceName='O''Neil'.
	 */
	private static String deviceNameClause(String szDeviceName) {
		return "deviceName=" + DatabaseUtils.sqlEscapeString(szDeviceName);
	}

	/**
	 * Null or empty names give null; otherwise the first exact, case-sensitive name match is
	 * returned.
	 */
	public EyeDeviceInfo getDeviceInfo(String szDeviceName) {
		if (szDeviceName == null || szDeviceName.length() == 0) {
			return null;
		}
		int count = mDevices.size();
		for (int i = 0; i < count; i++) {
			EyeDeviceInfo di = mDevices.get(i);
			if (di.getDeviceName().equals(szDeviceName)) {
				return di;
			}
		}
		return null;
	}

	/**
	 * Turns the alarm off and saves each device whose getDeviceInfo string equals UID, whose alarm
	 * is 1 and whose name differs from deviceName. For example, with A and B both holding X and
	 * both alarms on, isSameAlarm("A", "X") sets B to 0 and saves B, leaving A on. The result is
	 * false in every case.
	 */
	public boolean isSameAlarm(String deviceName, String UID) {

		if (deviceName == null || deviceName.length() == 0 || UID == null
				|| UID.length() == 0) {
			return false;
		}
		int count = mDevices.size();
		for (int i = 0; i < count; i++) {
			EyeDeviceInfo di = mDevices.get(i);
			if (di.getDeviceInfo().equals(UID)) {
				if (di.getAlarmOpen() == 1 && !di.getDeviceName().equals(deviceName)) {
					di.setAlarmOpen(0);
					EyeDeviceManager.getInstance().saveStore(di.getDeviceName());
					Log.e("EyeDeviceManager", di.getDeviceName() + "close alarm");
				}
			}

		}
		return false;
	}
	public boolean isSameDevice(String oldName,String deviceName, String host,
			int port) {
		if (deviceName == null || deviceName.length() == 0) {
			return false;
		}
		int count = mDevices.size();
		for (int i = 0; i < count; i++) {
			EyeDeviceInfo di = mDevices.get(i);

			if (di != null  && di.getHost().equals(host)
					&& di.getPort() == port
					&& !di.getDeviceName().equals(deviceName) && !di.getDeviceName().equals(oldName)&&di.getUID().equals("")) {
				return true;
			}

		}
		return false;
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	/**
	 * Copies every row of the old EyeDevice table into the list and, through saveStore, into the
	 * new store, then deletes the old database. Without an old database it returns after clearing
	 * the list. If building any row throws, the cursor and database are closed and the old
	 * database removed, so rows after that one are not copied.
	 */
	private void shiftDataBase() {
		mDevices.clear();

		String oldTablName = "EyeDevice";
		SqlHelper old_helper = new SqlHelper();
		SQLiteDatabase db = old_helper.openOldDatabase();

		if (db != null) {
			Log.e("", "shift database");
		} else {
			Log.e("", "not shift daatabase");
			return;
		}

		mLoaded = false;
		String[] OldIp = { "S31.sydefen.org", "a07.sydefen.org" };

		Cursor qry_cr = db.query(oldTablName, null, null, null,
				null, null, null, null);

		if (qry_cr.moveToFirst()) {
			do {
				String deviceName = qry_cr.getString(0);
				String userName = qry_cr.getString(3);
				String passWord = qry_cr.getString(4);
				String deviceIP = qry_cr.getString(1);
				int devicePort = qry_cr.getInt(2);
				// The cast keeps the low 8 bits, e.g. 300 becomes 44.
				byte chanTotal = (byte) qry_cr.getInt(5);
				int alarmOpen = qry_cr.getInt(6);
				// Column 7 is stored as the device type, matching saveStore and setToSettings,
				// which write getDeviceType in the same slot and under "alarmCount".
				int alarmCount = qry_cr.getInt(7);
				String deviceInfo = qry_cr.getString(8);
				qry_cr.getInt(9);
				int version = qry_cr.getInt(10);
				String uid = qry_cr.getString(12);
				String server = qry_cr.getString(13);

				try {
					EyeDeviceInfo ndi = new EyeDeviceInfo(deviceName);

					ndi.setUser(userName);
					ndi.setPassword(passWord);
					ndi.setHost(deviceIP);
					ndi.setPort(devicePort);
					ndi.setChanTotal(chanTotal);
					ndi.setAlarmOpen(alarmOpen);
					ndi.setDeviceType(alarmCount);
					ndi.setDeviceInfo(deviceInfo);
					ndi.setVersion(version);
					ndi.setUID(uid);
					ndi.setServer(server);

					mDevices.add(ndi);

					// saveStore finds this device by name in mDevices, which is why it is added
					// first, and may create mHelper from mContext.
					boolean result = saveStore(deviceName);
					if(GlobalUtil.DEBUG){
						Log.e(TAG, "saveStore  success = " + result);
					}

				} catch (Exception ex) {
					qry_cr.close();
					if (db.isOpen()) {
						db.close();
					}
					old_helper.removeOldDatabase(mContext);
					return;
				}

			} while (qry_cr.moveToNext());

			qry_cr.close();
			if (db.isOpen()) {
				db.close();
			}
			old_helper.removeOldDatabase(mContext);
		} else {
			qry_cr.close();
			if (db.isOpen()) {
				db.close();
			}
			old_helper.removeOldDatabase(mContext);
		}

	}

	/**
	 * The list is cleared after migration so migrated devices are not doubled when all rows, old
	 * and new, are read back from the new table. Exceptions from creating the helper or iterating
	 * are swallowed and mLoaded is still set true, so a failed load is not retried by a later
	 * call.
	 */
	public void loadStoreAll() {
		if (mLoaded) {
			return;
		}
		shiftDataBase();
		mDevices.clear();

		SqlHelper.IterateCallBack callBack = new SqlHelper.IterateCallBack() {
			public void onIterate(Cursor cursor) {

				String deviceName = cursor.getString(0);
				String userName = cursor.getString(3);
				String passWord = cursor.getString(4);
				String deviceIP = cursor.getString(1);
				int devicePort = cursor.getInt(2);
				byte chanTotal = (byte) cursor.getInt(5);
				int alarmOpen = cursor.getInt(6);
				int alarmCount = cursor.getInt(7);
				String deviceInfo = cursor.getString(8);
				cursor.getInt(9);
				int version = cursor.getInt(10);
				String uid = cursor.getString(12);
				String server = cursor.getString(13);
				// Columns 14 to 16 exist only in the new table, so these fields are restored here
				// but not during migration.
				int lockable = cursor.getInt(14);
				int delayTime = cursor.getInt(15);
				int owsp_type = cursor.getInt(16);

				try {
					EyeDeviceInfo ndi = new EyeDeviceInfo(deviceName);

					ndi.setUser(userName);
					ndi.setPassword(passWord);
					ndi.setHost(deviceIP);
					ndi.setPort(devicePort);
					ndi.setChanTotal(chanTotal);
					ndi.setAlarmOpen(alarmOpen);
					ndi.setDeviceType(alarmCount);
					ndi.setDeviceInfo(deviceInfo);
					ndi.setVersion(version);
					ndi.setUID(uid);
					ndi.setServer(server);
					ndi.setLockable(lockable);
					ndi.setLockDelayTime(delayTime);
					ndi.setOwsp_type(owsp_type);

					// A row whose conversion throws is skipped and the remaining rows are still
					// read.
					mDevices.add(ndi);
				} catch (Exception e) {
				}
			}
		};

		if (mHelper == null) {
			try {
				mHelper = new SqlHelper(mContext);
				mHelper.iterate(callBack);
			} catch (Exception e) {
			}
		} else {
			try {

				mHelper.iterate(callBack);
			} catch (Exception e) {
			}
		}
		mLoaded = true;
	}

	/**
	 * Updates the row when one with this name exists, otherwise inserts it. Returns false only
	 * when the name is not in memory or the helper cannot be created; the results of query, update
	 * and insert are not checked.
	 */
	public boolean saveStore(String szDeviceName) {
		EyeDeviceInfo deviceInfo = getDeviceInfo(szDeviceName);
		if (deviceInfo == null) {
			return false;
		}

		try {
			if (mHelper == null) {
				mHelper = new SqlHelper(mContext);
			}
		} catch (Exception ex) {
			return false;
		}

		if (mHelper.query(szDeviceName)) {
			mHelper.update(
					deviceNameClause(szDeviceName),
					szDeviceName, deviceInfo.getUser(),
					deviceInfo.getPassword(), deviceInfo.getHost(),
					deviceInfo.getPort(), deviceInfo.getChanTotal(),
					deviceInfo.getAlarmOpen(), deviceInfo.getDeviceType(),
					deviceInfo.getDeviceInfo(), deviceInfo.getVeri(),
					deviceInfo.getVersion(), deviceInfo.getUID(),
					deviceInfo.getServer(),deviceInfo.getLockable(),deviceInfo.getLockDelayTime(),deviceInfo.getOwsp_type());
		} else {
			mHelper.insert(szDeviceName, deviceInfo.getUser(),
					deviceInfo.getPassword(), deviceInfo.getHost(),
					deviceInfo.getPort(), deviceInfo.getChanTotal(),
					deviceInfo.getAlarmOpen(), deviceInfo.getDeviceType(),
					deviceInfo.getDeviceInfo(), deviceInfo.getVeri(),
					deviceInfo.getVersion(), deviceInfo.getUID(),
					deviceInfo.getServer(),deviceInfo.getLockable(),deviceInfo.getLockDelayTime(),deviceInfo.getOwsp_type());
		}
		return true;
	}

	/**
	 * Appends to the given lists without clearing them: one name, channel count and group per
	 * device, with group text "name[host]". With showChannel and a count of 3, the children read
	 * "test1" to "test3" when context is non-null, or "1" to "3" otherwise. The byte count widens
	 * with its sign, so a stored 200 reads as -56 and gives no children.
	 */
	public void genListData(List<Map<String, String>> groupData,
			List<List<Map<String, String>>> childData, List<String> name,
			List<Integer> chan, Context context, boolean showChannel) {

		for (EyeDeviceInfo info : mDevices) {
			String dName = info.getDeviceName();
			String dHost = info.getHost();
			int dChannel = info.getChanTotal();

			name.add(dName);
			chan.add(dChannel);

			Map<String, String> curGroupMap = new HashMap<String, String>();
			groupData.add(curGroupMap);
			curGroupMap.put("g_text", dName + "[" + dHost + "]");

			List<Map<String, String>> children = new ArrayList<Map<String, String>>();
			if (showChannel) {
				for (int j = 0; j < dChannel; j++) {
					Map<String, String> curChildMap = new HashMap<String, String>();
					children.add(curChildMap);
					curChildMap.put("c_text1", (context != null ? "test" : "")
							+ (j + 1));
				}
			}

			childData.add(children);
		}
	}

	/**
	 * commit writes the preferences synchronously. The server string goes under the "serverIndex"
	 * key, and the getDeviceInfo string is not stored.
	 */
	public static boolean setToSettings(SharedPreferences settings,
			String szDeviceName) {
		EyeDeviceInfo deviceInfo = getInstance().getDeviceInfo(szDeviceName);
		if (deviceInfo == null) {
			return false;
		}

		SharedPreferences.Editor ed = settings.edit();
		ed.putString("deviceName", szDeviceName);
		ed.putString("userName", deviceInfo.getUser());
		ed.putString("passWord", deviceInfo.getPassword());
		ed.putString("deviceIP", deviceInfo.getHost());
		ed.putInt("devicePort", deviceInfo.getPort());
		ed.putInt("chanTotal", deviceInfo.getChanTotal());
		ed.putInt("alarmOpen", deviceInfo.getAlarmOpen());
		ed.putInt("alarmCount", deviceInfo.getDeviceType());
		ed.putInt("veri", deviceInfo.getVeri());
		ed.putInt("version", deviceInfo.getVersion());
		ed.putString("uid", deviceInfo.getUID());
		ed.putString("serverIndex", deviceInfo.getServer());
		
		ed.putInt("lockable", deviceInfo.getLockable());
		ed.putInt("lockintervaltime", deviceInfo.getLockDelayTime());
		ed.putInt("owspstreamtype", deviceInfo.getOwsp_type());
		
		ed.commit();

		return true;
	}

	/**
	 * Restores login, address, UID, server, lock settings and stream type only; the name, channel
	 * total, alarm flag, type, veri and version written by setToSettings are not read back.
	 */
	public static void getFromSettings(SharedPreferences settings,
			EyeDeviceInfo deviceInfo) {
		String userName;
		String passWord;
		String deviceIP;
		int devicePort;
		String uid;
		String serverIndex;

		userName = settings.getString("userName", "");
		passWord = settings.getString("passWord", "");
		deviceIP = settings.getString("deviceIP", "");
		devicePort = settings.getInt("devicePort", 0);
		uid = settings.getString("uid", "");
		serverIndex = settings.getString("serverIndex", "");
		
		// These defaults differ from the name-taking constructor, which sets lockable and delay to
		// 0 and the stream type to OWSP_STREAM_MAIN.
		int lockable = settings.getInt("lockable", 1);
		int lockintervaltime = settings.getInt("lockintervaltime", 5);
		int owspstreamtype = settings.getInt("owspstreamtype", EyeDeviceInfo.OWSP_StreamType.OWSP_STREAM_SUB);

		deviceInfo.setUser(userName);
		deviceInfo.setPassword(passWord);
		deviceInfo.setHost(deviceIP);
		deviceInfo.setPort(devicePort);
		deviceInfo.setUID(uid);
		deviceInfo.setServer(serverIndex);
		deviceInfo.setLockable(lockable);
		deviceInfo.setLockDelayTime(lockintervaltime);
		deviceInfo.setOwsp_type(owspstreamtype);
	}
}

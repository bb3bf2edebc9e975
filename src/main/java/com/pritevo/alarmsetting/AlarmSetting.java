/*
 * Turns a device's alarm push registration on or off by sending an RC4-encrypted, Base64-encoded
 * request to the push server, then reporting the outcome. There are two independent paths.
 * doAlarmPost goes through AlarmHandler, which shows a progress dialog, runs alarmSetting on a
 * worker thread and then shows a toast based on mResult. doAlarmAction goes through handler, which
 * runs alarmSettingForResult and receives the result code itself as the message. Both paths write
 * the new alarm state into EyeDeviceManager via updateDeviceAlarm, and both need mContext to be an
 * Activity.
 */
package com.pritevo.alarmsetting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.gooclinet.adapter.EditorKey;
import com.video.h264.Base64;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.setting.SoftInfo;
import common.util.Log;
import common.util.RC4Test;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class AlarmSetting {
	/**
	 * Result codes; the values -1 through 5 match AlarmResponseCode and also serve as message
	 * codes for handler.
	 */
	public static final int ERROR_CONNECT = -1;
	public static final int ALREADY_ADD = 1;
	public static final int OPEN_ALARM_SUC = 2;
	public static final int OPEN_ALARM_FAIL = 3;
	public static final int CLOSE_ALARM_SUC = 4;
	public static final int CLOSE_ALARM_FAIL = 5;

	private Context mContext;
	private EyeDeviceInfo mDeviceInfo;
	/**
	 * Outcome of the last alarmSetting call, which AlarmHandler reads after the worker thread
	 * posts 3 or 4; starts at ERROR_CONNECT.
	 */
	private int mResult = -1;

	private ProgressDialog postProgressDialog = null;
	/**
	 * 1 when the alarm is on and 0 when off; updateDeviceAlarm copies it into the stored device
	 * info.
	 */
	private int alarmOpen = 0;
	private String currentDeviceName = "";

	/**
	 * Messages 1 and 2 start a close or open request; the worker thread then posts 3 when
	 * alarmSetting returned true, or 4 when it returned false. A dialog is created only if none is
	 * showing, so a second request reuses the existing one.
	 */
	Handler AlarmHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (postProgressDialog == null) {
					postProgressDialog = new ProgressDialog(mContext);
					postProgressDialog
							.setTitle(R.string.alarmclosing);
					postProgressDialog.setCancelable(false);
					postProgressDialog.show();
				}
				new Thread() {
					public void run() {
						boolean succeeded = alarmSetting(0);
						if (succeeded) {
							alarmOpen = 0;
							AlarmHandler.sendEmptyMessage(3);
						} else {
							AlarmHandler.sendEmptyMessage(4);
						}
					}
				}.start();
			} else if (msg.what == 2) {
				if (postProgressDialog == null) {
					postProgressDialog = new ProgressDialog(mContext);
					postProgressDialog
							.setTitle(R.string.alarmopening);
					postProgressDialog.setCancelable(false);
					postProgressDialog.show();
				}
				new Thread() {
					public void run() {

						boolean succeeded = alarmSetting(1);
						if (succeeded) {
							alarmOpen = 1;
							AlarmHandler.sendEmptyMessage(3);
						} else {
							AlarmHandler.sendEmptyMessage(4);
						}
					}
				}.start();
			} else if (msg.what == 3) {

				if (postProgressDialog != null) {
					postProgressDialog.cancel();
				}
				postProgressDialog = null;
				updateDeviceAlarm(currentDeviceName);
				// A true result only comes with mResult 2 or 4, so the else branch covers a
				// completed close.
				if (mResult == OPEN_ALARM_SUC) {
					Toast.makeText(mContext,
							R.string.enalasucc, Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(mContext,
							R.string.offalasucc,
							Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 4) {
				if (postProgressDialog != null) {
					postProgressDialog.cancel();
				}
				postProgressDialog = null;
				// A false result is mapped to a message from mResult. ALREADY_ADD counts as the
				// alarm being on, so it shows the enable-success text and stores alarmOpen 1. For
				// example, a finishing Activity leaves mResult at -1 and shows abnoerr.
				int resID = -1;
				if (mResult == ERROR_CONNECT) {
					resID = R.string.abnoerr;
				} else if (mResult == ALREADY_ADD) {
					resID = R.string.enalasucc;
					alarmOpen = 1;
					updateDeviceAlarm(currentDeviceName);
				} else if (mResult == OPEN_ALARM_FAIL) {
					resID = R.string.enalafail;
				} else if (mResult == CLOSE_ALARM_FAIL) {
					resID = R.string.offalafail;
				} else{
					resID = R.string.abnoerr;
				}
				Toast.makeText(mContext, resID, Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * currentDeviceName is captured once here and used for the stored-state updates made from the
	 * handler.
	 */
	public AlarmSetting(Context activity, EyeDeviceInfo deviceInfo) {
		mContext = activity;
		mDeviceInfo = deviceInfo;
		currentDeviceName = deviceInfo.getDeviceName();
	}

	/**
	 * Writes alarmOpen into the manager's entry for deviceName, persists it and refreshes the
	 * device list; an unknown name is ignored. It is called both from worker threads and from the
	 * handlers. The assert only runs when assertions are enabled.
	 */
	private void updateDeviceAlarm(String deviceName) {
		EyeDeviceManager instance = EyeDeviceManager.getInstance();
		assert instance.isLoaded();
		EyeDeviceInfo deviceInfo = instance.getDeviceInfo(deviceName);
		if (deviceInfo != null) {
			deviceInfo.setAlarmOpen(alarmOpen);
			instance.saveStore(deviceName);
			instance.updataDeviceList();
		}
	}

	/**
	 * Type 0 becomes message 1 (close) and type 1 becomes message 2 (open). The request runs later
	 * on another thread, so the logged mResult is the value from before this call.
	 */
	public void doAlarmPost(int type){
		AlarmHandler.sendEmptyMessage(type + 1);
		Log.d("alarm ", mResult + "");
	}
	/**
	 * Blocks on the network, so it must run off the UI thread. Returns true only when the server
	 * answer maps to 2 (opened) or 4 (closed). Every other path returns false, with mResult giving
	 * the reason; -1 covers connection, HTTP and decoding problems.
	 */
	private boolean alarmSetting(int type) {

		alarmOpen = type;
		// Reset so that a failure before any answer arrives is reported as ERROR_CONNECT.
		mResult = -1;

		boolean success = false;
		boolean isfin = ((Activity) mContext).isFinishing();
		if (!isfin) {
			String deviceId = mDeviceInfo.getUID();
			String key = "PUSH_RC4_KEY_PLACEHOLDER";
			String type2 = "3";
			String companyID = GlobalUtil.companyId;
			String lan = SoftInfo.getLanguageType(mContext);
			SharedPreferences pf = mContext.getSharedPreferences("sharefile",
					Context.MODE_PRIVATE);
			// If no device ID is stored, string concatenation puts the text null into the payload.
			String code = pf.getString(EditorKey.PREF_DEVICE_ID, null);
			String deviceName = mDeviceInfo.getDeviceName();
			String url = "";
			// Close requests carry four pipe-separated fields ending in 0; open requests carry
			// seven, adding device name, type2 and language, and end in 1. The payload is
			// RC4-encrypted with key, Base64-encoded and sent as the c query parameter. Any other
			// type leaves url empty.
			if (type == 0) {
				String string = String
						.format("%s|%s|%s|%s", companyID, deviceId,
								GlobalUtil.push_IDPrefix + "/" + code, 0);
				String encode = new String(Base64.encode(RC4Test.RC4(
						string.getBytes(), key)));
				url = String.format("http://" + GlobalUtil.pushURL
						+ "/pd.php?c=%s", encode);

				Log.e("InfoActivity", "close alarm url" + url);
			} else if (type == 1) {
				String string = String.format("%s|%s|%s|%s|%s|%s|%s",
						companyID, deviceId, deviceName, GlobalUtil.push_IDPrefix
								+ "/" + code, type2, lan, 1);
				Log.e("string=============", string);
				String encode = new String(Base64.encode(RC4Test.RC4(
						string.getBytes(), key)));
				url = String.format("http://" + GlobalUtil.pushURL
						+ "/pd.php?c=%s", encode);

				Log.e("InfoActivity", "open alarm url" + url);
			}
			DefaultHttpClient mHttpClient = new DefaultHttpClient();
			HttpPost mPost = new HttpPost(url);
			// The POST body is an empty form; all the data travels in the URL.
			List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
			try {
				mPost.setEntity(new UrlEncodedFormEntity(formparams, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
			HttpEntity entity = null;
			try {
				HttpResponse res1 = mHttpClient.execute(mPost);
				int resCode1 = res1.getStatusLine().getStatusCode();
				System.out.println("res1-----resCode1:" + resCode1);
				if (resCode1 == 200) {
					entity = res1.getEntity();
					if (entity != null) {
						String result = EntityUtils.toString(entity);
						// The reply is Base64-encoded RC4 ciphertext holding the response code
						byte[] decrypted = RC4Test.RC4(Base64.decode(result.getBytes()),
								key);
						String answer = new String(decrypted);
						// Matching is by substring in this order, so -1 wins over 1, and an answer
						// holding both 1 and 2 is taken as 1. Example: an answer of 2 sets mResult
						// 2 and alarmOpen 1, and the method returns true.
						if (answer.indexOf("-1") != -1) {
							mResult = -1;
							success = false;
						} else {
							success = false;
							// Already added: the alarm state is stored as on, but success stays
							// false, so AlarmHandler takes its failure branch, which handles
							// ALREADY_ADD.
							if (answer.indexOf("1") != -1) {
								mResult = 1;
								alarmOpen = 1;
								updateDeviceAlarm(deviceName);
							} else if (answer.indexOf("2") != -1) {
								success = true;
								mResult = 2;
								alarmOpen = 1;
								updateDeviceAlarm(deviceName);
							} else if (answer.indexOf("3") != -1) {
								mResult = 3;
							} else if (answer.indexOf("4") != -1) {
								success = true;
								mResult = 4;
								alarmOpen = 0;
								updateDeviceAlarm(currentDeviceName);
							} else if (answer.indexOf("5") != -1) {
								mResult = 5;
							} else {
								mResult = -1;
							}
						}
					} else {
						success = false;
					}
				} else {
					success = false;
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				success = false;
			} catch (IOException e) {
				e.printStackTrace();
				success = false;
			} catch (Exception e) {
				e.printStackTrace();
				success = false;
			}
		}
		return success;
	}

	/**
	 * Variant used by doAlarmAction. Here deviceId comes from the caller rather than mDeviceInfo,
	 * mResult is left untouched, and the code is both returned and posted to handler. Type 1
	 * builds the four-field request ending in 0 and type 0 the seven-field one ending in 1, the
	 * reverse of alarmSetting.
	 */
	private int alarmSettingForResult(int type, String deviceId) {

		alarmOpen = type;

		// Stays -1 on any failure, which handler shows as ERROR_CONNECT.
		int result = -1;
		boolean isfin = ((Activity) mContext).isFinishing();
		if (!isfin) {
			String key = "PUSH_RC4_KEY_PLACEHOLDER";
			String type2 = "3";
			String companyID = GlobalUtil.companyId;
			String lan = SoftInfo.getLanguageType(mContext);
			SharedPreferences pf = mContext.getSharedPreferences("sharefile",
					Context.MODE_PRIVATE);
			String code = pf.getString(EditorKey.PREF_DEVICE_ID, null);
			String deviceName = mDeviceInfo.getDeviceName();
			String url = "";
			if (type == 1) {
				String string = String
						.format("%s|%s|%s|%s", companyID, deviceId,
								GlobalUtil.push_IDPrefix + "/" + code, 0);
				String encode = new String(Base64.encode(RC4Test.RC4(
						string.getBytes(), key)));
				url = String.format("http://" + GlobalUtil.pushURL + "/pd.php?c=%s",
						encode);

				Log.e("InfoActivity", "close alarm url" + url);
			} else if (type == 0) {
				String string = String.format("%s|%s|%s|%s|%s|%s|%s",
						companyID, deviceId, deviceName, GlobalUtil.push_IDPrefix
								+ "/" + code, type2, lan, 1);
				Log.e("string=============", string);
				String encode = new String(Base64.encode(RC4Test.RC4(
						string.getBytes(), key)));
				url = String.format("http://" + GlobalUtil.pushURL + "/pd.php?c=%s",
						encode);
				Log.e("InfoActivity", "open alarm url" + url);
			}
			DefaultHttpClient mHttpClient = new DefaultHttpClient();
			HttpPost mPost = new HttpPost(url);
			List<BasicNameValuePair> formparams = new ArrayList<BasicNameValuePair>();
			try {
				mPost.setEntity(new UrlEncodedFormEntity(formparams, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return result;
			}
			HttpEntity entity = null;
			try {
				HttpResponse res1 = mHttpClient.execute(mPost);
				int resCode1 = res1.getStatusLine().getStatusCode();
				System.out.println("res1-----resCode1:" + resCode1);
				if (resCode1 == 200) {
					entity = res1.getEntity();
					if (entity != null) {
						String result2 = EntityUtils.toString(entity);
						byte[] decrypted = RC4Test.RC4(Base64.decode(result2.getBytes()),
								key);
						String answer = new String(decrypted);

						if (answer.indexOf("-1") != -1) {
							result = -1;
						} else if (answer.indexOf("1") != -1) {
							result = 1;
							alarmOpen = 1;
							updateDeviceAlarm(deviceName);

						} else if (answer.indexOf("2") != -1) {
							result = 2;
							alarmOpen = 1;
							updateDeviceAlarm(deviceName);

						} else if (answer.indexOf("3") != -1) {
							result = 3;
						} else if (answer.indexOf("4") != -1) {
							result = 4;
							alarmOpen = 0;
							updateDeviceAlarm(currentDeviceName);

						} else if (answer.indexOf("5") != -1) {
							result = 5;
						} else {
							result = -1;
						}

						// Releases the response stream once the answer has been read.
						entity.consumeContent();
					}
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent only when the Activity was not finishing. CLOSE_DIALOG goes first so that the
			// dialog is cancelled before the result toast appears.
			handler.sendEmptyMessage(CLOSE_DIALOG);
			handler.sendEmptyMessage(result);
		}

		return result;
	}

	public void doAlarmAction(final int operation, final String deviceId) {

		// Operation 0 shows the opening title and 1 the closing title, matching
		// alarmSettingForResult's mapping. resId must be set before SHOW_DIALOG is posted, because
		// handler reads the field when it runs.
		resId = operation == 0 ? R.string.alarmopening
				: R.string.alarmclosing;

		handler.sendEmptyMessage(SHOW_DIALOG);

		new Thread(new Runnable() {
			@Override
			public void run() {
				alarmSettingForResult(operation, deviceId);
			}
		}).start();
	}

	/**
	 * 16 and 17 lie outside -1 to 5, so they cannot collide with the result codes posted to the
	 * same handler.
	 */
	private final int CLOSE_DIALOG = 16;
	private final int SHOW_DIALOG = 17;
	int resId = -1;
	ProgressDialog mProgressDialog = null;
	/**
	 * Receives either dialog commands or raw result codes from alarmSettingForResult; unknown
	 * codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ALREADY_ADD:
				showToast(R.string.enalasucc);
				break;
			case OPEN_ALARM_SUC:
				showToast(R.string.enalasucc);
				break;
			case OPEN_ALARM_FAIL:
				showToast(R.string.enalafail);
				break;
			case CLOSE_ALARM_SUC:
				showToast(R.string.offalasucc);
				break;
			case CLOSE_ALARM_FAIL:
				showToast(R.string.offalafail);
				break;
			case SHOW_DIALOG:
				showDialog(resId);
				break;
			case CLOSE_DIALOG:
				closeRunningDialog();
				break;
			case ERROR_CONNECT:
				showToast(R.string.abnoerr);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Creates a new non-cancelable dialog each time and keeps it in mProgressDialog for
	 * closeRunningDialog.
	 */
	private void showDialog(int resId) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle(resId);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	/**
	 * Does nothing when no dialog is stored; clearing the field makes a repeated close harmless.
	 */
	private void closeRunningDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.cancel();
			mProgressDialog = null;
		}
	}

	/**
	 * Posts CLOSE_DIALOG again before the toast, and shows the toast through runOnUiThread so it
	 * appears on the UI thread even when called from another thread.
	 */
	private void showToast(final int resId) {
		handler.sendEmptyMessage(CLOSE_DIALOG);
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, resId, Toast.LENGTH_LONG).show();
			}
		});
	}
}

/*
 * Loads the device store on first use, picks one stored device by record name and builds channel
 * idents for it. setDeviceInfo must succeed before getSettingIdent returns anything but null.
 */
package com.sydefen.comm;

import android.content.Context;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;

/**
 * Makes the idents for the channels of one stored device.
 */
public class EyeSetting {
	private Context mContext;
	private EyeDeviceInfo mDevice = null;

	public EyeSetting(Context context) {
		mContext = context;
	}

	public boolean setDeviceInfo(String recordName) {
		EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
		// The store is loaded only when not yet loaded, so several instances do not read it again.
		if (!deviceMgr.isLoaded()) {
			deviceMgr.setContext(mContext);
			deviceMgr.loadStoreAll();
		}
		mDevice = deviceMgr.getDeviceInfo(recordName);
		return mDevice != null;
	}

	/**
	 * Returns null when no device is set.
	 */
	public SourceIdent getSettingIdent(byte chanIndex) {
		if (mDevice == null) {
			return null;
		}
		// The ident is keyed by the device's name and carries its stored protocol version, so the
		// transport picks the matching login packet.
		SourceIdent ident = SourceIdent.createSourceIdent(mDevice.getDeviceName(), chanIndex);
		ident.setVersion(mDevice.getVersion());
		return ident;
	}
}

/*
 * Shows a splash screen themed for the current orientation, then two seconds later runs a task on
 * a main-thread Handler that prepares the device manager, creates the shared multicast lock once,
 * starts the push service and opens the next screen. The task is posted in onCreate and again in
 * onResume and removed in onPause, and removing before each post leaves at most one pending run.
 * The next screen is HelpActivity when no stored device exists and MainActivity otherwise, and the
 * splash finishes itself either way.
 */
package com.pritevo.mobileeyedoor.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;
import common.setting.Setting;
import common.setting.SoftInfo;
import common.util.Log;
import common.util.TimeOutCheckTool;

import java.util.LinkedList;
import java.util.TimerTask;

public class LoadingActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView. The theme is
        // also set first so the layout inflates with it, and an orientation that is neither
        // portrait nor landscape keeps the theme from the manifest.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Configuration cfg = getResources().getConfiguration();
        if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {

            setTheme(R.style.Theme_AppStartLoad);
        } else if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            setTheme(R.style.Theme_AppStartLoad_land);
        }

        setContentView(R.layout.loading);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // The task is built here so that onResume, which always follows onCreate, can drop this
        // post and post again, leaving a single run.
        task = new MyTimerTask();
        H.removeCallbacks(task);
        H.postDelayed(task, 2000);
    }

    /**
     * Instead of re-theming, this swaps only the background of the loading view. Android calls it
     * only when the activity handles the change itself; otherwise the activity is recreated and
     * onCreate picks the theme.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.findViewById(R.id.loading).setBackgroundResource(
                    R.drawable.soft_loading);

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.findViewById(R.id.loading).setBackgroundResource(
                    R.drawable.soft_loading_land);
        }

    }

    /**
     * The next screen opens only while the splash is on show: leaving it (Back or Home) drops the
     * pending task, and coming back gives it its two seconds again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        H.removeCallbacks(task);
        H.postDelayed(task, 2000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With the task removed, no navigation or service start happens while the splash is
        // hidden.
        H.removeCallbacks(task);
    }

    /**
     * A Handler made during construction binds to the main looper, so run() executes on the UI
     * thread, not on a Timer thread.
     */
    public Handler H = new Handler();
    public TimerTask task = null;
    private final String TAG = "LoadingActivity";

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
            deviceMgr.setContext(getApplicationContext());
            Setting.softInfo = new SoftInfo(LoadingActivity.this);
            //TODO 加载本地设备
            if (deviceMgr.isLoaded() == false) {
                deviceMgr.loadStoreAll();
            }
            WifiManager manager = (WifiManager) LoadingActivity.this
                    .getSystemService(Context.WIFI_SERVICE);
            // The lock is a static shared through GlobalUtil and is created only when it is still
            // null. It is not acquired here.
            if (GlobalUtil.lock == null) {
                GlobalUtil.lock = manager.createMulticastLock("test wifi");
                Log.e("", "test wifi: multicast lock created");
            }

            TimeOutCheckTool.setDate();
            // Alarms are received from the start: PushService gives the phone its push id and polls.
            Intent push = new Intent(getApplicationContext(), PushService.class);
            push.setAction(PushService.ACTION_START);
            startService(push);

            LinkedList<EyeDeviceInfo> eyedevices = deviceMgr
                    .findAllAtList();
            // With an empty list the help screen opens with the "neetButton" extra set to "yes".
            // Finishing in both branches keeps Back from returning to the splash.
            if (eyedevices.size() == 0) {
                Intent myintent = new Intent(LoadingActivity.this,
                        HelpActivity.class);
                myintent.putExtra("neetButton", "yes");
                LoadingActivity.this.startActivity(myintent);
                LoadingActivity.this.finish();
            } else {
                Intent myintent = new Intent(LoadingActivity.this, MainActivity.class);
                LoadingActivity.this.startActivity(myintent);
                LoadingActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The singleton manager is left holding the application context, not this activity.
        EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
        deviceMgr.setContext(getApplicationContext());
    }
}

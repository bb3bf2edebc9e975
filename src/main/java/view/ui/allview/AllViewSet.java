/*
 * A RelativeLayout that holds a fixed set of EyeVideoView players. It lays them out either as one
 * large tile with three small ones or as a single full view, and sends playback, recording, audio,
 * talk and remote-control requests to the view that has focus. init must run before the other
 * methods, because it builds mVideoViewSet and sets the first focus. Each view's getIndex value is
 * its layout slot, with slot 0 as the large tile; dragging a tile swaps slots, and onLayout reads
 * them. Player events come back through EyeVideoCallBack and pass on to the viewCallBack given to
 * init.
 */
package view.ui.allview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pritevo.mobileeyedoor.ucareHome.R;
import com.sydefen.comm.EyeRemoteCommand;
import com.sydefen.comm.EyeSetting;
import com.sydefen.comm.IControlCommand;
import com.sydefen.comm.SourceIdent;
import com.video.h264.EyeVideoView;
import com.video.h264.GlobalUtil;

import common.device.EyeDeviceInfo;
import common.device.EyeDeviceManager;

import java.util.ArrayList;

public class AllViewSet extends RelativeLayout implements EyeVideoView.EyeVideoCallBack {
    
    /**
     * Built at field initialisation from getContext(). updateRecord passes record text into it,
     * and getSettingIdent reads per-channel idents from it.
     */
    private EyeSetting mSetting = new EyeSetting(getContext());
    
    /**
     * Number of views that initView creates, and the length of the arrays that getAllRun and
     * getAllIdent return.
     */
    private int                     viewTotal   = 4;
    /**
     * Layout mode: 4 for the tiled grid and 1 for a single view. It stays 0 until changeView first
     * runs, and while it is 0 onLayout adds nothing to RelativeLayout's own placement.
     */
    private int                     nowViewNumber = 0;
    /**
     * Array index (not slot) of the view shown in single mode, chosen by changeView(1).
     */
    private int                     singleIndex = 0;
    private Context                 mContext;
    private EyeVideoView[]          mVideoViewSet   = null;
    /**
     * Target of every focus-based command; set only by setFoceView, which initView first calls
     * with array view 0.
     */
    private EyeVideoView             mFocusVideoView = null;
    private Button                  mBtnRotateWindow;
    private viewCallBack            mListener;

    public AllViewSet(Context context) {
        super(context);
        mContext = context;
    }

    public AllViewSet(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
    
    public void startPlay()
    {
        
    }
    
    /**
     * Stops the source on each view; the views exist only after init.
     */
    public void stopPlay()
    {
        for(int i = 0;i < 4;i++){           
            mVideoViewSet[i].stopSource(true);
        }
    }
    
    public boolean updateRecord(String record)
    {
        return mSetting.setDeviceInfo(record);
    }
    
    public SourceIdent getSettingIdent(byte chanIndex)
    {
        return mSetting.getSettingIdent(chanIndex);
    }
    
    public void init(viewCallBack listener) {
        mListener = listener;
        initView();
    }

    /**
     * Each view is created with its array index as its starting slot, so array order and slot
     * order match until a drag swaps them.
     */
    private void initView() {
        mVideoViewSet = new EyeVideoView[viewTotal];
        // One listener instance is shared by all views, so drag state such as lastRect and
        // moveedId carries across views.
        viewTouchListener viewTouchListener = new viewTouchListener();
        for (int i = 0; i < viewTotal; i++) {
            mVideoViewSet[i] = new EyeVideoView(mContext, i);
            if (i == 0) {
                // Slot 0 is the large tile and takes the large frame drawable; the other slots
                // take the small one.
                mVideoViewSet[i].setBackgroundResource(R.drawable.fourview_0);
            } else {
                mVideoViewSet[i].setBackgroundResource(R.drawable.fourview_0_sm);
            }

            mVideoViewSet[i].setId(i);
            this.addView(mVideoViewSet[i]);
            mVideoViewSet[i].setOnTouchListener(viewTouchListener);
        }

        // setFoceView calls mListener, so init has to store the listener before initView reaches
        // this line.
        setFoceView(mVideoViewSet[0]);
        if(GlobalUtil.SHOW_ROTATE_WINDOW){
            mBtnRotateWindow = new Button(mContext);
            // The button icon is chosen from the current orientation here; after this,
            // setBackground changes it only in 4-view mode.
            if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
                mBtnRotateWindow.setBackgroundResource(R.drawable.rotate_por_bg);
            }else{
                mBtnRotateWindow.setBackgroundResource(R.drawable.rotate_screen_lans_bg);
            }
            
            mBtnRotateWindow.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.rotateWindows();
                    }
                }
            });
            this.addView(mBtnRotateWindow);
        }
        
        // nowViewNumber is still 0 at this point, so this call sets only the container background
        // and leaves the button icon alone.
        setBackground(this.getResources().getConfiguration());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(nowViewNumber == 4){
            // ViewNumber maps a slot to the array index of the view in that slot. If array views 1
            // and 3 have swapped slots, getIndex gives 0,3,2,1, so ViewNumber is {0,3,2,1}, and
            // slot 1 is drawn with array view 3.
            int[] ViewNumber = new int[4];
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    if (mVideoViewSet[j].getIndex() == i) {
                        ViewNumber[i] = j;
                        break;
                    }
                }
            }
            
            // Portrait: slot 0 takes the top three quarters, and slots 1 to 3 split the bottom
            // quarter into thirds of the width. With r=1080 and b=1920, slot 0 ends at y=1440, and
            // the small tiles span x 0-360, 360-720 and 720-1080.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mVideoViewSet[ViewNumber[0]].layout(l, t, r, b * 3 / 4);
                mVideoViewSet[ViewNumber[1]].layout(l, b * 3 / 4, r * 1 / 3, b);
                mVideoViewSet[ViewNumber[2]].layout(r * 1 / 3, b * 3 / 4, r * 2 / 3, b);
                mVideoViewSet[ViewNumber[3]].layout(r * 2 / 3, b * 3 / 4, r * 3 / 3, b);
                if(GlobalUtil.SHOW_ROTATE_WINDOW){
                    // The button is 65 px wide at the right edge, just above the small row; with
                    // b=1920 it spans y 1365 to 1430.
                    mBtnRotateWindow.layout(r - 65, b * 3 / 4 - 75,r, b * 3 / 4 - 10);
                }
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if(GlobalUtil.SHOW_ROTATE_WINDOW){
                    // With the rotate button shown in landscape, slot 0 fills the container and
                    // the other three get zero-size bounds.
                    mVideoViewSet[ViewNumber[0]].layout(l, t, r, b);
                    mVideoViewSet[ViewNumber[1]].layout(0, 0, 0, 0);
                    mVideoViewSet[ViewNumber[2]].layout(0, 0, 0, 0);
                    mVideoViewSet[ViewNumber[3]].layout(0, 0, 0, 0);
                    mBtnRotateWindow.layout(r - 65, b - 75,r, b - 10);
                }else{
                    // Otherwise slot 0 takes the left three quarters, and the small tiles stack
                    // down the right quarter in thirds of the height.
                    mVideoViewSet[ViewNumber[0]].layout(l, t, r * 3 / 4, b);
                    mVideoViewSet[ViewNumber[1]].layout(r * 3 / 4, t, r, b * 1 / 3);
                    mVideoViewSet[ViewNumber[2]].layout(r * 3 / 4, b * 1 / 3, r, b * 2 / 3);
                    mVideoViewSet[ViewNumber[3]].layout(r * 3 / 4, b * 2 / 3, r, b);
                }
                
            }
        }else if(nowViewNumber == 1){
            // In single mode only the chosen view is placed, at full size; changeView has already
            // set the others to GONE.
            mVideoViewSet[singleIndex].layout(l, t, r, b);
        }
        
    }
    
    /**
     * Sets the container background for the given orientation. The rotate button icon changes only
     * in 4-view mode. Orientations other than portrait and landscape leave everything as it is.
     */
    public void setBackground(Configuration newConfig){
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setBackgroundResource(R.drawable.soft_view_bg);
            if(nowViewNumber == 4){
                if (mBtnRotateWindow != null){
                    mBtnRotateWindow.setBackgroundResource(R.drawable.rotate_screen_lans_bg);
                }
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setBackgroundResource(R.drawable.soft_view_bg_land);
            if(nowViewNumber == 4){
                if (mBtnRotateWindow != null){
                    mBtnRotateWindow.setBackgroundResource(R.drawable.rotate_por_bg);
                }
            }
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
    
    /**
     * Marks the given view as focused and gives every other view the plain frame. The frame size
     * follows each view's slot, not its array position. It then reports the new focus ident and
     * its audio, talk and recording state to the listener. Because bringToFront on a tile changes
     * the z-order, the rotate button is raised again here.
     */
    @SuppressWarnings("deprecation")
    private void setFoceView(View view) {
        for (int i = 0; i < viewTotal; i++) {
            if (view == mVideoViewSet[i]) {
                if (mVideoViewSet[i].getIndex() == 0) {
                    mVideoViewSet[i].setBackgroundResource(R.drawable.fourview_1);
                } else {
                    mVideoViewSet[i].setBackgroundResource(R.drawable.fourview_1_sm);
                }
            } else {
                if (mVideoViewSet[i].getIndex() == 0) {
                    mVideoViewSet[i].setBackgroundResource(R.drawable.fourview_0);
                } else {
                    mVideoViewSet[i].setBackgroundResource(R.drawable.fourview_0_sm);
                }
            }
        }
        
        mFocusVideoView = (EyeVideoView) view;
        SourceIdent indet = mFocusVideoView.getIndet();
        mListener.onFoceViewInfo(indet);
        mListener.onButtonStatue(mFocusVideoView.getAudio(), mFocusVideoView.getTalk(),mFocusVideoView.isSavingVideo());
        if(mBtnRotateWindow != null){
            mBtnRotateWindow.bringToFront();
        }
    }
    
    /**
     * Returns false and shows a short toast when external storage is not mounted.
     */
    private boolean detectSDCard(){
        boolean isState = true;
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            Toast.makeText(getContext(), R.string.nosdcard, Toast.LENGTH_SHORT).show();
            isState = false;
        }
        return isState;
    }

    public void saveFoceImage() {
        boolean exist = detectSDCard();
        if (exist) {
            mFocusVideoView.saveImage();
            
        }
    }

    /**
     * Toggles recording on the focused view. Recording starts only when the view is running, is
     * not already recording and has a bitmap. It stops when a recording is in progress. The result
     * is true only when a recording was started and reports as active. Any false result, including
     * the stop branch, a missing SD card or an idle view, calls onRecordFail.
     */
    public boolean saveFoceRecord() {
        boolean saveRecord = false;
        
        boolean exist = detectSDCard();
        if (exist){
            try{
                if(mFocusVideoView.isRunning()){
                    if(mFocusVideoView.isSavingVideo() == false && mFocusVideoView.getBitmap() != null){
                        mFocusVideoView.saveVideoBegin();
                        saveRecord = mFocusVideoView.isSavingVideo();
                    }else if(mFocusVideoView.isSavingVideo()){
                        mFocusVideoView.saveVideoEnd();
                        saveRecord = false;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        if(saveRecord == false){
            mListener.onRecordFail();
        }
        return saveRecord;
    }


    public boolean getFoceAudio() {
        return mFocusVideoView.getAudio();
    }

    /**
     * When the focused view accepts the setting, audio is turned off on every other view, so audio
     * follows the focus. The focused view's result is returned in both branches.
     */
    public boolean setFoceAudio(boolean audio) {
        boolean setAudio = mFocusVideoView.setAudio(audio);
        if (setAudio) {
            for (int i = 0; i < viewTotal; i++) {
                if (mVideoViewSet[i] != mFocusVideoView) {
                    mVideoViewSet[i].setAudio(false);
                }
            }
            
            return setAudio;
        }else{
            return setAudio;
        }        
    }

    /**
     * Same pattern as setFoceAudio, for talk: a setting that succeeds turns talk off on all other
     * views.
     */
    public boolean setFoceTalk(boolean talk) {
        boolean setTalk = mFocusVideoView.setTalk(talk);
        if (setTalk) {
            for (int i = 0; i < viewTotal; i++) {
                if (mVideoViewSet[i] != mFocusVideoView) {
                    mVideoViewSet[i].setTalk(false);
                }
            }
            return setTalk;
        }else{
            return setTalk;
        }      
    }

    public boolean getFoceTalk() {
        return mFocusVideoView.getTalk();
    }
    
    public void remoteControlStop() {
        mFocusVideoView.remoteControlStop();
    }

    public void remoteControlStart(EyeRemoteCommand command) {
        // Commands are forwarded only while the focused view is running and has a bitmap;
        // otherwise they are dropped.
        if(mFocusVideoView.isRunning() && mFocusVideoView.getBitmap() != null){
            mFocusVideoView.remoteControlStart(command);
        }
    }
    
    public void remoteLock(String password, int action) {
        
        mFocusVideoView.remoteLock(password, action);
    }
    
    public void sendProtocolToDevice(IControlCommand command){
        mFocusVideoView.sendProtocolToDevice(command);
    }

    public boolean isRunningFC() {
        return mFocusVideoView.isRunning();
    }

    /**
     * Returns the array index of the first running view whose ident matches both deviceName and
     * channel, or -1. A stopped view holding a matching ident is skipped. deviceName must be
     * non-null, since equals is called on it.
     */
    private int getPlayIndex(String deviceName, int channel) {
        boolean isfind = false;
        int index = -1;
        for (int i = 0; i < viewTotal; i++) {
            SourceIdent ident = mVideoViewSet[i].getIndet();
            if (ident != null && deviceName.equals(ident.getRecordName()) && channel == ident.getChanIndex() && mVideoViewSet[i].isRunning()) {
                isfind = true;
                index = i;
                break;
            }
        }
        if(isfind){
            return index;
        }else{
            return -1;
        }
    }

    // first idle view in layout-position order, or -1 if all are playing
    private int getNeedPlayIndex() {
        int index = -1;
        // The outer loop walks slots 0 to 3, and the inner loop finds the array view in that slot.
        // If slot 0 is busy and slot 1 holds idle array view 3, the result is 3.
        for (int i = 0; i < viewTotal; i++) {
            for (int j = 0; j < viewTotal; j++) {
                if (mVideoViewSet[j].getIndex() == i) {
                    if (mVideoViewSet[j].isRunning() == false) {
                        index = j;
                        return j;
                    }
                }
            }
        }
        return index;
    }

    /**
     * A push request also moves focus to the target view. new Handler() binds to the calling
     * thread's Looper, so this must run on a thread that has one, and setFoceView runs on a later
     * pass of that looper, after playRequestSource has returned.
     */
    private void play(int index, SourceIdent ident, int streamMode, final boolean push) {
        mVideoViewSet[index].setMaxConnectNum(3);
        mVideoViewSet[index].playRequestSource(ident, streamMode,this, push);
        if (push) {
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                    case 0:
                        AllViewSet.this.setFoceView(mVideoViewSet[index]);
                        break;
                    }
                    
                };
            };
            
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Same as play(int,...), but replaces whatever the focused view is showing; with push it
     * re-sends the focus state through a posted message.
     */
    private void focePlay(SourceIdent ident, int streamMode, final boolean push) {
        mFocusVideoView.setMaxConnectNum(3);
        mFocusVideoView.playRequestSource(ident, streamMode,this, push);
        if (push) {
            Handler handler = new Handler() {

                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                    case 0:
                        AllViewSet.this.setFoceView(mFocusVideoView);
                        break;

                    }
                };
            };
            handler.sendEmptyMessage(0);

        }
    }

    /**
     * Audio and talk are cleared before the source stops, so no stale state stays on the view.
     */
    private void stop(int index) {
        mVideoViewSet[index].setAudio(false);
        mVideoViewSet[index].setTalk(false);
        
        mVideoViewSet[index].stopSource(true);

    }

    /**
     * Entries follow array order, not slot order.
     */
    public boolean[] getAllRun() {
        boolean[] allRun = new boolean[viewTotal];
        for (int i = 0; i < viewTotal; i++) {
            allRun[i] = mVideoViewSet[i].isRunning();
        }
        return allRun;
    }

    public SourceIdent[] getAllIdent() {
        
        SourceIdent[] allSourceIdent = new SourceIdent[viewTotal];
        for (int i = 0; i < viewTotal; i++) {
            allSourceIdent[i] = mVideoViewSet[i].getIndet();
        }
        return allSourceIdent;
    }

    /**
     * Does nothing unless a running view matches the name and channel.
     */
    public void stop(String deviceName, int channel) {

        int playIndex = getPlayIndex(deviceName, channel);
        if (playIndex != -1) {
            stop(playIndex);
        }
    }

    /**
     * Returns false when no ident can be built or the device is not in EyeDeviceManager. Target
     * choice: in grid mode with a running focus, the first idle slot is used, and when none is
     * idle the focused stream is replaced. When the focus is idle, or in single mode, the focused
     * view plays. Example: focus on slot 0 running and slots 1 to 3 idle sends the stream to slot
     * 1's view.
     */
    public boolean play(String deviceName, int channel, int streamMode, boolean push) {
        boolean good = false;
        SourceIdent ident = SourceIdent.createSourceIdent(deviceName, (byte) channel);
        if (ident != null) {
            EyeDeviceManager deviceMgr = EyeDeviceManager.getInstance();
            // A Java assert takes effect only when assertions are enabled.
            assert (deviceMgr.isLoaded()); // report error if device list is
                                           // not loaded
            EyeDeviceInfo info = deviceMgr.getDeviceInfo(deviceName);
            if (info != null) {
                ident.setRecordName(deviceName);
                // The ident takes the record name and the device's version from the device list.
                ident.setVersion(info.getVersion());

                if (mFocusVideoView.isRunning() == true && nowViewNumber != 1) {
                    int playIndex = getNeedPlayIndex();
                    
                    if (playIndex == -1) {          
                        focePlay(ident, streamMode, push);
                        good = true;
                    } else {
                        play(playIndex, ident, streamMode, push);
                        good = true;
                    }
                } else {
                    focePlay(ident, streamMode, push);
                    good = true;
                }
            }
        }
        return good;
    }

    public boolean isRunning(String deviceName, int channel) {
        // getPlayIndex returns only running views, so any index other than -1 leads to true.
        int playIndex = getPlayIndex(deviceName, channel);
        if (playIndex == -1) {
            return false;
        } else {
            return mVideoViewSet[playIndex].isRunning();
        }
    }

    public SourceIdent getFocusePlayIndet() {
        return mFocusVideoView.getIndet();
    }
    
    /**
     * Collects idents of running views only, in array order.
     */
    public ArrayList<SourceIdent> getAllPlayIdent(){
        ArrayList<SourceIdent>  temps = new ArrayList<SourceIdent>();
        for (int i = 0; i < viewTotal; i++) {
            if(mVideoViewSet[i].isRunning()){
                SourceIdent ident = mVideoViewSet[i].getIndet();
                temps.add(ident);
            }
        }  
        return temps;
    }

    /**
     * Repeating the current mode does nothing. Values other than 1 and 4 only update
     * nowViewNumber.
     */
    public void changeView(int viewNumber) {
        
        if(viewNumber != nowViewNumber){
            if (viewNumber == 1) {
                singleIndex = -1;
                // Picks the first running view that has a bitmap. Failing that, it picks the last
                // running view seen, and failing that, view 0. Example: views 1 and 2 running with
                // only view 2 holding a bitmap gives 2, and with neither holding one it also gives
                // 2.
                for (int i = 0; i < viewTotal; i++) {
                    if (mVideoViewSet[i].isRunning()) {
                        singleIndex = i;
                        if(mVideoViewSet[i].getBitmap() != null){
                            break;
                        }
                        
                    }
                }

                if (singleIndex == -1) {
                    singleIndex = 0;
                }
                // Views that are not chosen are hidden and have their sources stopped, so
                // switching back to 4 shows them idle rather than resuming them.
                for (int i = 0; i < viewTotal; i++) {
                    if (i != singleIndex) {
                        mVideoViewSet[i].setVisibility(View.GONE);
                        mVideoViewSet[i].stopSource(true);
                    }
                }
                setFoceView(mVideoViewSet[singleIndex]);
            } else if (viewNumber == 4) {
                for (int i = 0; i < viewTotal; i++) {
                    mVideoViewSet[i].setVisibility(View.VISIBLE);
                }
            }
            nowViewNumber = viewNumber;
        }
        
        
    }
    
    public void setVideoStyle(boolean isOriginal){
        for (int i = 0; i < viewTotal; i++) {
            mVideoViewSet[i].setVideoStyle(isOriginal);
        }
    }

    /**
     * Receives events relayed from each EyeVideoView, plus focus info, button state and recording
     * failure raised by this class.
     */
    public interface viewCallBack {
        public void hasGetFirstIFrame(boolean isFirst);
        public void onReConnect(SourceIdent ident);
        public void onStopSource(SourceIdent ident);
        public void rotateWindows();
        
        public void onTalkRespone(boolean isTalk,SourceIdent ident);
        public void onAudioRespone(boolean isAudio,SourceIdent ident);
        public void notifyUpChannelNum(SourceIdent ident);
        
        public void onFoceViewInfo(SourceIdent ident);
        public void onButtonStatue(boolean audio, boolean talk, boolean savingVideo);
        
        public void onRecordFail();
        
    }

    @Override
    public void reAllPlay() {

    }
    
    /**
     * The callbacks from here on arrive from the views, because each play call passes this object
     * as their callback, and they go to mListener unchanged.
     */
    @Override
    public void hasGetFirstIFrame(boolean isFirst){
        mListener.hasGetFirstIFrame(isFirst);
    }
    
    @Override
    public void onStopSource(SourceIdent ident) {
        mListener.onStopSource(ident);
    }
    
    @Override
    public void onReConnect(SourceIdent ident) {
        mListener.onReConnect(ident);

    }
    
    @Override
    public void onTalkRespone(boolean isTalk, SourceIdent ident){
        mListener.onTalkRespone(isTalk, ident);
    }
    
    @Override
    public void onAudioRespone(boolean isAudio, SourceIdent ident){
        mListener.onAudioRespone(isAudio,ident);
    }
    
    @Override
    public void notifyUpChannelNum(SourceIdent ident){
        mListener.notifyUpChannelNum(ident);
    }

    /**
     * This setter and the two below act on the focused view only.
     */
    public void setHF(boolean hf){
        mFocusVideoView.setHF(hf);
    }
    
    public void setPushToTalk(Boolean pushToTalk){
        mFocusVideoView.setPushToTalk(pushToTalk);
    }
    
    public void closeVideoStream(boolean isClose){
        mFocusVideoView.requestCloseVideoStream(isClose);
    }
    
    public boolean getFocusViewHasCloseVideoStream(){
        return mFocusVideoView.getCloseVideoStreamState();
    }
    
    
    /**
     * The touch handler has two roles. A small tile in grid mode is dragged (DRAG) and can swap
     * slots. The slot-0 view, or the only view in single mode, turns gestures into camera commands
     * (ZOOM): one finger sends direction and pan commands, and two fingers send zoom in or out.
     */
    private class viewTouchListener implements OnTouchListener {

        private static final int NONE = 0;// 初始状态
        private static final int DRAG = 1;// 拖动
        private static final int ZOOM = 2;// 缩放
        
        /**
         * Array index of the view last swapped during a drag. It starts at 0, so a release without
         * any swap clears view 0's text flag.
         */
        int moveedId;
        private EyeVideoView touchView;
        private int touchMode;
        private float[] touchPoint = new float[2];
        /**
         * Home rectangle of the dragged tile. It is updated to the swapped tile's old rectangle on
         * each swap, and the tile snaps to it on release.
         */
        private int[] lastRect = new int[] {0,0,0,0};
        
        /**
         * Raw start and end points for direction commands; the start moves up to the end each time
         * a command is sent.
         */
        int start = 0;
        int end = 0;
        
        int startY = 0;
        int endY = 0;
        
        int pointerCount = 0;
        /**
         * Minimum distance for a direction command: 0 after touch-down, so the first movement of
         * at least 10 px sends one, then 20.
         */
        int m_Long = 0;
        
        private float oldDist;
        private PointF startPoint = new PointF();
        private PointF midPoint = new PointF();
        private int mode = 0; // 0: idle, 1: single-finger move, 2: pinch zoom
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                touchView = (EyeVideoView) v;
                
                // Dragging applies to any tile not in slot 0 while not in single mode. Raw screen
                // coordinates are used because the tile moves under the finger.
                if(touchView.getIndex() != 0 && nowViewNumber != 1){
                    
                    touchMode = DRAG;
                    touchPoint[0] = event.getRawX();
                    touchPoint[1] = event.getRawY(); 
                    
                    lastRect[0] = touchView.getLeft();
                    lastRect[1] = touchView.getTop();
                    lastRect[2] = touchView.getRight();
                    lastRect[3] = touchView.getBottom();
                    
                    touchView.bringToFront();
                    
                    
                }else{
                    // ACTION_DOWN reports only the first pointer, so pointerCount is 1 here and
                    // single-finger pan (mode 1) starts.
                    pointerCount = event.getPointerCount();
                    touchMode = ZOOM;
                    if(pointerCount == 1){
                        start = (int) event.getRawX();
                        startY = (int) event.getRawY();
                        mode = 1;
                    }
                    
                    m_Long = 0;
                    
                    startPoint.set(event.getRawX(), event.getRawY());
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // A dragged tile snaps to lastRect: its own home, or the slot it last swapped
                // into. A camera gesture ends its remote-control command.
                if(touchMode == DRAG){
                    touchView.layout(lastRect[0], lastRect[1], lastRect[2], lastRect[3]);
                }else if(touchMode == ZOOM){
                    touchView.remoteControlStop();
                    mode = 0;
                }
                mVideoViewSet[moveedId].setTextRun(false);
                // Any release also moves focus to the touched view and raises the rotate button
                // over the tiles again.
                setFoceView(touchView);
                touchView.setTextRun(false);
                if (mBtnRotateWindow != null){
                    mBtnRotateWindow.bringToFront();
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                if(touchMode == ZOOM){
                    touchView.remoteControlStop();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == DRAG) {
                    float nowPointX = event.getRawX();
                    float nowPointY = event.getRawY();

                    // Moves by the change since the previous event, so the tile tracks the finger
                    // without building up drift.
                    moveTouchView((int) (nowPointX - touchPoint[0]), (int) (nowPointY - touchPoint[1]));
                    
                    touchPoint[0] = nowPointX;
                    touchPoint[1] = nowPointY; 
                }else if (touchMode == ZOOM) {
                    boolean isRunning = touchView.isRunning();
                    if (isRunning == true) {
                        // pointerCount keeps the value from the last DOWN or POINTER_DOWN, so
                        // direction commands stop once a second finger lands.
                        if (pointerCount == 1) {

                            end = (int) event.getRawX();
                            endY = (int) event.getRawY();

                            // A rightward finger motion sends DirectLeft, and a downward one sends
                            // DirectUp. Example: start (100,100) and move to (130,110) gives dx=30
                            // and dy=10; with m_Long 0 the first branch sends DirectLeft and
                            // resets the start. A next move to (140,150) gives dx=10 and dy=40,
                            // and only the dy>=20 branch matches, which sends DirectUp.
                            if (end - start >= 10 || end - start <= -10 || endY - startY >= 10 || endY - startY <= -10) {
                                if (end - start >= m_Long && endY - startY >= m_Long) {
                                    if (end - start >= endY - startY) {
                                        changeImage(EyeRemoteCommand.DirectLeft);
                                    } else {
                                        changeImage(EyeRemoteCommand.DirectUp);
                                    }

                                    m_Long = 20;
                                    start = end;
                                    startY = endY;
                                } 
                                else if (end - start <= -m_Long && endY - startY <= -m_Long) {
                                    if (end - start <= endY - startY) {
                                        changeImage(EyeRemoteCommand.DirectRight);
                                    } else {
                                        changeImage(EyeRemoteCommand.DirectDown);
                                    }

                                    m_Long = 20;
                                    start = end;
                                    startY = endY;
                                } 
                                else if (end - start >= m_Long && endY - startY <= -m_Long) {
                                    if (end - start >= -(endY - startY)) {
                                        changeImage(EyeRemoteCommand.DirectLeft);
                                    } else {
                                        changeImage(EyeRemoteCommand.DirectDown);
                                    }
                                    
                                    m_Long = 20;
                                    start = end;
                                    startY = endY;
                                } 
                                else if (end - start <= -m_Long && endY - startY >= m_Long) {
                                    if (-(end - start) > endY - startY) {
                                        changeImage(EyeRemoteCommand.DirectRight);
                                    } else {
                                        changeImage(EyeRemoteCommand.DirectUp);
                                    }
                                    m_Long = 20;
                                    start = end;
                                    startY = endY;
                                } 
                                else if (end - start >= m_Long) {
                                    changeImage(EyeRemoteCommand.DirectLeft);
                                    m_Long = 20;
                                    start = end;
                                    startY = endY;
                                } 
                                else if (end - start <= -m_Long) {
                                    changeImage(EyeRemoteCommand.DirectRight);
                                    m_Long = 20;
                                    start = end;
                                    startY = endY;
                                } 
                                else if (endY - startY >= m_Long) {
                                    changeImage(EyeRemoteCommand.DirectUp);
                                    m_Long = 20;
                                    start = end;
                                    startY = endY;
                                } else if (endY - startY <= -m_Long) {
                                    changeImage(EyeRemoteCommand.DirectDown);
                                    m_Long = 20;
                                    start = end;
                                    startY = endY;
                                }
                            }
                        }
                        // In mode 1 a pan by the movement since the last event is sent as well, so
                        // one finger can produce both a direction command and a pan.
                        if (mode == 1) {
                            float movex = event.getRawX() - startPoint.x;
                            float movey = event.getRawY() - startPoint.y;

                            changeImage(movex, movey);
                            startPoint.set(event.getRawX(), event.getRawY());
                        } else if (mode == 2) {
                            // Each event is compared with the previous spacing. A larger spacing
                            // zooms in, a smaller one zooms out, and an equal one sends nothing.
                            float newDist = spacing(event);
                            float tempScale = newDist / oldDist;
                            if(tempScale > 1){
                                changeImage(EyeRemoteCommand.ZoomIn);
                            }else if(tempScale < 1){
                                changeImage(EyeRemoteCommand.ZoomOut); 
                            }
                           
                            oldDist = newDist;
                        }

                    }

                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                
                touchView = (EyeVideoView) v;
                
                // Pinch starts only on the slot-0 view or in single mode. Mode 2 needs the fingers
                // more than 5 px apart, which keeps the oldDist divisor away from zero.
                if(touchView.getIndex() == 0 || nowViewNumber == 1){
                    pointerCount = event.getPointerCount();
                    touchMode = ZOOM;

                    oldDist = spacing(event);

                    if (oldDist > 5f) {
                        midPoint(midPoint, event);
                        mode = 2;
                    }
                }
                
                
                break;
            }
            return true;
        }
        
        /**
         * Both changeImage overloads forward only when the touched view is running and has a
         * bitmap.
         */
        private void changeImage(EyeRemoteCommand cmd)
        {
            boolean isRunning = touchView.isRunning();
            if (isRunning == true && touchView.getBitmap() != null){
                touchView.changeImage(cmd);
            }
        }
        
        private void changeImage(float movex,float movey)
        {
            boolean isRunning = touchView.isRunning();
            if(isRunning == true && touchView.getBitmap() != null){
                touchView.changeImage(movex, movey);
            }
        }
        
        /**
         * Averages the first two pointers, in coordinates relative to the view, into the given
         * point.
         */
        private void midPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
        
        @SuppressWarnings("deprecation")
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return FloatMath.sqrt(x * x + y * y);
        }

        
        // drags the touched view; when its centre enters another view, the two swap slots
        private void moveTouchView(int changeX, int changeY){

            // Example: a slot-2 tile at x 360-720 is dragged until its centre enters the slot-3
            // tile at 720-1080. The slot-3 view jumps to 360-720, lastRect becomes 720-1080, and
            // the slots are swapped to 3 and 2. On release the dragged tile snaps to 720-1080.
            int changeLeft = touchView.getLeft() + changeX;
            int changeTop = touchView.getTop() + changeY;
            int changeRight = touchView.getRight() + changeX;
            int changeBottom = touchView.getBottom() + changeY;
            touchView.layout(changeLeft,changeTop, changeRight, changeBottom);
            
            int TouchX = (changeLeft + changeRight)/2;
            int TouchY = (changeTop + changeBottom)/2;
            
            for(int i=0;i<viewTotal;i++){
                if(mVideoViewSet[i] != touchView){
                    int nowLeft = mVideoViewSet[i].getLeft();
                    int nowRight = mVideoViewSet[i].getRight();
                    int nowTop = mVideoViewSet[i].getTop();
                    int nowBottom = mVideoViewSet[i].getBottom();
                    
                    // The centre must be strictly inside the other view's current bounds, and only
                    // the first view hit is swapped on each move.
                    if(TouchX > nowLeft && TouchX < nowRight && TouchY > nowTop && TouchY < nowBottom){
                        moveedId = i;
                        mVideoViewSet[i].layout(lastRect[0], lastRect[1],lastRect[2], lastRect[3]);
                        
                        lastRect[0] = nowLeft;
                        lastRect[1] = nowTop;
                        lastRect[2] = nowRight;
                        lastRect[3] = nowBottom;
                       
                        int indexTemp;
                        indexTemp = touchView.getIndex();
                        
                        // Swapping the slot indices makes the next onLayout keep the new
                        // arrangement.
                        touchView.setIndex(mVideoViewSet[i].getIndex());
                        
                        mVideoViewSet[i].setIndex(indexTemp);
                        

                        break;
                    }
                }
                
            }
            
        }


    }
    
    
}

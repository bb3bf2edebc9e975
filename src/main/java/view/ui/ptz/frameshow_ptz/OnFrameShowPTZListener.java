/*
 * Callback contract for a PTZ frame, reporting channel and device selection, adding a device, and
 * camera control button events to one implementer.
 */
package view.ui.ptz.frameshow_ptz;

public interface OnFrameShowPTZListener {

    void channel_click(String deviceId, int channelId, int index, boolean isClickAD);

    void device_click(int index, boolean isClickDel);

    void add_device_click();

    /**
     * Every directional, zoom, iris and brightness action has a press method and a matching
     * release method.
     */
    void ptz_up_press();

    void ptz_up_release();

    void ptz_left_press();

    void ptz_left_release();

    void ptz_down_press();

    void ptz_down_release();

    void ptz_right_press();

    void ptz_right_release();

    void ptz_irisSmaller_press();

    void ptz_irisSmaller_release();

    void ptz_lighten_press();

    void ptz_lighten_release();

    void ptz_smaller_press();

    void ptz_smaller_release();

    void ptz_bigger_press();

    void ptz_bigger_release();

    void ptz_irisBigger_press();

    void ptz_irisBigger_release();

    void ptz_darken_press();

    void ptz_darken_release();

    /**
     * Lock and unlock have only release callbacks, with no press counterpart.
     */
    void ptz_unlock_release();

    void ptz_lock_release();
}

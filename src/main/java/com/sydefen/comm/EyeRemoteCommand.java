/*
 * Lists the commands that remoteControl turns into pan, tilt, aperture, focus and zoom packets.
 */
package com.sydefen.comm;

public enum EyeRemoteCommand {
	Unknown, Stop, DirectLeft, DirectRight, DirectUp, DirectDown, ApertureInc, ApertureDec, FocusInc, FocusDec, ZoomIn, ZoomOut
}

package com.gooclinet.adapter;

/**
 * Return type of EyeSourceTrans.getRGBBitmap.
 */
public class RGBBitmap {
}

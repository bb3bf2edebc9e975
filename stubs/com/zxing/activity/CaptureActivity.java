// Stand-in for the camera QR-code scanner: the camera is a device that is not here (see below and README).
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.FileInputStream;

/**
 * Stand-in for the QR-code scanner: the camera is a device that is not here. It decodes the QR code
 * in the picture file named by the setting eyedoor.capture.image with com.google.zxing:core and
 * returns as the scanner does: setResult(1) with the text as extra "UID", or 0 when nothing is read.
 */
public class CaptureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			FileInputStream in = new FileInputStream(System.getProperty("eyedoor.capture.image"));
			Bitmap bmp = BitmapFactory.decodeStream(in);
			in.close();
			int[] pixels = new int[bmp.getWidth() * bmp.getHeight()];
			bmp.getPixels(pixels, 0, bmp.getWidth(), 0, 0, bmp.getWidth(), bmp.getHeight());
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(bmp.getWidth(), bmp.getHeight(), pixels)))).getText();
			setResult(1, new Intent().putExtra("UID", text));
		} catch (Exception e) {
			setResult(0);
		}
		finish();
	}
}

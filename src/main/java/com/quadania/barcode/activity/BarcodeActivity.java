/*
 * Full-screen camera preview that scans frames for a barcode with ZXing and returns the first
 * decoded text. The surface callback opens the camera and registers this activity for preview
 * frames. Each frame is decoded until one succeeds, which sets result code 100 with the text and
 * preview size and finishes. If the camera cannot be opened, the activity finishes without a
 * result.
 */
package com.quadania.barcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

public class BarcodeActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	private final MultiFormatReader reader = new MultiFormatReader();
	private Camera camera;
	private Camera.Size size;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView view = new SurfaceView(this);
		view.getHolder().addCallback(this);
		setContentView(view);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Read once and used to interpret the bytes of every frame.
			size = camera.getParameters().getPreviewSize();
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			finish();
		}
	}

	public void surfaceChanged(SurfaceHolder h, int f, int w, int ht) {}

	public void surfaceDestroyed(SurfaceHolder h) {
		if (camera != null) {
			// Clearing the callback first stops frames from arriving for a released camera.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	public void onPreviewFrame(byte[] data, Camera c) {
		try {
			// The whole frame is the search area. The default NV21 preview format starts with its
			// width×height luminance bytes, which is all this source reads.
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(data,
					size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
			setResult(100, new Intent().putExtra("result", text).putExtra("width", size.width).putExtra("height", size.height));
			finish();
		} catch (ReaderException e) {
			// no code here
		}
	}
}

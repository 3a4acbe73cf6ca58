/*
 * setParameter stores the output size, JPEG path, quality and source choice in static fields that
 * pickImage and onActivityResult read, so it must come first. The activity forwards its result
 * here. A usable image is scaled, written as JPEG and announced to Unity as TakePhotoOver with the
 * path.
 */
package com.quadania.bob;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import com.unity3d.player.UnityPlayer;
import java.io.FileOutputStream;

// selecttype 1: pick from the gallery, else shoot with the camera.
public class TakePhotoHelper {
	private static final int REQUEST = 101;
	private static int width, height, quality, select;
	private static String path;

	public static void setParameter(int w, int h, String p, int q, int sel) {
		width = w;
		height = h;
		path = p;
		quality = q;
		select = sel;
	}

	public static void pickImage(Activity a) {
		a.startActivityForResult(select == 1 ? new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
				: new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST);
	}

	public static void onActivityResult(Activity a, int req, int res, Intent data) {
		// Other requests, cancellations and empty results are ignored without telling Unity.
		if (req != REQUEST || res != Activity.RESULT_OK || data == null) {
			return;
		}
		try {
			// A gallery pick returns a content URI to decode. The camera, given no output file,
			// returns a small bitmap in the "data" extra.
			Bitmap b = data.getData() != null ? BitmapFactory.decodeStream(a.getContentResolver().openInputStream(data.getData()))
					: (Bitmap) data.getExtras().get("data");
			FileOutputStream out = new FileOutputStream(path);
			// Scaled to exactly width×height without keeping the aspect ratio; quality runs from 0
			// to 100.
			Bitmap.createScaledBitmap(b, width, height, true).compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			UnityPlayer.UnitySendMessage("Main Camera", "TakePhotoOver", path);
		} catch (Exception e) {
			// Failures are only logged, so Unity gets no message.
			e.printStackTrace();
		}
	}
}

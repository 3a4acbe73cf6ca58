/*
 * Tests of UnityPlayerNativeActivity's photo, QR scan and security calls, checked through
 * UnityPlayer.messages or return values. pickImage and scanCode play the person's part once
 * TakePhoto or StartBarcode has started an activity for result, and UnityHost reuses both. The
 * security checks run against the stubbed security classes, so the expected strings follow from
 * those stubs.
 */
package com.quadania.bob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quadania.barcode.activity.BarcodeActivity;
import com.unity3d.player.UnityPlayer;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
	private UnityPlayerNativeActivity activity;

	// The person picks or shoots image: the request gets its Uri.
	static void pickImage(Activity activity, File image) {
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
	}

	// The scanner's camera sees a QR code of text (null: none; the person backs out).
	static void scanCode(Activity activity, String text) throws Exception {
		IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
		BarcodeActivity scan = Robolectric.buildActivity(BarcodeActivity.class, r.intent).setup().get();
		// Takes the scanner's first content child to be its SurfaceView. Firing surfaceCreated on
		// every callback stands in for the surface appearing, so the activity opens its camera.
		FakeSurfaceHolder h = shadowOf((SurfaceView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : h.getCallbacks()) {
			c.surfaceCreated(h);
		}
		Camera camera = ReflectionHelpers.getField(scan, "camera");
		Camera.Size s = camera.getParameters().getPreviewSize();
		// This is the size of a 4:2:0 preview frame: a full luminance plane plus half as much
		// again for colour. A 640x480 preview, for example, would give 460800 bytes.
		byte[] frame = new byte[s.width * s.height * 3 / 2];
		// With null the frame stays all zero, a black picture with no code in it.
		if (text != null) {
			com.google.zxing.common.BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
			for (int i = 0; i < 40000; i++) {
				// Draws the 200x200 code into the top left of the luminance plane, black for set
				// modules and white otherwise. Element i is row i/200, column i%200, so i=401
				// lands at offset 2*width+1. The preview must be at least 200 pixels in each
				// direction.
				frame[i / 200 * s.width + i % 200] = m.get(i % 200, i / 200) ? 0 : (byte) 255;
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// A frame that decoded nothing leaves the scanner open, so pressing back cancels it and
		// there is a result either way.
		if (!scan.isFinishing()) {
			scan.onBackPressed();
		}
		shadowOf(activity).receiveResult(r.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		// Runs the work that result handling posted to the main thread before the caller checks
		// messages.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void start() {
		UnityPlayer.messages.clear();
		activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
	}

	@Test
	public void photoSavedScaledCancelIgnored() throws Exception {
		File in = File.createTempFile("pick", ".png"), out = new File(in + ".jpg");
		in.deleteOnExit();
		out.deleteOnExit();
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", in);
		// The 320x240 picked image must come out as 64x48 at the given path.
		activity.TakePhoto("0", 64, 48, "" + out, 80, 1);
		pickImage(activity, in);
		BufferedImage saved = ImageIO.read(out);
		assertEquals(64, saved.getWidth());
		assertEquals(48, saved.getHeight());
		assertEquals(Arrays.asList("TakePhotoOver\t" + out), UnityPlayer.messages);

		activity.TakePhoto("0", 64, 48, "" + out, 80, 0);
		// A cancelled pick, with no data, must add nothing to the one message already there.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, UnityPlayer.messages.size());
	}

	@Test
	public void qrFrameScannedBlankNot() throws Exception {
		activity.StartBarcode("");
		scanCode(activity, null);
		assertTrue(UnityPlayer.messages.isEmpty());
		// The time suffix makes the text differ from run to run, so a match can't come from a
		// fixed value.
		String text = "bob" + System.nanoTime();
		activity.StartBarcode("");
		scanCode(activity, text);
		assertEquals(Arrays.asList("BarcodeResult\t" + text), UnityPlayer.messages);
	}

	@Test
	public void signKeyAndSignature() {
		assertEquals("cb48bb3601eccd388b06a16b18c9713c", activity.GetSignKey("login", "bob", "1.0.3", "dev", "android"));
		// These fixed expected outputs depend on the stub signer and on the input the activity
		// builds, so a change to either breaks them.
		assertEquals("3f0084876afd86aa55a0212a979a6989b326120692b7b41d9346741cc9f16684", activity.SecuritySignatureSign("abc"));
	}

	@Test
	public void cipherRoundTrips() {
		String c = activity.SecurityCipherEncryptString("hello");
		assertNotEquals("hello", c);
		assertEquals("hello", activity.SecurityCipherDecryptString(c));
		byte[] b = {1, 2, 3};
		assertArrayEquals(b, activity.SecurityCipherDecryptBinary(activity.SecurityCipherEncryptBinary(b)));
		// The stub cipher throws JAQException for text that isn't its Base64 output or doesn't
		// decrypt, and the activity turns that into "".
		assertEquals("", activity.SecurityCipherDecryptString("not cipher text"));
	}

	@Test
	public void storagePutGetRemove() {
		activity.SecurityStoragePutString("k", "v");
		assertEquals("v", activity.SecurityStorageGetString("k"));
		activity.SecurityStorageRemoveString("k");
		// The stub storage gives "" for a missing key, so "" here means the removal took effect.
		assertEquals("", activity.SecurityStorageGetString("k"));
	}

	@Test
	public void simulatorFromBuild() {
		assertFalse(activity.isSimulator());
		// The stub detector looks for "ranchu" among the lower-cased Build fields. Robolectric's
		// default values contain none of its words, which is why the first assertion is false.
		org.robolectric.shadows.ShadowBuild.setHardware("ranchu");
		assertTrue(activity.isSimulator());
	}
}

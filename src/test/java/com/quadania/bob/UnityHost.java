package com.quadania.bob;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Plays Unity's part, left out of the plain test run: launches UnityPlayerNativeActivity (through a
 * VIEW intent with -Duri=...), then makes the calls of -Dcalls=FILE, one a line, the method's name
 * and its arguments separated by tabs, and prints each call with what it returned. Where a person
 * acts, -Dgps=lat,lon gives the fix after GetGPS, -Dpick=IMAGE picks that image after TakePhoto,
 * -Dscan=TEXT shows a QR code of TEXT after StartBarcode, and -Dplaces=PORT points place search at
 * the place server stand-in. The phone's contacts are HostTest's, its microphone VoiceTest's, its
 * screen 1920x1080, and the player has granted the permissions asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land")
public class UnityHost {
	@Test
	public void run() throws Exception {
		String uri = System.getProperty("uri");
		Intent intent = uri == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		intent.setClass(RuntimeEnvironment.getApplication(), UnityPlayerNativeActivity.class);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS);
		VoiceTest.microphone();
		Robolectric.setupContentProvider(HostTest.Contacts.class, ContactsContract.AUTHORITY);
		UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class, intent).setup().get();
		if (System.getProperty("places") != null) {
			MapTest.usePlaceServer(Integer.parseInt(System.getProperty("places")));
		}
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
			if (line.trim().isEmpty()) {
				continue;
			}
			String[] parts = line.split("\t", -1);
			Method method = Arrays.stream(UnityPlayerNativeActivity.class.getMethods())
					.filter(m -> m.getName().equals(parts[0])).findFirst().get();
			Class<?>[] types = method.getParameterTypes();
			Object[] args = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String text = i + 1 < parts.length ? parts[i + 1] : "";
				args[i] = types[i] == int.class ? Integer.valueOf(text)
						: types[i] == long.class ? Long.valueOf(text)
						: types[i] == double.class ? Double.valueOf(text)
						: types[i] == byte[].class ? text.getBytes(StandardCharsets.UTF_8) : text;
			}
			Object result;
			try {
				result = method.invoke(activity, args);
			} catch (InvocationTargetException e) {
				result = e.getCause();
			}
			String gps = System.getProperty("gps");
			if (parts[0].equals("GetGPS") && gps != null) {
				MapTest.gpsFix(Double.parseDouble(gps.split(",")[0]), Double.parseDouble(gps.split(",")[1]));
			} else if (parts[0].equals("TakePhoto") && System.getProperty("pick") != null) {
				PhotoTest.pickImage(activity, new File(System.getProperty("pick")));
			} else if (parts[0].equals("StartBarcode") && System.getProperty("scan") != null) {
				shadowOf(Looper.getMainLooper()).idle();
				PhotoTest.scanCode(activity, System.getProperty("scan"));
			}
			for (int i = 0; i < 10; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(100);
			}
			if (result instanceof byte[]) {
				result = Base64.getEncoder().encodeToString((byte[]) result);
			}
			System.out.println("> " + line.replace('\t', ' ') + (method.getReturnType() == void.class ? "" : " = " + result));
		}
	}
}

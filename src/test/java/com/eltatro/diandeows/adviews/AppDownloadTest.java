/*
 * Tests the app download flow under Robolectric. prompt() opens DiandeActivity on a landing page
 * and fires the WebView's download listener, which should raise a confirm dialog. Confirming
 * leaves a service intent, and download() runs that intent through DownloadService. The service
 * fetches the APK, shows and then clears a notification, stops itself and starts an installer
 * activity. Because the download runs in the background, results are polled with await(). The main
 * looper is idled after each click so that posted dialog and finish work runs before the checks.
 */
package com.eltatro.diandeows.adviews;

import static com.eltatro.diandeows.StandIn.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.eltatro.diandeows.StandIn;
import com.eltatro.diandeows.services.DownloadService;

import adserver.AdServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

	/**
	 * JUnit applies a rule only through a public field; every URL below comes from its baseUrl().
	 */
	@Rule
	public final StandIn server = new StandIn();

	/**
	 * The service, not the activity, starts the installer, so that intent is read from the
	 * application's shadow.
	 */
	Application app = RuntimeEnvironment.getApplication();

	/** Opens the landing page of an ad for the package, and follows its download link to the prompt. */
	private DiandeActivity prompt(String downloadUrl) {
		DiandeActivity activity = Robolectric.buildActivity(DiandeActivity.class, new Intent()
				.putExtra("url", server.baseUrl() + "/landing/ad-1.html?").putExtra("pakckageName", "com.example.puzzle"))
				.setup().get();
		// Calls the listener directly, as the WebView would on a download link; an empty
		// downloadUrl is used below to check that no dialog appears.
		shadowOf(activity.webView).getDownloadListener().onDownloadStart(downloadUrl, "", "", "application/vnd.android.package-archive", 0);
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Runs the download service on the intent, as the system does once it is started. */
	private DownloadService download(Intent intent) {
		// startCommand(0, 1) passes no flags and start id 1.
		return Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
	}

	@Test
	public void confirmingDownloadsTheAppAndOpensTheInstaller() throws Exception {
		DiandeActivity activity = prompt(server.baseUrl() + "/app.apk");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定下载？", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		DownloadService service = download(shadowOf(activity).getNextStartedService());
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// A one-element array lets the lambda keep a flag. The notification exists only while the
		// download runs, so it is sampled on every poll and ORed in; a fast download could
		// otherwise clear it before the test looks.
		boolean[] posted = { false };
		await(() -> {
			posted[0] |= !shadowOf(notifications).getAllNotifications().isEmpty();
			// peek leaves the intent queued for getNextStartedActivity below.
			return null != shadowOf(app).peekNextStartedActivity();
		});
		assertTrue(posted[0]);
		assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
		assertTrue(shadowOf(service).isStoppedBySelf());
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		// The file the installer opens must match the server's APK byte for byte.
		assertArrayEquals(AdServer.APK, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));
	}

	@Test
	public void aMissingFileIsReportedToTheUser() throws Exception {
		// Starts the service directly, without the activity; the server answers 404 for any path
		// it does not serve.
		DownloadService service = download(new Intent().putExtra("url", server.baseUrl() + "/missing.apk").putExtra("filename", "missing"));
		await(() -> null != ShadowToast.getTextOfLatestToast());
		assertEquals("下载文件不存在", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertNull(shadowOf(app).peekNextStartedActivity());
	}

	@Test
	public void cancelOrAnEmptyUrlFinishesTheScreen() {
		DiandeActivity activity = prompt(server.baseUrl() + "/app.apk");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedService());

		// Forgets the first half's dialog, so the null check only sees what the empty URL
		// produced.
		ShadowAlertDialog.reset();
		assertTrue(prompt("").isFinishing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

}

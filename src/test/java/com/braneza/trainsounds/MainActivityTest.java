/*
 * Robolectric tests that drive MainActivity only through its views, dialogs, touch events and
 * lifecycle, then check its text, saved preferences, media player, content inserts, system
 * settings, toasts and started intents. Most tests launch a fresh activity, pick a sound with the
 * arrows and press a button or answer a dialog. Preferences written in a test outlive the activity
 * within that test, so a second launch sees the saved choice. The media store is swapped for
 * MediaProvider before launch, so inserts reach a provider whose answer the test controls.
 */
package com.braneza.trainsounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Menu;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity launch() {
		// setup() takes the activity through create, start and resume, so its views and saved
		// state are ready when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String soundText(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.soundText)).getText().toString();
	}

	private static void click(MainActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static void answerDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		// Idling the main looper runs any work the button click queued, such as a toast, before
		// the caller asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touchTrain(MainActivity activity, int action) {
		// Down time and event time are both now, and (10, 10) lies inside the images view, so the
		// view treats the event as a touch on itself.
		long now = SystemClock.uptimeMillis();
		activity.findViewById(R.id.images).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
	}

	@Test
	public void launchShowsSavedSoundAndBanner() {
		MainActivity activity = launch();
		assertEquals("Train", soundText(activity));
		RelativeLayout addBanner = activity.findViewById(R.id.addBanner);
		assertEquals(1, addBanner.getChildCount());
		assertTrue(addBanner.getChildAt(0) instanceof AdView);

		// The right arrow saves the new choice, so the second launch must open on it rather than
		// on the first sound.
		click(activity, R.id.rightArrow);
		assertEquals("Steam Locomotive", soundText(launch()));
	}

	@Test
	public void arrowsStepThroughSoundsAndWrap() {
		MainActivity activity = launch();
		click(activity, R.id.rightArrow);
		assertEquals("Steam Locomotive", soundText(activity));
		click(activity, R.id.leftArrow);
		// From the first sound, a step left wraps to the last one, which is stored as position 22
		// under "POS"; a step right from it wraps back to "Train".
		click(activity, R.id.leftArrow);
		assertEquals("Train Steam Whistle 3", soundText(activity));
		assertEquals(22, PreferenceManager.getDefaultSharedPreferences(activity).getInt("POS", -1));
		click(activity, R.id.rightArrow);
		assertEquals("Train", soundText(activity));
	}

	@Test
	public void holdingTheTrainPlaysTheSelectedSound() {
		// The shadow player can only play sources registered beforehand, here a 300 ms clip with
		// no preparation delay, keyed by the resource uri MainActivity is expected to use for
		// steam_locomotive.
		ShadowMediaPlayer.addMediaInfo(
				DataSource.toDataSource("android.resource://com.braneza.trainsounds/" + R.raw.steam_locomotive),
				new ShadowMediaPlayer.MediaInfo(300, 0));
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		click(activity, R.id.rightArrow);

		touchTrain(activity, MotionEvent.ACTION_DOWN);
		MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertEquals(R.raw.steam_locomotive, shadowOf(player).getSourceResId());

		touchTrain(activity, MotionEvent.ACTION_UP);
		// Lifting the finger must release the player into END and clear the field, so the next
		// press builds a new one; cancel and pausing the activity are checked the same way below.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(ReflectionHelpers.getField(activity, "mediaPlayer"));

		touchTrain(activity, MotionEvent.ACTION_DOWN);
		player = ReflectionHelpers.getField(activity, "mediaPlayer");
		touchTrain(activity, MotionEvent.ACTION_CANCEL);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		touchTrain(activity, MotionEvent.ACTION_DOWN);
		player = ReflectionHelpers.getField(activity, "mediaPlayer");
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void optionsMenuHasSettings() {
		MainActivity activity = launch();
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
		assertEquals("Settings", menu.findItem(R.id.menu_settings).getTitle().toString());
	}

	@Test
	public void setAsAlarmToneCopiesAndRegistersTheSound() throws Exception {
		// Without this provider, the media store insert has no provider that accepts the file
		// path; this one answers every insert with a uri.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider(true));
		MainActivity activity = launch();
		click(activity, R.id.rightArrow);
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());

		click(activity, R.id.music);
		// Declining the dialog must neither copy nor insert anything.
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(resolver.getInsertStatements().isEmpty());

		click(activity, R.id.music);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		File saved = new File(Environment.getExternalStorageDirectory(), "MyFiles/Train Sounds.wav");
		// The file under res/raw is read relative to the working directory, so the test expects to
		// run from the module root.
		assertArrayEquals(Files.readAllBytes(new File("res/raw/steam_locomotive.wav").toPath()),
				Files.readAllBytes(saved.toPath()));
		ContentValues values = resolver.getInsertStatements().get(0).getContentValues();
		assertTrue(values.getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
		assertEquals(saved.getAbsolutePath(), values.getAsString(MediaStore.MediaColumns.DATA));
		String uri = Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT);
		// Row 7 comes from MediaProvider.insert, showing that the uri returned by the insert is
		// the one stored as the alarm tone.
		assertTrue(uri.endsWith("/audio/media/7"));
		assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED));
		assertEquals("Sound set as alarm tone successfully!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmToneFailsWhenTheCopyOrTheInsertFails() throws Exception {
		// No arrow is clicked here, so the first sound is used; only the failures matter.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider(true));
		MainActivity activity = launch();
		// A plain file where the folder belongs leaves the copy nowhere to be written.
		File dir = new File(Environment.getExternalStorageDirectory(), "MyFiles");
		// A plain file named MyFiles stops the folder from being created, so the copy fails before
		// any insert.
		assertTrue(dir.createNewFile());
		click(activity, R.id.music);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Cannot be set as alarm tone!", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());

		assertTrue(dir.delete());
		// With the copy path free again, the provider now answers the insert with no uri, which
		// must also end in the failure toast.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaProvider(false));
		click(activity, R.id.music);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Cannot be set as alarm tone!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreAppsOpensTheStoreSearch() {
		MainActivity activity = launch();
		click(activity, R.id.redirect);
		// Declining must show a toast and start no activity.
		answerDialog(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("Try them later!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		click(activity, R.id.redirect);
		answerDialog(AlertDialog.BUTTON_POSITIVE);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:\"Apps Maya\"", intent.getDataString());
	}

	@Test
	public void destroyRestoresTheMusicVolume() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		AudioManager audioManager = (AudioManager) controller.get().getSystemService(MainActivity.AUDIO_SERVICE);
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The volume is raised only after setup, so tearing the activity down must bring back the
		// value read before this change.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume + 1, 0);
		controller.pause().stop().destroy();
		assertEquals(volume, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/**
	 * Stands in for a device's media store that takes the file's path, as Robolectric's own rejects
	 * it: an insert gives the uri of row 7, or no uri.
	 */
	private static class MediaProvider extends ContentProvider {
		/**
		 * When true, each insert returns a row uri; when false, it returns null, as a failing
		 * media store would.
		 */
		private final boolean givesUri;

		MediaProvider(boolean givesUri) {
			this.givesUri = givesUri;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The id 7 is appended to the table uri given, so an insert into the audio media table
			// yields a uri ending in /audio/media/7.
			return givesUri ? ContentUris.withAppendedId(uri, 7) : null;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// These tests only insert, so query, type, delete and update answer nothing.
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}

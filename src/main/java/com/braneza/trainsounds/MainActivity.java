/*
 * Lets the user step through the list from Helper.getTrainSounds(), play the selected sound while
 * a finger holds an image, and copy it out as the system alarm tone. The selected index lives only
 * in the default SharedPreferences under "POS": getNextHornName writes it, and initializeElements,
 * startPlaying and getValue read it back, which keeps the label and the played sound in step.
 * onCreate calls initializeElements, which wires the listeners, saves the current music volume and
 * loads an ad banner. Touch events on the image start and stop a single looping MediaPlayer, which
 * stopPlaying also tears down on pause and before every change of selection.
 */
package com.braneza.trainsounds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braneza.trainsounds.util.Helper;
import com.braneza.trainsounds.util.IConstants;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MainActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	private SharedPreferences prefs = null;
	private AudioManager audioManager = null;

	private ImageView leftArrow, rightArrow, redirect, images, music;
	private TextView soundText;
	/**
	 * Set by startPlaying and set back to null by stopPlaying once it has been released.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Music stream level saved at start so onDestroy can put it back.
	 */
	private int mediaVolume;

	private AdView adView;
	private RelativeLayout addBanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		initializeElements();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	public void initializeElements() {

		// Makes the hardware volume keys act on the music stream, the same stream whose level is
		// saved below and restored in onDestroy.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		mediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		leftArrow = findViewById(R.id.leftArrow);
		rightArrow = findViewById(R.id.rightArrow);

		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);

		redirect = findViewById(R.id.redirect);
		redirect.setOnClickListener(this);

		soundText = findViewById(R.id.soundText);

		images = findViewById(R.id.images);
		images.setOnClickListener(this);
		images.setOnTouchListener(this);
		images.setFocusable(true);
		images.setFocusableInTouchMode(true);

		music = findViewById(R.id.music);
		music.setOnClickListener(this);

		// On first run "POS" defaults to 0, so the first sound is shown. This label uses
		// getSoundName(), while arrow taps show toString().
		soundText.setText(Helper.getTrainSounds().get(prefs.getInt("POS", 0)).getSoundName());

		addBanner = this.findViewById(R.id.addBanner);

		showAdmobAdvertisement();
	}

	private void showAdmobAdvertisement() {

		Log.i("Admob", "Admob");
		// The banner is built in code and placed in the addBanner container. Clearing the
		// container first leaves only this ad inside it.
		adView = new AdView(this, AdSize.SMART_BANNER, getString(R.string.admobpublisherID));

		addBanner.removeAllViews();

		addBanner.addView(adView);

		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);

	}

	private void startPlaying() {
		int position = prefs.getInt("POS", 0);

		// The sound comes from the raw resource id of the item at the stored index, so it always
		// matches the last selection made with the arrows.
		mediaPlayer = MediaPlayer.create(getApplicationContext(), Helper.getTrainSounds().get(position).getSound());

		// 1 is full gain on both channels, relative to the music stream volume.
		mediaPlayer.setVolume(1, 1);
		// Looping keeps the sound going until ACTION_UP or ACTION_CANCEL stops it.
		mediaPlayer.setLooping(true);
		mediaPlayer.start();
	}

	@Override
	public void onClick(View view) {

		// Each arrow moves the selection by one step, and the returned name replaces the label.
		if (view == leftArrow) {
			soundText.setText(getNextHornName(-1));
		} else if (view == rightArrow) {
			soundText.setText(getNextHornName(+1));
		} else if (view == redirect) {
			AlertDialog.Builder redirectAlbuilder = new AlertDialog.Builder(this);
			redirectAlbuilder.setIcon(R.drawable.ic_launcher).setTitle("More Apps from the Developer")
					.setMessage("Do you want to try more apps?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							tryMoreApps();
						}
					}).setNegativeButton("Not now", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Toast.makeText(getBaseContext(), "Try them later!", Toast.LENGTH_SHORT).show();
						}
					}).show();
		} else if (view == music) {
			AlertDialog.Builder alarmToneAlbuilder = new AlertDialog.Builder(this);
			alarmToneAlbuilder
					.setIcon(R.drawable.ic_launcher)
					.setTitle("Set as Alarm Tone")
					.setMessage("Do you want to set it as alarm?")
					.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							try {
								// Any exception from the copy or the registration reaches the
								// catch and shows the failure toast. This includes the
								// RuntimeException that saveAs wraps around a write error.
								saveAs(getValue());
								Toast.makeText(getBaseContext(), "Sound set as alarm tone successfully!",
										Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								Toast.makeText(getBaseContext(), "Cannot be set as alarm tone!", Toast.LENGTH_SHORT)
										.show();
							}
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Do nothing on Cancel button
						}
					}).show();
		}
	}

	/**
	 * Returns the raw resource id of the selected sound, read through the same "POS" key as
	 * playback.
	 */
	public int getValue() {
		int position = prefs.getInt("POS", 0);

		return Helper.getTrainSounds().get(position).getSound();
	}

	/**
	 * Copies the raw resource into a fixed file under external storage, adds it to MediaStore
	 * flagged only as an alarm, and makes it the default alarm. Each call writes to the same
	 * "Train Sounds.wav" path.
	 */
	public void saveAs(int fileRaw) {
		byte[] buffer = null;
		InputStream fIn = getBaseContext().getResources().openRawResource(fileRaw);
		int size = 0;

		try {
			// The buffer is sized by available(), and the whole resource is then read with a
			// single read() call.
			size = fIn.available();
			buffer = new byte[size];
			fIn.read(buffer);
			fIn.close();
		} catch (IOException e) {
		}

		File sdCard = Environment.getExternalStorageDirectory();
		File dir = new File(sdCard.getAbsolutePath() + "/MyFiles");

		if (!dir.exists()) {
			dir.mkdirs();
		}

		String filename = "Train Sounds.wav";
		// the file path including filename.
		File file = new File(dir, filename);
		FileOutputStream save;

		try {
			save = new FileOutputStream(file);
			save.write(buffer);
			save.flush();
			save.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, "Train");
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/wav");
		values.put(MediaStore.Audio.Media.ARTIST, "Train");
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// The content URI is chosen from the file's path. The row URI returned by insert is
		// applied twice: through RingtoneManager and by writing Settings.System.ALARM_ALERT
		// directly.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		Uri newUri = getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(),
				RingtoneManager.TYPE_ALARM, newUri);
		Settings.System.putString(getContentResolver(), Settings.System.ALARM_ALERT,
				newUri.toString());
	}

	private void tryMoreApps() {

		try {
			// The first true flag among the three decides which store link opens, and if none is
			// true nothing happens. A failure to start the activity is caught and ignored.
			if (IConstants.FROM_GOOGLE) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Apps Maya\"")));
			} else if (IConstants.FROM_AMAZON) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.braneza.funnybabysounds&showAll=1")));
			} else if (IConstants.FROM_SAMSUNG) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://SellerDetail/a50txrtwmh")));
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Moves the stored "POS" index by step and wraps at both ends. With N sounds, left at 0 gives
	 * N-1 and right at N-1 gives 0. Returns the item's toString(), not getSoundName().
	 */
	private String getNextHornName(int step) {
		// Stopping first keeps the previous sound from looping after the selection moves.
		stopPlaying();

		int position = prefs.getInt("POS", 0);
		String newHornName = null;

		// Only the left wrap needs its own branch. For an ordinary step, for example position 2
		// and step -1, the final branch stores 1. commit() writes at once, so the next read of
		// "POS" sees the new index.
		if (position == 0 && step == -1) {
			prefs.edit().putInt("POS", Helper.getTrainSounds().size() - 1).commit();
			newHornName = Helper.getTrainSounds().get(Helper.getTrainSounds().size() - 1).toString();
		}

		else if (position + step > Helper.getTrainSounds().size() - 1) {
			prefs.edit().putInt("POS", 0).commit();
			newHornName = Helper.getTrainSounds().get(0).toString();
		} else {
			prefs.edit().putInt("POS", position + step).commit();
			newHornName = Helper.getTrainSounds().get(position + step).toString();
		}

		return newHornName;
	}

	private void stopPlaying() {
		// Only a player that is currently playing is released. Setting the field to null lets
		// startPlaying create a fresh one.
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Restores the music stream level saved in initializeElements. Flag 0 changes it without
		// showing the volume UI.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mediaVolume, 0);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen stops any held sound, because the ACTION_UP that would normally stop
		// it may never arrive here.
		stopPlaying();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// The sound lasts only while a finger is on the image: ACTION_DOWN starts it, and lifting
		// the finger or a cancelled gesture stops it.
		if (v == images) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				startPlaying();
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				stopPlaying();
				break;
			}
			}
		} 

		// Returning false leaves the event unconsumed, so the view's click handling still receives
		// it.
		return false;
	}
}

/*
 * Builds, on first request, a list of 23 Sound entries, each pairing a display name with a raw
 * audio resource id, and caches it in a static field. Later calls return the same list object
 * without rebuilding it, so any change one caller makes to it is seen by every other caller. The
 * order of the add calls sets each sound's position in the list.
 */
package com.braneza.trainsounds.util;

import com.braneza.trainsounds.R;
import com.braneza.trainsounds.Sound;

import java.util.ArrayList;
import java.util.List;

public class Helper {
	/**
	 * Null until the first call to getTrainSounds; afterwards it holds the one shared list that
	 * every later call returns.
	 */
	private static List<Sound> trainSounds = null;

	/**
	 * Returns the cached list, first building and storing it if nothing is cached yet; the result
	 * is never null and holds 23 entries unless a caller has changed the shared list.
	 */
	public static List<Sound> getTrainSounds() {
		if(trainSounds == null){
			// Filled as a local list and stored in the field only once complete, so the field
			// never holds a partly filled list.
			List<Sound> list = new ArrayList<Sound>();
			
			// Each entry gets a display name and an id from the R.raw resources; the name need not
			// match the resource name, as with Train Pullover, which uses
			// train_pulling_into_station.
			Sound trainSound1 = new Sound();
			trainSound1.setSoundName("Train");
			trainSound1.setSound(R.raw.train_sound);

			Sound trainSound2 = new Sound();
			trainSound2.setSoundName("Steam Locomotive");
			trainSound2.setSound(R.raw.steam_locomotive);

			Sound trainSound3 = new Sound();
			trainSound3.setSoundName("Steam Train Crash");
			trainSound3.setSound(R.raw.steam_train_crash);
			
			Sound trainSound4 = new Sound();
			trainSound4.setSoundName("Subway Ride");
			trainSound4.setSound(R.raw.subway_ride);
			
			Sound trainSound5 = new Sound();
			trainSound5.setSoundName("Train Arriving");
			trainSound5.setSound(R.raw.train_arriving);
			
			Sound trainSound6 = new Sound();
			trainSound6.setSoundName("Train Arriving 2");
			trainSound6.setSound(R.raw.train_arriving_2);
			
			Sound trainSound7 = new Sound();
			trainSound7.setSoundName("Train Blow Horn");
			trainSound7.setSound(R.raw.train_blow_horn);
			
			Sound trainSound8 = new Sound();
			trainSound8.setSoundName("Train Blow Horn 2");
			trainSound8.setSound(R.raw.train_blow_horn_2);
			
			Sound trainSound9 = new Sound();
			trainSound9.setSoundName("Train Brakes");
			trainSound9.setSound(R.raw.train_brakes);
			
			Sound trainSound10 = new Sound();
			trainSound10.setSoundName("Train Brakes 2");
			trainSound10.setSound(R.raw.train_break_2);
			

			Sound trainSound11 = new Sound();
			trainSound11.setSoundName("Train Clacks");
			trainSound11.setSound(R.raw.train_clacks);
			
			Sound trainSound12 = new Sound();
			trainSound12.setSoundName("Train Clacks 2");
			trainSound12.setSound(R.raw.train_clacks_2);
			
			Sound trainSound13 = new Sound();
			trainSound13.setSoundName("Train Commuter");
			trainSound13.setSound(R.raw.train_commuter);
			
			Sound trainSound14 = new Sound();
			trainSound14.setSoundName("Train Crossing Bell");
			trainSound14.setSound(R.raw.train_crossing_bell);
			
			Sound trainSound15 = new Sound();
			trainSound15.setSoundName("Train Diesel Idle");
			trainSound15.setSound(R.raw.train_diesel_idle);
			
			Sound trainSound16 = new Sound();
			trainSound16.setSoundName("Steam Engine Blast");
			trainSound16.setSound(R.raw.train_engine_steam_blast);
			
			Sound trainSound17 = new Sound();
			trainSound17.setSoundName("Train Horn Blast");
			trainSound17.setSound(R.raw.train_horn_blast);
			
			Sound trainSound18 = new Sound();
			trainSound18.setSoundName("Train Horn Blast 2");
			trainSound18.setSound(R.raw.train_horn_blast_2);
			
			Sound trainSound19 = new Sound();
			trainSound19.setSoundName("Train Pullover");
			trainSound19.setSound(R.raw.train_pulling_into_station);
			
			Sound trainSound20 = new Sound();
			trainSound20.setSoundName("Train Pullover 2");
			trainSound20.setSound(R.raw.train_pullover);
			
			Sound trainSound21 = new Sound();
			trainSound21.setSoundName("Train Steam Whistle");
			trainSound21.setSound(R.raw.train_steam_whistle);
			
			Sound trainSound22 = new Sound();
			trainSound22.setSoundName("Train Steam Whistle 2");
			trainSound22.setSound(R.raw.train_steam_whistle_2);
			
			Sound trainSound23 = new Sound();
			trainSound23.setSoundName("Train Steam Whistle 3");
			trainSound23.setSound(R.raw.train_steam_whistle_3);


			// Add order sets list position: trainSound1 ends up at index 0 and trainSound23 at
			// index 22.
			list.add(trainSound1);
			list.add(trainSound2);
			list.add(trainSound3);
			list.add(trainSound4);
			list.add(trainSound5);
			list.add(trainSound6);
			list.add(trainSound7);
			list.add(trainSound8);
			list.add(trainSound9);
			list.add(trainSound10);
			list.add(trainSound11);
			list.add(trainSound12);
			list.add(trainSound13);
			list.add(trainSound14);
			list.add(trainSound15);
			list.add(trainSound16);
			list.add(trainSound17);
			list.add(trainSound18);
			list.add(trainSound19);
			list.add(trainSound20);
			list.add(trainSound21);
			list.add(trainSound22);
			list.add(trainSound23);
			
			trainSounds = list;
		}
		return trainSounds;
	}
}

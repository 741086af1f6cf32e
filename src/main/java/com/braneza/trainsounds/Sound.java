package com.braneza.trainsounds;

/**
 * One entry of the catalogue: a display name and the raw resource that plays it.
 */
public class Sound {

	private String soundName;
	private int sound;

	public String getSoundName() {
		return soundName;
	}

	public void setSoundName(String soundName) {
		this.soundName = soundName;
	}

	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	@Override
	public String toString() {
		return soundName;
	}
}

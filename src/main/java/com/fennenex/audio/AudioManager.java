/*
 * Plays one-shot sounds and loops through MediaPlayer, gated by per-category on/off settings.
 * Non-persistent players are tracked in unreleasedSounds, which is capped at
 * MAX_SIMULTANEOUS_SOUNDS, and one-shot players remove and release themselves when they finish.
 * Persistent loops live in their own list until releasePersistent. loadSettings must run before
 * any play call, because playback reads the ActivedSounds map that it fills. Setting keys include
 * the current user ID, so each user keeps separate choices.
 */
package com.fennenex.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.fennenex.core.MainActivity;
import com.fennenex.data.Usuario;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioManager
{
	private static AudioManager instance;
	public static enum SoundType {Game, Music, Effects, Notifications };

	private final String SOUND_PREFS = "sounds";
	private final String MUSIC_PREFS = "_music_";
	private final String EFFECT_PREFS = "_effect_";
	private final String GAME_PREFS = "_game_";
	private final String NOTIF_PREFS = "_tasks_";

	/**
	 * The cap counts only unreleasedSounds; persistent loops are not included.
	 */
	private final int MAX_SIMULTANEOUS_SOUNDS = 5;
	private List<MediaPlayer> unreleasedSounds;
	private List<MediaPlayer> unreleasedPersistentSounds;
	/**
	 * play and playPersistent unbox the entry for their type, so loadSettings must have stored
	 * every type first.
	 */
	private HashMap<SoundType, Boolean> ActivedSounds;

	protected AudioManager()
	{
		unreleasedSounds = new ArrayList<MediaPlayer>();
		unreleasedPersistentSounds = new ArrayList<MediaPlayer>();
		ActivedSounds = new HashMap<SoundType, Boolean>();
	}

	public static AudioManager getInstance()
	{
		if(instance == null)
			instance = new AudioManager();
		return instance;
	}

	/**
	 * Plays a sound once; does nothing unless the app is in the foreground (state 0)
	 * @param soundfile
	 */
	public void playSound(final Context context, final int soundfile, SoundType type)
	{
		if(MainActivity.getStateApp()!= 0) return;
		MediaPlayer mp = MediaPlayer.create(context, soundfile);
		play(mp, false, type);

	}

	/**
	 * Plays a sound in a loop; persistent loops are kept apart from the other sounds
	 * @param soundfile
	 */
	public void playLoop(final Context context, final int soundfile, boolean persistent, SoundType type)
	{
		if(MainActivity.getStateApp()!= 0) return;
		MediaPlayer mp = MediaPlayer.create(context, soundfile);
		// Looping is set before the player is handed on, so it starts already looping.
		mp.setLooping(true);
		if(!persistent)
		{
			play(mp, true, type);
		}else{
			playPersistent(mp, type);
		}

	}

	/**
	 * Plays a sound once after the given delay in milliseconds
	 * @param soundfile
	 */
	public void playSound(final Context context, final int soundfile, int delay, final SoundType type)
	{
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the main thread. The foreground check runs when the delay expires,
		// not when this is called.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				playSound(context, soundfile, type);
			}
		}, delay);
	}

	private void play(MediaPlayer mp, boolean looping, SoundType type)
	{
		boolean active = ActivedSounds.get(type);
		// Starts only when the category is on and fewer than five players are tracked; with five
		// in the list, a sixth is not played.
		if(active && unreleasedSounds.size()<MAX_SIMULTANEOUS_SOUNDS){
			mp.start();
			// Looping players never complete, so only one-shot players get the listener that
			// releases them.
			if(!looping)
			{
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener(){
					@Override
					public void onCompletion(MediaPlayer mp)
					{
						// Removing the player before release keeps a released player out of the
						// list that stopAll and releaseNotPersistent walk.
						if(unreleasedSounds.contains(mp))
						{
							unreleasedSounds.remove(mp);
						}
						mp.release();
					}});
			}
			unreleasedSounds.add(mp);
		}else if(active){
			mp.release();
		}
	}

	private void playPersistent(MediaPlayer mp, SoundType type)
	{
		boolean active = ActivedSounds.get(type);
		if(active){
			mp.start();
			unreleasedPersistentSounds.add(mp);
		}else{
			mp.release();
		}
	}

	/**
	 * Stops players without releasing them or clearing the lists, so a later release call still
	 * finds them.
	 */
	public void stopAll()
	{
		for(MediaPlayer mp: unreleasedSounds)
		{
			mp.stop();
		}

		for(MediaPlayer mp: unreleasedPersistentSounds)
		{
			mp.stop();
		}
	}

	public void releaseAll()
	{
		releasePersistent();
		releaseNotPersistent();
	}

	public void releaseNotPersistent()
	{
		for(MediaPlayer mp: unreleasedSounds)
		{
			mp.release();
		}
		unreleasedSounds.clear();
	}

	/**
	 * Stops each loop before releasing it and then empties the list, so the same players are not
	 * released again.
	 */
	public void releasePersistent()
	{
		for(MediaPlayer mp: unreleasedPersistentSounds)
		{
			mp.stop();
			mp.release();
		}
		unreleasedPersistentSounds.clear();
	}


	/*******
	 * Settings
	 *******/

	public void loadSettings(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		loadSetting(prefs, SoundType.Game);
		loadSetting(prefs, SoundType.Music);
		loadSetting(prefs, SoundType.Notifications);
		loadSetting(prefs, SoundType.Effects);
	}

	private void loadSetting(SharedPreferences prefs, SoundType type)
	{
		// A missing preference defaults to true, so every category starts enabled.
		ActivedSounds.put(type, prefs.getBoolean(getSharedPrefId(type), true));
	}


	/**
	 * Builds the key as "sounds" + category suffix + user ID; for example, Music for user 42 gives
	 * "sounds_music_42".
	 */
	public String getSharedPrefId(SoundType type)
	{
		String pref = SOUND_PREFS;
		switch (type) {
			case Music:
				pref += MUSIC_PREFS;
				break;

			case Effects:
				pref += EFFECT_PREFS;
				break;

			case Game:
				pref += GAME_PREFS;
				break;

			case Notifications:
				pref += NOTIF_PREFS;
				break;

			default:
				break;
		}

		return pref+Usuario.getInstance().getUserId();
	}


}

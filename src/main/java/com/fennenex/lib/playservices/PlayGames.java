package com.fennenex.lib.playservices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Play Games sign-in, achievements and leaderboards. The Play Games service is not available in
 * this build, so the device is reported as not supported and the user is never signed in: login
 * reports a failed sign-in, and achievements and scores are not sent anywhere.
 */
public class PlayGames {

	/**
	 * Sign-in results, delivered to the activity registered in onCreate.
	 */
	public interface PlayGamesLoginCallback {
		void onSignInSucceeded();
		void onUserSignInSucceeded();
		void onSignInFailed();
		void onLoggedOut();
	}

	private static PlayGames instance;

	private PlayGamesLoginCallback callback;
	private boolean signedIn = false;

	public static synchronized PlayGames getInstance() {
		if (instance == null) instance = new PlayGames();
		return instance;
	}

	public void onCreate(Activity activity, PlayGamesLoginCallback callback) {
		this.callback = callback;
	}

	public void onStart(Activity activity) {
		// Without the service there is no silent sign-in to resume.
		signedIn = false;
	}

	public void onStop() {
		// Nothing is connected, so there is nothing to disconnect.
		signedIn = false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// No sign-in activity is ever started, so no result belongs to Play Games.
	}

	/**
	 * Play Games can't be used on this build.
	 */
	public boolean isSupported(Context context) {
		return false;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	/**
	 * A sign-in can't succeed here: the registered callback is told it failed.
	 */
	public void login() {
		signedIn = false;
		if (callback != null) callback.onSignInFailed();
	}

	public void logout() {
		signedIn = false;
		if (callback != null) callback.onLoggedOut();
	}

	/**
	 * Achievements and scores are only sent for a signed-in user; nobody is signed in here.
	 */
	public void unlockAchievement(String achievementId) {
		if (!isSignedIn() || achievementId == null) return;
	}

	public void incrementAchievement(int steps, String achievementId) {
		if (!isSignedIn() || achievementId == null) return;
	}

	public void submitLeaderboardScore(long score, String leaderboardId) {
		if (!isSignedIn() || leaderboardId == null) return;
	}
}

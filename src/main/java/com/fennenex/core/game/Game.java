/*
 * Runs a game screen as a fragment that steps through intro, film and result child fragments while
 * panning a team background image behind them. The game JSON travels through the fragment
 * arguments as a string, is parsed back in onActivityCreated, and feeds GameData and each child
 * fragment. A per-user preference decides whether the sequence starts with the intro or jumps
 * straight to the result. goToNextState then advances None, Intro, Film, Result, and it has no
 * case for Result, so later calls do nothing. The screen is kept on from the intro until the
 * result.
 */
package com.fennenex.core.game;

import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Usuario;
import com.fennenex.data.game.GameData;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.R;
import com.fennenex.tools.UIUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Game extends CommonFragment
{
	private static final String PARAM_DATA = "receiveddata";
	private GameData gdata;
	private State currentState = State.None;
	private ImageView vBg;
	private int bgMovX;
	private int bgMovY;
	private SimpleAnimation animToGame, animIntro;
	private GameFilm gameFilm;

	public static Game newInstance(JSONObject data)
	{
		Game g = new Game();
		
		//Creates bundle to set parameters
		Bundle args = new Bundle();
		// The JSONObject is stored in its string form, since the bundle holds strings;
		// getBundleArguments parses it back.
		args.putString(PARAM_DATA, data.toString());

		//Sets bundle with parameters as arguments for fragment
		g.setArguments(args);
		return g;
	}
	
	private void getBundleArguments()
	{
		try
		{
			// Text that isn't valid JSON raises JSONException, which is logged and finishes the
			// fragment.
			String previousData = getArguments().getString(PARAM_DATA, "");
			if(previousData != null)
				receivedData = new JSONObject(previousData);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			miInterfaz.finishFragment();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.game, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		// The steps below depend on their order: receivedData must be parsed before GameData is
		// built from it, and the background needs both gdata and vBg.
		super.onActivityCreated(savedInstanceState);
		
		//Handle arguments
		getBundleArguments();
		//Initialize some variables
		initializeVariables();
		
		//Load background image
		loadBackground();
		//Initialize GameFilm fragment. Used to show game animation
		gameFilm = GameFilm.newInstance(receivedData);

		SharedPreferences prefsRef = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Defaults to true, so the intro plays unless the preference for this user id has been set
		// to false.
		boolean showIntro = prefsRef.getBoolean("animation_game_" + Usuario.getInstance().getUserId(), true);

		if(showIntro)
			goToNextState();
		else
			goToGameResult();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		gdata.release();
	}

	private void initializeVariables()
	{
		gdata = new GameData(receivedData);
		vBg = (ImageView) getView().findViewById(R.id.game_iv_bg);
		
		//Set background movement limits based on background size
		vBg.post(new Runnable()
		{
			// Runs after layout, when the image size is known; until then bgMovX and bgMovY stay
			// 0.
			@Override
			public void run()
			{
				Point scr = UIUtils.GetScreenSize(miInterfaz);
				int bgW = vBg.getWidth();
				int bgH = vBg.getHeight();
				//Save limits for animation movement
				bgMovX = bgW - scr.x;
				bgMovY = bgH - scr.y;
			} 
		});
	}
	
	private void loadBackground()
	{
		ImageDownloader.getInstance().getDownloaderBg().setImage(vBg, BackgroundDownloader.Section.Game,
				gdata.getIdFranchise(GameData.TeamType.Local));
	}
	
	private void goToGameIntro()
	{
		miInterfaz.cambiarDeFragment(GameIntro.newInstance(receivedData), false, "GAME_INTRO");
		currentState = State.Intro;
		miInterfaz.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
	
	private void goToGameFilm()
	{
		// Drops the reference to any earlier look-up animation; showBgLookUpAnimation below
		// creates a new one.
		animToGame = null;
		//Change to GameFilm Fragment
		miInterfaz.cambiarDeFragment(gameFilm, false);

		currentState = State.Film;
		//Show background animation
		showBgLookUpAnimation();
	}
	
	/**
	 * Also reached directly from onActivityCreated when the intro is skipped, going straight from
	 * None to Result.
	 */
	private void goToGameResult()
	{
		miInterfaz.finishFragment();
		
		//Change to GameResult fragment
		miInterfaz.cambiarDeFragment(GameResult.newInstance(receivedData));
		
		currentState = State.Result;
		
		LiberarMemoria.unbindDrawablesSingle(vBg);

		// Remove flag keep screen on
		miInterfaz.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public void goToNextState()
	{
		switch(currentState)
		{
		case None:
			goToGameIntro();
			break;

		case Intro:
			goToGameFilm();
			break;

		case Film:
			goToGameResult();
			break;
		}
	}
	
	public void showBgLookUpAnimation()
	{
		// Stops the endless scroll first so two animations don't both drive translationX. The pan
		// starts from the current translation so the image doesn't jump.
		if(animIntro != null)
			animIntro.stop();
		animIntro = null;
		
		//Animate background image horizontally and vertically at the same time
		SimpleAnimation sa = new SimpleAnimation();
		animToGame = sa.newAnimation(vBg, "translationX", vBg.getTranslationX(), bgMovX)
				.setDuration(1000);
		// playWithLast runs the vertical move together with the horizontal one, both over 1000 ms,
		// ending at (bgMovX, bgMovY).
		animToGame = animToGame.newAnimation(vBg, "translationY", vBg.getTranslationY(), bgMovY)
				.setDuration(1000)
				.playWithLast();
		animToGame.start();
	}
	
	public void showBgScrollAnimation()
	{
		//Animate background image to move from left to right, then back to left
		animIntro = new SimpleAnimation();
		// Each pass takes 15000 ms and REVERSE mode plays it back, so with INFINITE repeats the
		// image swings between 0 and bgMovX until it is stopped.
		animIntro = animIntro.newAnimation(vBg, "translationX", 0, bgMovX)
				.setRepeatCount(ValueAnimator.INFINITE)
				.setRepeatMode(ValueAnimator.REVERSE)
				.setDuration(15000);
		animIntro.start();
	}

	private enum State { None, Intro, Film, Result }
}

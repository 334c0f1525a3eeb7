/*
 * Shows the rounds of one road-to-the-ring event as pages of a HorizontalPager, with a rewards
 * panel and a prize-collection overlay. loadData asks the server for the event game's round,
 * parses it into a Ronda, and stores it as the only round in the static sprintsResponse.
 * loadRondas then builds one page per round, and the visible buttons and texts of each page depend
 * on the round's status code. A java.util.Timer ticks every second: it lowers each round's
 * countdown and posts the new counter text to the views. The field ronda holds the round that the
 * rewards and prize screens read, and onDestroyView stops the timer.
 */
package com.fennenex.core.roadtoring;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency1GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency2GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.EquipmentGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.PlayerGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.SpecialGiftBonus;
import com.fennenex.core.roadtoring.displayrewardstrategy.CashDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.CoinsDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.EquipmentDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.EventCurrency1DisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.EventCurrency2DisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.PhysicalObjDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.PlayerDisplayRewardStrategy;
import com.fennenex.core.roadtoring.displayrewardstrategy.RenewalsDaysDisplayRewardStrategy;
import com.fennenex.data.Config;
import com.fennenex.data.GiftBonusDataGson;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.sprints.PremiosCategoria;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.data.sprints.SprintsResponse;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.HorizontalPager;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the rivals fragment's callback so that closing that screen reloads the round from the
 * server.
 */
public class RoadToRingFragment extends EventsHeaderFragment implements RoadToRingRivalsFragment.Callback
{
	/**
	 * Bundle key for the event game id that newInstance stores and obtainEventGameId reads back.
	 */
	private static final String KEY_EVENT_GAME_ID_ARG = "key_event_game_id_arg";
	private static final String KEY_EVENT_ARG = "key_event_arg";

	/**
	 * Static, so every instance and getSprintData share it, and it outlives this fragment. Each
	 * successful load replaces it as a whole, and the timer thread reads it on every tick.
	 */
	private static SprintsResponse sprintsResponse;
	private int eventGameId;
	private Event event;
	private Jugador player;

	/**
	 * Started in onActivityCreated and cancelled and cleared in onDestroyView.
	 */
	Timer counterTimer;
	TimerTask counterTimerTask;
	/**
	 * Set by getItemView to each round it builds, so after a rebuild it holds the last page's
	 * round. The rewards and collect-prize clicks reset it to their own round before opening their
	 * screens.
	 */
	Ronda ronda = null;
	/**
	 * True while a getGameMode request is in flight. loadData drops any call made during that
	 * time.
	 */
	boolean gettinData = false;

	/**
	 * Reset to 1 and 200 at the start of each loadValoresPremios call, then passed to every reward
	 * display strategy. The multiplier goes up by one per prize shown.
	 */
	private int delayMultiplier;
	private int delayValue;

	public static RoadToRingFragment newInstance(int eventGameId, Event event) {
		Bundle args = new Bundle();
		args.putInt(KEY_EVENT_GAME_ID_ARG, eventGameId);
		args.putSerializable(KEY_EVENT_ARG, event);

		RoadToRingFragment fragment = new RoadToRingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Returns null until the first load of any instance succeeds.
	 */
	public static SprintsResponse getSprintData()
	{
		return sprintsResponse;
	}

	/**
	 * Inflates only the empty shell. The rounds and rewards layouts are added later into its two
	 * FrameLayout containers.
	 */
	public View onCreateView(LayoutInflater inflador, ViewGroup container, Bundle savedInstanceState)
	{
		return inflador.inflate(R.layout.road_ring_vacio, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The arguments are read before the timer starts and before loadData, which builds its
		// request from eventGameId.
		super.onActivityCreated(savedInstanceState);

		eventGameId = obtainEventGameId();
		event = obtainEvent();

		counterTimerTask = new TimerTask() {
			@Override
		    public synchronized void run() {
				if(sprintsResponse == null || sprintsResponse.getRondas() == null) return;
				decreaseCounters();
				updateContadoresUI();
		    }
		};
		
		counterTimer = new Timer();
		// The first run happens at once, then one run every 1000 ms. Each tick counts as one
		// second of countdown.
		counterTimer.scheduleAtFixedRate(counterTimerTask, 0, 1000);

		loadData();
		// Uses getView() without a null check, so it relies on the view existing at this point in
		// the lifecycle.
		loadPlanet();
	}

	private int obtainEventGameId() {
		// Without arguments the id is 0, and loadData then sends "id=0".
		if (getArguments() == null) return 0;
		return getArguments().getInt(KEY_EVENT_GAME_ID_ARG);
	}

	private Event obtainEvent() {
		if (getArguments() == null) return null;
		return (Event) getArguments().getSerializable(KEY_EVENT_ARG);
	}

	private void loadPlanet() {
		int planetId = Usuario.getInstance().getPlanetId();
		Planet planet = Config.planetsManager.getPlanet(planetId);

		TextView roadRingPlanetOfUserTv = (TextView) getView().findViewById(R.id.road_ring_tv_planet);
		final int color = planet.getColor();
		roadRingPlanetOfUserTv.setBackgroundColor(color);
		// The label text comes from a per-planet key; for example, planet id 3 gives
		// "road_to_the_ring_planet_3" in the "seccion" section.
		final String key = "road_to_the_ring_planet_" + planetId;
		roadRingPlanetOfUserTv.setText(Lang.get("seccion", key));
	}

	/**
	 * Lowers every positive countdown by one and asks for a reload when an open round (status 2 or
	 * 3) has reached zero. The check uses the value from before the decrement. For example, a
	 * countdown of 1 is set to 0 on one tick, and the reload is only triggered on the next tick.
	 * While the status stays the same, that reload request repeats every tick, and gettinData
	 * ignores the repeats while a request is pending.
	 */
	public synchronized void decreaseCounters()
	{
		for (int i = 0; i < sprintsResponse.getRondas().size(); i++)
		{
			Ronda sprint = sprintsResponse.getRondas().get(i);
			long countdown = sprint.getCountdown();
			if (countdown > 0) sprint.setCountdown(countdown - 1L);
			// an open round whose time ran out: reload its data
			if(countdown <= 0 && (sprint.getStatus() == 2 || sprint.getStatus() == 3))
			{
				// Posted to the UI thread because this runs on the Timer thread, and loadData
				// starts an AsyncTask, which must be executed from the main thread.
				miInterfaz.runOnUiThread(new Runnable()
				{
					public void run()
					{
						loadData();
					}
				});
				
			}
		}
	}
	
	/**
	 * For each pager page, finds the round whose id matches the page's tag, then posts new counter
	 * text for it. A coming-soon round (status 1) shows days, hours, minutes and seconds. An open
	 * round (status 2 or 3) shows one formatted time. Posting is required because the caller is
	 * the Timer thread.
	 */
	public synchronized void updateContadoresUI()
	{
		// Returns after the view is gone, for example on ticks that were already queued when
		// onDestroyView ran.
		if (getView()==null || getView().findViewById(R.id.road_ring_vacio_contenedor) == null) return;
		HorizontalPager hp = (HorizontalPager) getView().findViewById(R.id.road_ring_vacio_contenedor).findViewById(R.id.road_ring_hp);
		if(hp==null) return;
		
		for(int i = 0; i < hp.getChildCount(); i++)
		{
			final View contadorSprint = hp.getChildAt(i);
			
			if (contadorSprint == null) continue;
			
			for (int j=0; j<sprintsResponse.getRondas().size(); j++)
			{
				final Ronda ronda = sprintsResponse.getRondas().get(j);
				// Matches pages to rounds by id rather than by position, because pages are only
				// added for rounds whose getItemView returned a view.
				if(!isTheCurrentRoundView(contadorSprint, j)) continue;

				if (isRoundCommingSoon(j)) {
					TextView  day     = (TextView) contadorSprint.findViewById(R.id.inc_sprints_counter_tv_days);
					final TextView  hour    = (TextView) contadorSprint.findViewById(R.id.inc_sprints_counter_tv_hours);
					final TextView  minutes = (TextView) contadorSprint.findViewById(R.id.inc_sprints_counter_tv_minutes);
					final TextView  seconds = (TextView) contadorSprint.findViewById(R.id.inc_sprints_counter_tv_seconds);
					// A page without the day counter view is skipped. The other three views are
					// assumed to be present along with it.
					if(day == null) continue;
					
					day.post(new Runnable() {
						public void run() {
							if(day!=null)
							{
								// Reads the countdown when the runnable runs on the UI thread, so
								// it shows the latest value, not the one from when it was posted.
								// The array gives days, hours, minutes and seconds in that order.
								String[] texto = Functions.getLeaderboardFormattedTextFromSecs(ronda.getCountdown());
								day.setText(texto[0]+"");
								hour.setText(texto[1]+"");
								minutes.setText(texto[2]+"");
								seconds.setText(texto[3]+"");
							}
						}
					});
				}
				if (isRoundOpenAndPlaying(j) || isRoundOpen(j)) {
					final TextView sprintItemLiveTime  = (TextView) contadorSprint.findViewById(R.id.sprintItemLiveTime);
					contadorSprint.post(new Runnable() {
						public void run() {
							sprintItemLiveTime.setText(Functions.getFormattedTextFromSecs(ronda.getCountdown()));
						}
					});
				}
			}
		}
	}
	
	private boolean isTheCurrentRoundView(View contadorSprint, int pos)
	{
		// Pages are tagged with the round id as a string in getItemView; for example, round id 42
		// matches the tag "42".
		return contadorSprint.getTag().equals(sprintsResponse.getRondas().get(pos).getId()+"");
	}
	
	private boolean isRoundOpen(int roundPstion)
	{
		return sprintsResponse.getRondas().get(roundPstion).getStatus() == 2;
	}
	
	private boolean isRoundOpenAndPlaying(int roundPstion)
	{
		return sprintsResponse.getRondas().get(roundPstion).getStatus() == 3;
	}
	
	private boolean isRoundCommingSoon(int roundPstion)
	{
		return (sprintsResponse.getRondas().get(roundPstion).getStatus() == 1);
	}
	
	/**
	 * Requests the game mode for eventGameId and rebuilds the pages from the reply. The flag is
	 * cleared before the error check, so a failed reply lets the next call, such as the next timer
	 * tick, try again.
	 */
	public void loadData()
	{
		if (gettinData) return;
		gettinData = true;

		Runnable dataReceived = new Runnable() {
			public void run() {
				gettinData = false;
				if(ErrorManager.getInstance().check(receivedData)) return;
				SprintsResponse response = new SprintsResponse();
				GiftBonusDataGson giftBonusDataGson = new GiftBonusDataGson(new Gson());
				// Parses the reply's "Events" object as a single Ronda, using the Gson built by
				// GiftBonusDataGson.
				Ronda ronda = giftBonusDataGson.getGson().fromJson(Data.getInstance(receivedData).getJSONObject("Events").toJSONObject().toString(), Ronda.class);
				// The response always holds exactly one round after a load. The list cannot be
				// resized, but its round can still be changed, which the accept button relies on
				// when it sets the status to 5.
				List<Ronda> rondas = Collections.singletonList(ronda);
				response.setRondas(rondas);
				// Swaps in the new response before loadRondas, because loadRondas and the timer
				// read it through the static field.
				sprintsResponse = response;
				loadRondas();
			}
		};

		// Sends the game id as the only parameter; for example, id 7 gives "id=7".
		String params = String.format("id=%s",  eventGameId);
		new ConnectToServerAsyncTask().execute(new Connect_Holder("Events/getGameMode", params, 2, null, dataReceived));
	}

    /**
     * Rebuilds the rounds screen from sprintsResponse: it sets the title, background and header
     * image, adds one pager page per round, and selects the first open round. clearViews runs
     * before the early returns below, so a return after it leaves both containers empty.
     */
    private void loadRondas()
    {
		if (getView()==null || getView().findViewById(R.id.road_ring_vacio_contenedor) == null) return;
		clearViews();

		View v = Layer.inflar(getActivity(), R.layout.road_ring_rondas, (FrameLayout)getView().findViewById(R.id.road_ring_vacio_contenedor), false);
		if(v==null) return;

		if(sprintsResponse==null) return;
		if(sprintsResponse.getRondas() == null) return;

		v.setId(LayoutIds.getInstance().getSafeLayoutId(R.layout.road_ring_rondas));

		((TextView)getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get("seccion", "road_to_the_ring").toUpperCase());
		loadActiveRoundBg();
		loadActiveRoundHeaderImage(v);

		HorizontalPager hp = (HorizontalPager) v.findViewById(R.id.road_ring_hp);
		hp.setItemDivider(1.0f);
		LinearLayout ll = (LinearLayout) v.findViewById(R.id.road_ring_ll_pageindicator);
		ll.removeAllViews();
		hp.removeAllViews();
		// Holds -1 when no round has status 2 or 3, and that value is passed on to
		// setCurrentScreen as is. The index counts positions in the rounds list, so it matches the
		// page position only when every earlier round produced a page.
		int currentSprintIndex = -1;
		for (int i=0; i<sprintsResponse.getRondas().size(); i++)
		{
			View item = getItemView(sprintsResponse.getRondas().get(i), i);
			if(item!=null)
			{
				hp.addView(item);
				if(currentSprintIndex == -1 && (sprintsResponse.getRondas().get(i).getStatus().intValue() == 3 || sprintsResponse.getRondas().get(i).getStatus().intValue() == 2))
					currentSprintIndex = i;
			}
		}
		hp.setSeparadorView((LinearLayout)v.findViewById(R.id.road_ring_ll_pageindicator));
		// The second argument is false for every call made in this class.
		hp.setCurrentScreen(currentSprintIndex, false);
		FrameLayout contenedor = (FrameLayout) getView().findViewById(R.id.road_ring_vacio_contenedor);
		// The filled layout is attached last, after all its pages are in place.
		contenedor.addView(v);
	}

	private void loadActiveRoundBg() {
		ImageView bgIv = (ImageView)getView().findViewById(R.id.road_ring_vacio_iv_bg);
		// The URL is the downloader's base URL, a dot, then the image name. With an empty round
		// list the name is "", so the URL ends in the dot.
		ImageDownloader.getInstance().setImageCache(ImageDownloader.getInstance().getUrl(true)+"."+getActiveRoundBg(), bgIv);
	}

	/**
	 * Starts with the first round's background, then replaces it with each open round's background
	 * in list order. For statuses [4, 2, 3], the third round's image is used. If no round is open,
	 * the first round's image stays.
	 */
	private String getActiveRoundBg() {
		if(sprintsResponse.getRondas() == null || sprintsResponse.getRondas().isEmpty()) return "";

		String activeRoundBgImage = sprintsResponse.getRondas().get(0).getImagenFondo();

		// the last open round wins
		for(Ronda sprintItem : sprintsResponse.getRondas()) {
			if (sprintItem.getStatus() != 2 && sprintItem.getStatus() != 3) continue;
			activeRoundBgImage = sprintItem.getImagenFondo();
		}

		return activeRoundBgImage;
	}

	private void loadActiveRoundHeaderImage(View v) {
		ImageView roundHeaderImageIv = (ImageView)v.findViewById(R.id.road_ring_vacio_iv_sprints_round_header);
		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(getActiveRoundHeaderImage()), roundHeaderImageIv);
	}

	/**
	 * Same selection rule as getActiveRoundBg, applied to the header image. Returns "" only when
	 * the list is null.
	 */
	private String getActiveRoundHeaderImage() {
		if(sprintsResponse.getRondas()==null) return "";

		String activeRoundBgImage = sprintsResponse.getRondas().get(0).getImagenCabecera();

		// the last open round wins
		for(Ronda sprintItem : sprintsResponse.getRondas()) {
			if (sprintItem.getStatus() != 2 && sprintItem.getStatus() != 3) continue;
			activeRoundBgImage = sprintItem.getImagenCabecera();
		}

		return activeRoundBgImage;
	}
	
	/**
	 * Builds one pager page for round s. The steps shared by all rounds come first, then a switch
	 * on the status sets which buttons and texts show and what they do. As a side effect, it
	 * stores s in the ronda field. The page tag lets updateContadoresUI find the page again.
	 */
	private View getItemView(Ronda s, int currentJuegoId)
    {
    	if(s==null) return null;

    	View vRonda = Layer.inflar(getActivity().getApplicationContext(), R.layout.item_road_ring_round, null, false);
		if (vRonda == null) return null;
        ronda = s;
		// This tag string is the key that isTheCurrentRoundView compares against.
		vRonda.setTag(ronda.getId()+"");

		final ImageView sprintItemHeaderBanner  = (ImageView) vRonda.findViewById(R.id.sprintItemHeaderBanner);

		// Both animations run for every status, even where the live-time views end up hidden.
		fadeInLiveTime(vRonda);
		// Requires the clock view's background to be an AnimationDrawable; any other drawable
		// fails the cast.
		startClockAnimation(vRonda);

		ImageView iv = (ImageView) vRonda.findViewById(R.id.item_road_ring_round_iv_canasta);
		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(s.getImagenLogo()), iv);

		((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_jugar)).setText(Lang.get("retos", "retar"));
		((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_recompensa)).setText(Lang.get("comun", "premios"));
		((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_collect_prize)).setText(Lang.get("liga", "recoger_premio"));
		// Color.parseColor throws IllegalArgumentException if the round's color string cannot be
		// parsed, so the server value must be a valid color such as "#RRGGBB".
		vRonda.findViewById(R.id.item_road_ring_round_fl_reward_button_container).setBackgroundColor(Color.parseColor(s.getColor()));
		vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setBackgroundColor(Color.RED);

		// A null or "-" rank means the user did not take part. The rank icon then shows ranks_x,
		// and the points area gives way to the explanation text.
		if(s.getPosicionRanking() == null || s.getPosicionRanking().equals("-"))//NO HAS PARTICIPADO
		{
			((ImageView)vRonda.findViewById(R.id.item_road_ring_round_iv_rank)).setImageResource(R.drawable.ranks_x);
			vRonda.findViewById(R.id.item_road_ring_ll_rank_and_points_info).setVisibility(View.INVISIBLE);
			vRonda.findViewById(R.id.item_round_ring_round_tv_noparticipado).setVisibility(View.VISIBLE);

			loadNoParticipatedText(vRonda, s);
		}
		else if(s.getCategoria()!=null)
		{
			// The rank icon name is built from the category; for example, "A+" becomes "ranks_ap"
			// and "B" becomes "ranks_b".
			vRonda.findViewById(R.id.item_road_ring_ll_rank_and_points_info).setVisibility(View.VISIBLE);
			vRonda.findViewById(R.id.item_round_ring_round_tv_noparticipado).setVisibility(View.INVISIBLE);
			((ImageView)vRonda.findViewById(R.id.item_road_ring_round_iv_rank)).setImageResource(Functions.getResIdDrawable("ranks_"+s.getCategoria().replace("+", "p").toLowerCase()));
		}

		ImageDownloader.getInstance().setImageCache(Config.cdn.getFullName(s.getImagen()), sprintItemHeaderBanner);

        switch (s.getStatus()) {
            case 1: // coming soon
				vRonda.findViewById(R.id.item_road_ring_round_fl_reward_button_container).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.disabled));
				vRonda.findViewById(R.id.item_road_ring_round_tv_collect_prize).setVisibility(View.GONE);
				vRonda.findViewById(R.id.grayInfoContainer).setVisibility(View.INVISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_iv_rank).setVisibility(View.GONE);
				vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setBackgroundResource(R.drawable.free_agents_popup_orange_btn);
            	((LinearLayout.LayoutParams)vRonda.findViewById(R.id.item_road_ring_round_tv_jugar).getLayoutParams()).weight=(float) 100.0;
				// Only coming-soon rounds show this day/hour/minute/second counter.
				// updateContadoresUI then refreshes it every second.
				View contadorSprint = vRonda.findViewById(R.id.inc_sprints_counter_content);
				contadorSprint.setVisibility(View.VISIBLE);
				loadClock(contadorSprint);
                break;

            case 2: // open
				vRonda.findViewById(R.id.item_road_ring_round_fl_reward_button_container).setVisibility(View.VISIBLE);
            	vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enabled));
				vRonda.findViewById(R.id.item_road_ring_round_tv_processing).setVisibility(View.GONE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_collect_prize).setVisibility(View.GONE);
				vRonda.findViewById(R.id.inc_sprints_counter_content).setVisibility(View.GONE);
				vRonda.findViewById(R.id.liveTimeContainer).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.sprintItemLiveTime).setVisibility(View.VISIBLE);

				// For an open round, points and rank are shown only after the user has taken part.
				// Both must then be numeric strings, because Integer.parseInt throws
				// NumberFormatException otherwise.
				if(s.getPuntos() != null && s.getPosicionRanking() != null && !s.getPosicionRanking().equals("-")) {
					((TextView) vRonda.findViewById(R.id.item_road_ring_round_tv_points)).setText(Functions.formatearNumero(Integer.parseInt(s.getPuntos())));
					((TextView) vRonda.findViewById(R.id.item_road_ring_round_tv_rank)).setText(Functions.formatearNumero(Integer.parseInt(s.getPosicionRanking())) + "º");
					((TextView) vRonda.findViewById(R.id.item_road_ring_round_tv_points_text)).setText(Lang.get("road_ring", "tus_puntos"));
					((TextView) vRonda.findViewById(R.id.item_road_ring_round_tv_rank_text)).setText(Lang.get("road_ring", "tu_posicion"));
				}

				// Signs the user up for the game mode first. The reply's round replaces the list,
				// the pages are rebuilt, and then the rivals screen opens with this fragment as
				// the callback.
				vRonda.findViewById(R.id.item_road_ring_round_tv_jugar).setOnClickListener(view -> {
					Runnable dataReceived = () -> {
						if(ErrorManager.getInstance().check(receivedData)) return;
						GiftBonusDataGson giftBonusDataGson = new GiftBonusDataGson(new Gson());
						Ronda ronda = giftBonusDataGson.getGson().fromJson(Data.getInstance(receivedData).getJSONObject("Events").toJSONObject().toString(), Ronda.class);
						// Replaces the list inside the existing response instead of building a new
						// response as loadData does.
						sprintsResponse.setRondas(Collections.singletonList(ronda));
						loadRondas();
						miInterfaz.cambiarDeFragment(RoadToRingRivalsFragment.newInstance(ronda, event, this));
					};

					String params = String.format("id=%s",  eventGameId);
					new ConnectToServerAsyncTask().execute(new Connect_Holder("Events/signUpGameMode", params, 2, null, dataReceived));
				});

                break;
                
            case 3: // open and playing
				// Unlike status 2, this case parses points and rank with no "-" check, so a
				// playing round must carry numeric values for both.
				vRonda.findViewById(R.id.item_road_ring_round_fl_reward_button_container).setVisibility(View.VISIBLE);
            	vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.enabled));
				vRonda.findViewById(R.id.item_road_ring_round_tv_collect_prize).setVisibility(View.GONE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_processing).setVisibility(View.GONE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_rank_text).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_rank).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_points_text).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_points).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.inc_sprints_counter_content).setVisibility(View.GONE);
				vRonda.findViewById(R.id.liveTimeContainer).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.sprintItemLiveTime).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setBackgroundResource(R.drawable.free_agents_popup_orange_btn);
            	((LinearLayout.LayoutParams)vRonda.findViewById(R.id.item_road_ring_round_tv_jugar).getLayoutParams()).weight=(float) 100.0;
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_points)).setText(Functions.formatearNumero(Integer.parseInt(s.getPuntos())));
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_rank)).setText(Functions.formatearNumero(Integer.parseInt(s.getPosicionRanking()))+"º");
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_points_text)).setText(Lang.get("road_ring", "tus_puntos"));
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_rank_text)).setText(Lang.get("road_ring", "tu_posicion"));

				// An already-playing round opens the rivals screen directly, with no sign-up
				// request.
				vRonda.findViewById(R.id.item_road_ring_round_tv_jugar).setOnClickListener(view -> miInterfaz.cambiarDeFragment(RoadToRingRivalsFragment.newInstance(s, event, this)));
                break;

            // The points and rank strings are shown as received, without parsing, so a non-numeric
            // value does not throw here.
            case 4: // finished, prize to collect
				vRonda.findViewById(R.id.item_road_ring_round_fl_reward_button_container).setVisibility(View.VISIBLE);
                vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setVisibility(View.GONE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_collect_prize).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_processing).setVisibility(View.GONE);
				vRonda.findViewById(R.id.inc_sprints_counter_content).setVisibility(View.GONE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_rank_text).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_rank).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_points_text).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_points).setVisibility(View.VISIBLE);
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_points)).setText(s.getPuntos());
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_rank)).setText(s.getPosicionRanking()+"º");
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_points_text)).setText(Lang.get("road_ring", "tus_puntos"));
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_rank_text)).setText(Lang.get("road_ring", "tu_posicion"));
				// Hides the collect button while Sprints/getPrize runs. On an error reply the
				// button is shown again, so the user can retry. On success, this round becomes
				// ronda and the collect overlay opens.
				vRonda.findViewById(R.id.item_road_ring_round_tv_collect_prize).setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
	    				Runnable dataRecived = new Runnable()
						{
							public void run()
							{
								if(ErrorManager.getInstance().check(receivedData)) {
									vRonda.findViewById(R.id.item_road_ring_round_tv_collect_prize).setVisibility(View.VISIBLE);
									return;
								}
			    				// Points ronda at this page's round, because the field may hold
			    				// the last page built rather than the tapped one.
			    				RoadToRingFragment.this.ronda = s;
			    				loadRecogerPremio();
							}
						};
                    	vRonda.findViewById(R.id.item_road_ring_round_tv_collect_prize).setVisibility(View.GONE);
                    	new ConnectToServerAsyncTask().execute(new Connect_Holder("Sprints/getPrize", "id_sprint="+s.getId(), 2, null, dataRecived));
                    }
                });
                break;
                
            case 5: // closed
            	vRonda.findViewById(R.id.item_road_ring_round_tv_collect_prize).setVisibility(View.GONE);
                vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setVisibility(View.GONE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_processing).setVisibility(View.GONE);
                vRonda.findViewById(R.id.inc_sprints_counter_content).setVisibility(View.GONE);
				vRonda.findViewById(R.id.item_road_ring_round_fl_reward_button_container).setVisibility(View.VISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_fl_reward_button_container).invalidate();

                // For a closed round the user never joined, the points and rank texts are left
                // unset.
                if(s.getPosicionRanking() == null || s.getPosicionRanking().equals("-"))//NO HAS PARTICIPADO
                	break;

				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_points)).setText(s.getPuntos()+"");
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_rank)).setText(s.getPosicionRanking()+"º");
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_points_text)).setText(Lang.get("road_ring", "tus_puntos"));
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_rank_text)).setText(Lang.get("road_ring", "tu_posicion"));
                break;

			case 6: // processing results
				vRonda.findViewById(R.id.item_road_ring_round_fl_reward_button_container).setVisibility(View.VISIBLE);
            	vRonda.findViewById(R.id.item_road_ring_round_ll_jugar).setVisibility(View.GONE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_collect_prize).setVisibility(View.GONE);
				vRonda.findViewById(R.id.inc_sprints_counter_content).setVisibility(View.GONE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_rank_text).setVisibility(View.INVISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_rank).setVisibility(View.INVISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_points_text).setVisibility(View.INVISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_points).setVisibility(View.INVISIBLE);
				vRonda.findViewById(R.id.item_road_ring_round_tv_processing).setVisibility(View.VISIBLE);
				((TextView)vRonda.findViewById(R.id.item_road_ring_round_tv_processing)).setText(Lang.get("road_ring", "procesando_ronda"));
				((ImageView)vRonda.findViewById(R.id.item_road_ring_round_iv_rank)).setImageResource(R.drawable.ranks_stadistics);
				break;
            default:
            	break;
        }
        
		// Every status gets a rewards button. It selects this round and passes its status, which
		// later decides whether the "your position" marker appears.
		vRonda.findViewById(R.id.item_road_ring_round_tv_recompensa).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                RoadToRingFragment.this.ronda = s;
                loadRecompensas(s.getStatus());
            }
        });
		return vRonda;
    }

	/**
	 * Chooses the text shown when the user has no rank. If the round's allowed franchises include
	 * the user's franchise, or include 0, the text is "no_has_participado". Otherwise, including
	 * when the list is null or empty, it is "not_allowed_to_play" with "$$$" replaced by the
	 * user's team name.
	 */
	private void loadNoParticipatedText(View vRonda, Ronda s) {
		TextView noParticipatedTv = (TextView) vRonda.findViewById(R.id.item_round_ring_round_tv_noparticipado);

		boolean isFranchiseAllowed = s.getFranchisesAllowed() != null && !s.getFranchisesAllowed().isEmpty();

		if(isFranchiseAllowed) {
			for(Integer allowedFranchise : s.getFranchisesAllowed()) {
				if(allowedFranchise == Config.id_franquicia || allowedFranchise == 0) {
					noParticipatedTv.setText(Lang.get("road_ring", "no_has_participado"));
					return;
				}
			}
		}

		noParticipatedTv.setText(Lang.get("road_ring", "not_allowed_to_play").replace("$$$", Usuario.getInstance().getNombreEquipo()));
	}
    
    /**
     * Fills and shows the collect overlay for ronda using the prizes of ronda's own category. Back
     * navigation stays disabled until the accept button is pressed.
     */
    private void loadRecogerPremio()
    {
        if(getView() == null) return;
        final View vRecoger = getView().findViewById(R.id.road_ring_rongas_collect);
        
        miInterfaz.setBackEnabled(false);
        
        ImageDownloader.getInstance().setImageCache(ImageDownloader.getInstance().getUrl(true)+"."+ronda.getImagenPremios(), (ImageView)vRecoger.findViewById(R.id.road_ring_reward_recoger_premio_iv_bg));
        
        // Only the category equal to ronda's category is used, and the loop ends after the first
        // match that inflates an item. If no category matches, the overlay still shows its
        // background and accept button, with no prize texts.
        for (int i=0; i<ronda.getPremiosCategorias().size(); i++)
        {
        	PremiosCategoria premios = ronda.getPremiosCategorias().get(i);
            if(!premios.getCategoria().equals(ronda.getCategoria())) continue;

			// If any prize in the category is a player, the prize block's top margin is set to 0.
			for (int j=0; j<premios.getPrizes().size(); j++)
				if(premios.getPrizes().get(j).getType() == GiftBonusType.PLAYER) {
					RelativeLayout road_ring_recoger_premio_rl_premio = (RelativeLayout) vRecoger.findViewById(R.id.road_ring_recoger_premio_rl_premio);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) road_ring_recoger_premio_rl_premio.getLayoutParams();
					params.topMargin = 0;
					road_ring_recoger_premio_rl_premio.setLayoutParams(params);
				}

            String categoria = premios.getCategoria();
			((ImageView)vRecoger.findViewById(R.id.road_ring_recoger_premio_iv_rank_big)).setImageResource(Functions.getResIdDrawable("ranks_"+categoria.replace("+", "p").toLowerCase()));
			((TextView)vRecoger.findViewById(R.id.road_ring_recoger_premio_tv_enhorabuena)).setText(Lang.get("comun", "enhorabuena"));
			((TextView)vRecoger.findViewById(R.id.road_ring_recoger_premio_tv_enhorabuena_subtitulo)).setText("- "+Lang.get("road_ring", "has_conseguido")+" -");
			((RelativeLayout)vRecoger.findViewById(R.id.road_ring_recoger_premio_rl_textos_premios)).removeAllViews();
			View item = Layer.inflar(getActivity(), getResourcePremio(premios), (RelativeLayout)vRecoger.findViewById(R.id.road_ring_recoger_premio_rl_textos_premios), false);
			if(item!=null)
			{
				loadValoresPremios(item, premios, true);
				((RelativeLayout)vRecoger.findViewById(R.id.road_ring_recoger_premio_rl_textos_premios)).addView(item);
				ImageView ivBackRank = (ImageView)vRecoger.findViewById(R.id.road_ring_recoger_premio_iv_back_rank_big);
				ivBackRank.setVisibility(View.VISIBLE);
				// The back-rank name removes the "+" instead of replacing it; for example, "A+"
				// gives "back_ranks_a", while the icon above uses "ranks_ap".
				ivBackRank.setImageResource(Functions.getResIdDrawable("back_ranks_"+categoria.replace("+", "").toLowerCase()));
				ivBackRank.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_spinner));
				break;
			}
        }

        // The accept button uses the round's color, which has the same parseColor requirement as
        // in getItemView.
        vRecoger.findViewById(R.id.road_ring_recoger_premio_fl_aceptar).setBackgroundColor(Color.parseColor(ronda.getColor()));
        ((TextView)vRecoger.findViewById(R.id.road_ring_recoger_premio_tv_aceptar)).setText(Lang.get(R.string.common_btnAccept));
        vRecoger.findViewById(R.id.road_ring_recoger_premio_tv_aceptar).setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
				// Marks the collected round as closed (5) in the shared response, so that the
				// rebuilt page no longer offers the collect button.
				for (int i=0; i<sprintsResponse.getRondas().size(); i++)
					if(ronda.getId() == sprintsResponse.getRondas().get(i).getId())
					{
						sprintsResponse.getRondas().get(i).setStatus(5);
						break;
					}
				// The rebuild happens before the overlay is hidden and back navigation is
				// re-enabled.
				loadRondas();
				vRecoger.setVisibility(View.GONE);
				miInterfaz.setBackEnabled(true);

				// When a player reward is recorded, looks up the roster's current copy of that
				// player. launchPlayerPlanetUp is called only if the copy exists and has fusion
				// info.
				if(player != null) {
					Jugador nuevojugador = Usuario.getInstance().getPlantilla().getJugadorPorId(player.getId());

					if (nuevojugador == null || nuevojugador.getFusionInfo() == null) return;

					launchPlayerPlanetUp(nuevojugador);
				}
			}
        });
        vRecoger.setVisibility(View.VISIBLE);
    }
    
    /**
     * Passes each prize of the category to the display strategy for its type, in list order, with
     * a multiplier that goes up by one per prize shown. For [COINS, CASH], coins get 1 and cash
     * gets 2. Prize types not listed here are skipped and do not take a multiplier value. The
     * flags then adjust the positions of the cash and coin views.
     */
    private void loadValoresPremios(View item, PremiosCategoria premios, boolean showFromLeftToRight)
    {
        boolean boolJugador = false;
        boolean boolFisicos = false;
		boolean boolEquipamientoEvento = false;
        boolean boolCash = false;
        boolean boolCoins = false;
        delayMultiplier = 1;
		delayValue = 200;

        for (int i=0; i<premios.getPrizes().size(); i++)
        {
            GiftBonus premio = premios.getPrizes().get(i);

			if(premio.getType() == GiftBonusType.PLAYER) {
				new PlayerDisplayRewardStrategy(item, (PlayerGiftBonus)premio, delayMultiplier, delayValue, getActivity()).execute();
				boolJugador = true;
				delayMultiplier++;
            }
            else if(premio.getType() == GiftBonusType.COINS) {
				new CoinsDisplayRewardStrategy(item, (CoinsGiftBonus)premio, delayMultiplier, delayValue, getActivity()).execute();
				boolCoins = true;
				delayMultiplier++;
			}
            else if(premio.getType() == GiftBonusType.CASH) {
				new CashDisplayRewardStrategy(item, (CashGiftBonus)premio, delayMultiplier, delayValue, getActivity()).execute();
                boolCash = true;
                delayMultiplier++;
            }
            else if(premio.getType() == GiftBonusType.EQUIPMENT) {
				new EquipmentDisplayRewardStrategy(item, (EquipmentGiftBonus)premio, delayMultiplier, delayValue, getActivity()).execute();
				boolEquipamientoEvento = true;
				delayMultiplier++;
			}
			else if(premio.getType() == GiftBonusType.SPECIAL) {
				new PhysicalObjDisplayRewardStrategy(item, (SpecialGiftBonus)premio, delayMultiplier, delayValue, getActivity()).execute();
				boolFisicos = true;
                delayMultiplier++;
            }
			else if(premio.getType() == GiftBonusType.RENEWALS_DAYS) {
				new RenewalsDaysDisplayRewardStrategy(item, (RenewalsDaysGiftBonus)premio, delayMultiplier, delayValue, getActivity()).execute();
				delayMultiplier++;
			}
			else if(premio.getType() == GiftBonusType.CURRENCY_1) {
				new EventCurrency1DisplayRewardStrategy(item, (Currency1GiftBonus)premio, delayMultiplier, delayValue, getActivity()).execute();
				delayMultiplier++;
			}
			else if(premio.getType() == GiftBonusType.CURRENCY_2) {
				new EventCurrency2DisplayRewardStrategy(item, (Currency2GiftBonus)premio, delayMultiplier, delayValue, getActivity()).execute();
				delayMultiplier++;
			}
        }

        // Positions are adjusted only when the prizes are just cash and/or coins. If there is a
        // player, special or equipment prize, the layout stays as inflated.
        if(!boolJugador && !boolFisicos && !boolEquipamientoEvento)
        {
            // True unless both cash and coins are present. In that case only a lone coins prize
            // changes, getting a 60dp right margin, and a lone cash prize keeps its layout.
            if(!boolCash || !boolCoins)
            {
                if(boolCoins)
                {
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) item.findViewById(R.id.inc_road_ring_reward_premio_iv_coins).getLayoutParams();
                    params2.rightMargin = (int)getActivity().getResources().getDimension(R.dimen._60dp);
                }
            }
            else
            {
                // With both cash and coins present, cash moves from center to the left edge with a
                // 50dp margin, and coins get a 60dp right margin, so the two sit side by side.
                RelativeLayout.LayoutParams params =  (RelativeLayout.LayoutParams) item.findViewById(R.id.inc_road_ring_reward_premio_iv_cash).getLayoutParams();
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                params.leftMargin = (int)getActivity().getResources().getDimension(R.dimen._50dp);
                RelativeLayout.LayoutParams params2 =  (RelativeLayout.LayoutParams) item.findViewById(R.id.inc_road_ring_reward_premio_iv_coins).getLayoutParams();
                params2.rightMargin = (int)getActivity().getResources().getDimension(R.dimen._60dp);
            }
        }
    }
    
    private int getResourcePremio(PremiosCategoria premios)
    {
    	// Every non-null category uses the same prize layout. A null category gives 0.
    	if(premios == null) return 0;
    	return R.layout.inc_road_ring_reward_premio1;
    }
    
	/**
	 * Replaces the current screen with the rewards panel for ronda. It fills in each category's
	 * start and end positions, draws the category slots with the user's own category selected,
	 * then slides the panels in.
	 */
	private void loadRecompensas(int status)
	{
		if(ronda == null) return; 
		clearViews();
		
		View v = Layer.inflar(getActivity(), R.layout.road_ring_reward, (FrameLayout)getView().findViewById(R.id.road_ring_vacio_reward), false);
		if(v==null) return;
		
		ImageDownloader.getInstance().setImageCache(ImageDownloader.getInstance().getUrl(true)+"."+ronda.getImagenPremios(), (ImageView)v.findViewById(R.id.road_ring_reward_iv_bg));
		((TextView)getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get("road_ring","recompensas").toUpperCase());
		((TextView)v.findViewById(R.id.road_ring_reward_tv_selecciona_texto)).setText(Lang.get("road_ring","selecciona_categoria"));
		
		for (int i=0; i<ronda.getPremiosCategorias().size(); i++)
		{
            // Splits the positions text on "-". "1-10" gives start "1" and end "10", and "11"
            // gives "11" for both. "-" alone splits into an empty array, so neither branch runs
            // and that category's positions are left as they were.
            String[] posiciones = ronda.getPremiosCategorias().get(i).getPosiciones().split("-");
            try {
                if (posiciones.length > 1)
                {
                    ronda.getPremiosCategorias().get(i).setPosicionInicio(posiciones[0]);
                    ronda.getPremiosCategorias().get(i).setPosicionFin(posiciones[1]);
                }
                else if (posiciones.length == 1)
                {
                    ronda.getPremiosCategorias().get(i).setPosicionInicio(posiciones[0]);
                    ronda.getPremiosCategorias().get(i).setPosicionFin(posiciones[0]);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
		}
		
		Functions.myLog("DEV_USER", "MI CATEGORIA: " + ronda.getCategoria());

		// The selected category and the user's own category both start as ronda's category, which
		// may be null; updateRecompensas then falls back to "A+" for the selection.
		updateRecompensas(v, ronda, ronda.getCategoria(), ronda.getCategoria(), status);
		
		FrameLayout contenedor = (FrameLayout) getView().findViewById(R.id.road_ring_vacio_reward);
		contenedor.addView(v);
		// Posted so that the views have been laid out and their heights are known. The list slides
		// up from its own height below, and the position and rank blocks slide down from the
		// position block's height above, all at the same time.
		v.post(new Runnable() {
			public void run() {
				View llRankings = getView().findViewById(R.id.road_ring_reward_ll_premios);
				View rlPosition = getView().findViewById(R.id.road_ring_reward_rl_premio);
				new SimpleAnimation()
					.newAnimation(llRankings, "translationY", llRankings.getHeight(), 0)
						.setVisibilityInitial(View.INVISIBLE)
					.playAfterLast()
					.newAnimation(rlPosition, "translationY", -rlPosition.getHeight(), 0)
						.setVisibilityInitial(View.INVISIBLE)
					.playWithLast()
					.newAnimation(getView().findViewById(R.id.road_ring_reward_rl_rank), "translationY", -rlPosition.getHeight(), 0)
						.setVisibilityInitial(View.INVISIBLE)
					.playWithLast()
					.start();
			}
		});
	}

	/**
	 * Fills up to 12 slot layouts, road_ring_reward_ll_premio_1 to road_ring_reward_ll_premio_12,
	 * one per prize category in list order. Categories after the twelfth are not shown, and unused
	 * slots are made invisible. catSelected drives the large detail area, and catToUse marks the
	 * user's own slot. Tapping a slot's icon calls this method again with that slot's category
	 * selected, while keeping catToUse and the status.
	 */
	private void updateRecompensas(View vRecompensa, Ronda s, String catSelected, String catToUse, int status)
	{
		List<PremiosCategoria> premios = s.getPremiosCategorias();
		
		// With no selected category, "A+" is used, so a slot is highlighted only if a category has
		// that exact name.
		if(catSelected == null) catSelected = "A+";
		
		int layoutId = 0;
		for(int i=0; i<12; i++)
		{
			PremiosCategoria p = null;
			if(i < premios.size())
			{
				p = premios.get(i);
			}
			
			// Slot numbers start at 1, so index 0 fills road_ring_reward_ll_premio_1.
			layoutId++;
			LinearLayout ll = (LinearLayout) vRecompensa.findViewById(Functions.getResIdLayout(getActivity(), "road_ring_reward_ll_premio_"+layoutId));

			// Slot ids not found in the layout are skipped, but the slot number still advances.
			if(ll==null) continue;
			
			if(p==null) ll.setVisibility(View.INVISIBLE);
			else
			{
				// Copied into finals so the click listener can pass the same arguments back on
				// re-selection.
				final PremiosCategoria currentPremio = p;
				final View currentVRecompensa = vRecompensa;
				final String currentCatToUse = catToUse;
				final int currentStatus = status;
				final Ronda currentRonda = s;

				((ImageView)ll.findViewById(R.id.sprint_rewards_rank_layout_iv_rankicon)).setImageResource(Functions.getResIdDrawable("ranks_"+p.getCategoria().replace("+", "p").toLowerCase()));
				((TextView)ll.findViewById(R.id.sprint_rewards_rank_layout_tv_position)).setText(p.getPosiciones());
				((TextView)ll.findViewById(R.id.sprint_rewards_rank_layout_tv_clasified)).setText(Lang.get("torneos","clasificado"));

				ll.findViewById(R.id.sprint_rewards_rank_layout_iv_rankicon).setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						updateRecompensas(currentVRecompensa, currentRonda, currentPremio.getCategoria(), currentCatToUse, currentStatus);
					}
				});

				// The selected category fills the large rank area and prize list. If it is also
				// the user's category, its slot shows the "your position" marker, except while
				// processing (status 6) or when the points are "-".
				if(p.getCategoria().equals(catSelected))
				{
					if (currentPremio.getCategoria().equals(currentCatToUse))
					{
						if(currentStatus!=6 && !currentRonda.getPuntos().equals("-")) updateYourRankPositionInUI(ll, currentStatus);
					}

					
					ImageView iv = (ImageView)vRecompensa.findViewById(R.id.road_ring_reward_iv_back_rank_big);
					iv.setImageResource(Functions.getResIdDrawable("back_ranks_"+p.getCategoria().replace("+", "").toLowerCase()));
					iv.setVisibility(View.VISIBLE);
					iv.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_spinner));
					
					((ImageView)vRecompensa.findViewById(R.id.road_ring_reward_iv_rank_big)).setImageResource(Functions.getResIdDrawable("ranks_"+p.getCategoria().replace("+", "p").toLowerCase()));
					((TextView)vRecompensa.findViewById(R.id.road_ring_reward_tv_rank_big)).setText(p.getPosiciones());
					((TextView)vRecompensa.findViewById(R.id.road_ring_reward_tv_clasificado_rank_big)).setText(Lang.get("torneos","clasificado"));
					((RelativeLayout)vRecompensa.findViewById(R.id.road_ring_reward_rl_textos_premios)).removeAllViews();
					// The prize texts are rebuilt from scratch on each selection, because the
					// container was emptied just above.
					View item = Layer.inflar(getActivity(), getResourcePremio(p), (RelativeLayout)vRecompensa.findViewById(R.id.road_ring_reward_rl_textos_premios), false);
					if(item!=null)
					{
						loadValoresPremios(item, p, false);
						((RelativeLayout)vRecompensa.findViewById(R.id.road_ring_reward_rl_textos_premios)).addView(item);
					}
				}
				else if(p.getCategoria().equals(catToUse))
				{
					if(status!=6 && !s.getPuntos().equals("-")) updateYourRankPositionInUI(ll, status);
				}
			}
		}
	}
	
	/**
	 * Shows the "your position" image in a slot and hides the selected marker, the position text
	 * and the classified label.
	 */
	private void updateYourRankPositionInUI(LinearLayout ll, int status)
	{
		ll.findViewById(R.id.sprint_rewards_rank_layout_iv_yourpos).setVisibility(View.VISIBLE);
		ll.findViewById(R.id.sprint_rewards_rank_layout_iv_selectedpos).setVisibility(View.INVISIBLE);
		ll.findViewById(R.id.sprint_rewards_rank_layout_tv_position).setVisibility(View.INVISIBLE);
		ll.findViewById(R.id.sprint_rewards_rank_layout_tv_clasified).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onRoadToRingRivalsFragmentClose() {
		loadData();
	}

	private void clearViews()
	{
		// Only the rounds container is checked. The rewards container is assumed to exist in the
		// same layout.
		if(getView()==null || getView().findViewById(R.id.road_ring_vacio_contenedor) == null) return;
		((FrameLayout) getView().findViewById(R.id.road_ring_vacio_contenedor)).removeAllViews();
		((FrameLayout) getView().findViewById(R.id.road_ring_vacio_reward)).removeAllViews();
	}

	private void fadeInLiveTime(View vRonda)
	{
		final View sprintItemLiveTime = vRonda.findViewById(R.id.sprintItemLiveTime);
		// After 1000 ms, fades the live-time text from fully transparent to opaque over 1000 ms.
		sprintItemLiveTime.postDelayed(new Runnable() {
			public void run() {
				new SimpleAnimation()
						.newAnimation(sprintItemLiveTime, "alpha", 0, 1)
						.setDuration(1000)
						.start();
			}
		}, 1000);
	}
	
	private void startClockAnimation(View vRonda)
	{
		ImageView clock  = (ImageView) vRonda.findViewById(R.id.sprintItemClock);
		final AnimationDrawable animationDrawable = (AnimationDrawable) clock.getBackground();
		animationDrawable.start();
	}

	private void loadClock(View contadorSprint)
	{
		// Loads the ultralight font from the app's assets each time a coming-soon page is built,
		// then applies it to the four counter numbers and sets their localized unit labels.
		Typeface fuente = Typeface.createFromAsset( miInterfaz.getAssets(), "helveticaneueultralight.ttf");
		((TextView)contadorSprint.findViewById(R.id.inc_sprints_counter_tv_days)).setTypeface(fuente);
		((TextView)contadorSprint.findViewById(R.id.inc_sprints_counter_tv_hours)).setTypeface(fuente);
		((TextView)contadorSprint.findViewById(R.id.inc_sprints_counter_tv_minutes)).setTypeface(fuente);
		((TextView)contadorSprint.findViewById(R.id.inc_sprints_counter_tv_seconds)).setTypeface(fuente);
		((TextView)contadorSprint.findViewById(R.id.inc_sprints_counter_tv_days_lbl)).setText(Lang.get("comun", "dias"));
		((TextView)contadorSprint.findViewById(R.id.inc_sprints_counter_tv_hours_lbl)).setText(Lang.get("comun", "horas"));
		((TextView)contadorSprint.findViewById(R.id.inc_sprints_counter_tv_minutes_lbl)).setText(Lang.get("comun", "minutos"));
		((TextView)contadorSprint.findViewById(R.id.inc_sprints_counter_tv_seconds_lbl)).setText(Lang.get("comun", "segundos"));
	}

	@Override
	public void onDestroyView()
	{
		if(counterTimer!=null)
		{
			// Cancelling here stops further ticks. Runnables that were already posted can still
			// run, which is why updateContadoresUI checks getView() for null.
			counterTimer.cancel();
			counterTimer = null;
		}
		if(counterTimerTask!=null)
		{
			counterTimerTask.cancel();
			counterTimerTask = null;
		}
		super.onDestroyView();
	}
}

/*
 * Parses a daily contest from JSON into its events, game schedule and team ids. Each EventData
 * keeps a back-reference to its parent so prize eligibility can check the contest status. A later
 * sign-in response is merged through UpdateOnSignin at both levels, matching events by id. The
 * stored countdown is corrected for time elapsed since the last parse or update.
 */
package com.fennenex.data.dailycontest;

import com.fennenex.data.Jugador;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class DailyContestData {

	/**
	 * One contest entry with its cost, capacity, the user's position and points, the prize ranges
	 * and the players; status 1 means the user is signed up.
	 */
	public class EventData
	{
		private static final int STATUS_NOINSCRITO = 2;
		private static final int STATUS_INSCRITO = 1;
		public class Prize
		{
			public int from;
			public int to;
			public int tipo;
			public int cantidad;
			public Prize(JSONObject datos)
			{
				this.from=datos.optInt("from");
				this.to=datos.optInt("to");
				// Only the first object of the "bonus" array is read, so any further bonus entries
				// for the same range are ignored.
				this.tipo=datos.optJSONArray("bonus").optJSONObject(0).optInt("tipo");
				this.cantidad=datos.optJSONArray("bonus").optJSONObject(0).optInt("cantidad");
			}
			public boolean isPuestoSimple()
			{
				return this.from==this.to;
			}
		}
		
		private int status;
		public int id;
		public int cost;
		public int currency;
		public int active_users;
		public int max_users;
		public int position;
		public int pick;
		public int points;
		public int jackpot;
		public ArrayList<Prize> prizes;
		public ArrayList<Jugador> jugadores;
		public boolean prize_picked;
		
		public DailyContestData grupo; //referencia al padre
		
		public EventData(JSONObject datos, DailyContestData grupo)
		{
			this.prizes=new ArrayList<Prize>();
			this.jugadores=new ArrayList<Jugador>();
			this.status=datos.optInt("status");		
			this.id=datos.optInt("id");
			this.cost=datos.optInt("cost");	
			this.currency=datos.optInt("currency");
			this.active_users=datos.optInt("active_users");		
			this.max_users=datos.optInt("max_users");
			this.position=datos.optInt("position");
			this.pick=datos.optInt("pick");		
			this.points=datos.optInt("points");
			this.jackpot=datos.optInt("jackpot");
			this.prize_picked=datos.optBoolean("prize_picked");
			
			JSONArray arrayPremios=datos.optJSONArray("prizes");
			for (int i = 0; i < arrayPremios.length(); i++) {
				this.prizes.add(new Prize(arrayPremios.optJSONObject(i)));
			}
			// "players" is optional; without it the player list stays empty.
			if (datos.has("players"))
			{
				JSONArray players=datos.optJSONArray("players");
				for (int i = 0; i < players.length(); i++) {
					this.jugadores.add(new Jugador(players.optJSONObject(i)));
				}
			}
			this.grupo=grupo;
		}
		
		/**
		 * Refreshes only status, active_users and the player list; cost, prizes, position and
		 * points keep their parsed values. The list is cleared first, so a response without
		 * "players" leaves it empty.
		 */
		public void UpdateOnSignin(JSONObject datos)
		{
			this.status=datos.optInt("status");				
			this.active_users=datos.optInt("active_users");	
			this.jugadores.clear();
			if (datos.has("players"))
			{
				JSONArray players=datos.optJSONArray("players");
				for (int i = 0; i < players.length(); i++) {
					this.jugadores.add(new Jugador(players.optJSONObject(i)));
				}
			}
		}
		
		public boolean isInscrito()
		{
			return this.status== STATUS_INSCRITO;
		}
		
		/**
		 * Returns the largest "to" across all prize ranges, or 0 when there are no prizes.
		 */
		public int getLastPrizePosition()
		{
			int lastpos=0;
			for (int i = 0; i < this.prizes.size(); i++) {
				if (lastpos<prizes.get(i).to) lastpos=prizes.get(i).to;
			}
			return lastpos;
		}
		/**
		 * Returns the first range containing pos, bounds inclusive: with ranges 1-1 and 2-5, pos 3
		 * gives the second and pos 6 gives null.
		 */
		public Prize getPrizeForPos(int pos)
		{
			for (int i = 0; i < this.prizes.size(); i++) {
				if (pos>=prizes.get(i).from &&  pos<=prizes.get(i).to)
					return prizes.get(i);
			}
			return null;
		}
		public boolean tengoPremioRecogible()
		{
			// Compares position with the "to" of the last prize in list order, not with the
			// maximum from getLastPrizePosition. The contest must be finished and the prize not
			// yet picked.
			return (grupo.isFinalizado() && !prize_picked && position<=this.prizes.get(this.prizes.size()-1).to); 
		}
	}
	
	public class GamesData
	{
		public int away;
		public int away_points;
		public int home;	
		public int home_points;
		private long date;
		public boolean processed;
		public Date gameDate;
		public GamesData(JSONObject datos)
		{
			this.away=datos.optInt("away");
			this.away_points=datos.optInt("away_points");
			this.home=datos.optInt("home");	
			this.home_points=datos.optInt("home_points");
			this.date=datos.optLong("date");
			this.processed=(datos.optInt("processed")==1);
			// "date" is in seconds and Date expects milliseconds: 1500000000 becomes
			// 1500000000000. The field is a long, so the product does not overflow.
			this.gameDate=new Date(this.date*1000);
		}
		
		/**
		 * A game counts as live once its start time has passed, until the server marks it
		 * processed.
		 */
		public boolean isLive()
		{
			Date now=new Date();
			return (this.gameDate.before(now) && !this.processed);
		}		
	}
	public int id;
	private int countdown;
	public String name;
	private int status;
	public long start_date;
	public long end_date;
	/**
	 * Wall-clock time of the last parse or update, used by getCountdown to age the countdown
	 * value.
	 */
	private long updateTime;
	public ArrayList<EventData> events;
	public ArrayList<GamesData> schedule;
	public ArrayList<Integer> teams;
	
	private static final int STATUS_TERMINADO=1;
	private static final int STATUS_EMPEZADO=2;
	private static final int STATUS_PROXIMAMENTE=3;
	private static final int STATUS_PROCESANDO=4;
	
	public DailyContestData(JSONObject datos)
	{
		this.events=new ArrayList<DailyContestData.EventData>();
		this.schedule=new ArrayList<DailyContestData.GamesData>();
		this.teams=new ArrayList<Integer>();
		this.id=datos.optInt("id");
		this.countdown=datos.optInt("countdown");
		this.name=datos.optString("name");
		this.status=datos.optInt("status");
		this.start_date=datos.optLong("start_date");
		this.end_date=datos.optLong("end_date");
		JSONArray events=datos.optJSONArray("events");
		for (int i = 0; i < events.length(); i++) {
			this.events.add(new EventData(events.optJSONObject(i), this));
		}
		JSONArray shedule=datos.optJSONArray("schedule");
		for (int i = 0; i < shedule.length(); i++) {
			this.schedule.add(new GamesData(shedule.optJSONObject(i)));
		}
		JSONArray teams=datos.optJSONArray("teams");
		for (int i = 0; i < teams.length(); i++) {
			this.teams.add(new Integer(teams.optInt(i)));
		}
		// Stamps the moment countdown was received.
		this.updateTime=System.currentTimeMillis();
	}
	
	/**
	 * Events whose id already exists are updated in place and new ids are appended. Events absent
	 * from the response are kept unchanged.
	 */
	public void UpdateOnSignin(JSONObject datos)
	{
		this.countdown=datos.optInt("countdown");
		this.status=datos.optInt("status");
		JSONArray events=datos.optJSONArray("events");
		for (int i = 0; i < events.length(); i++) {
			int id=events.optJSONObject(i).optInt("id");
			boolean inrelaciontrabajo=false;
			for (EventData evento : this.events) {
				if (evento.id==id)
				{
					inrelaciontrabajo=true;
					evento.UpdateOnSignin(events.optJSONObject(i));
					break;
				}
			}
			if (!inrelaciontrabajo)
				this.events.add(new EventData(events.optJSONObject(i), this));
		}
		this.updateTime=System.currentTimeMillis();
	}
	
	public int getCountdown()
	{
		// Example: countdown 120 and 30500 ms elapsed gives 120 - 30.5 = 89.5, truncated to 89;
		// the result keeps falling below zero after expiry.
		long ms=System.currentTimeMillis()-this.updateTime;
		float secDiff=ms/1000f;
		return (int)((float)this.countdown-secDiff);
	}
	
	public boolean isLive()
	{
		return (this.status==STATUS_EMPEZADO);
	}
	public boolean isPendiente()
	{
		return (this.status==STATUS_PROXIMAMENTE);
	}
	public boolean isFinalizado()
	{
		return (this.status==STATUS_TERMINADO);
	}
	public boolean isProcesando()
	{
		return (this.status==STATUS_PROCESANDO);
	}
	
	/**
	 * Returns the first unprocessed game in schedule order where the team plays home or away, or
	 * null if none remains.
	 */
	public GamesData getNextMatch(int team)
	{
		for (int i = 0; i < this.schedule.size(); i++) {
			GamesData partido = this.schedule.get(i);
			if ((partido.home==team || partido.away==team) && !partido.processed)
				return partido;
		}
		return null;
	}
}

/*
 * Models one job parsed from server JSON: its timing, status, assigned player ids and the rewards
 * it pays, collapsed into JobRewards. processJobs builds the list from a response, and
 * getTimeToFinish counts down from the received value using the clock time of parsing.
 * findReplaces and findReplace search the user's squad, reached through
 * Usuario.getInstance().getPlantilla(), for substitutes for the job's players. Both work on the
 * shared replacements field, so findReplaces must run first to set it up.
 */
package com.fennenex.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class Job implements Serializable
{
	public static final int STATE_FREE = 0, STATE_IN_PROGRESS = 1, STATE_COMPLETE = 2, STATE_RECOGIDO_SIN_PROMOCIONAR = 3;

	public static final int 
		TYPE_SHORT = 1, 
		TYPE_LONG = 2,
		TYPE_VARIABLE = 3,
		TYPE_FIXED = 4;
	
	public String name;
	public int duration, status, type, coins, divisor, idImg;
	private int timeToFinish;
	private long timeUpdated;

    public List<Integer> players, stretch;
    public List<JobRewards> areas;
    public JobRewards bonus;

	public Job(JSONObject obj)
	{
		coins = obj.optInt("coins");
		divisor = obj.optInt("divisor");
		duration = obj.optInt("duration");
		idImg = obj.optInt("id_name_img");
		name = obj.optString("name");
		status = obj.optInt("status");
		type = obj.optInt("type");
		// Records when timeToFinish was received, so getTimeToFinish can subtract the time elapsed
		// since parsing.
		timeUpdated = System.currentTimeMillis();
		timeToFinish = obj.optInt("timeToFinish");

		players = new ArrayList<Integer>();
		if (obj.has("players"))
		{
			JSONArray aPlayers = obj.optJSONArray("players");
			for (int i = 0; i < aPlayers.length(); i++)
			{
				players.add(aPlayers.optInt(i));
			}
		}

		stretch = new ArrayList<Integer>();
		if (obj.has("stretch"))
		{
			JSONArray aStretch = obj.optJSONArray("stretch");
			for (int i = 0; i < aStretch.length(); i++)
			{
				stretch.add(aStretch.optInt(i));
			}
		}

        JSONArray aJobRewards;
        bonus = null;
		// bonus stays null when the key is absent, whereas areas below is always a list, possibly
		// empty.
		if(obj.has("bonus"))
        {
            aJobRewards = obj.optJSONArray("bonus");
            bonus = getReward(aJobRewards);
        }

        areas = new ArrayList<>();
		if(obj.has("areas"))
		{
			JSONArray aJobs = obj.optJSONArray("areas");
			JSONObject objectAreas;

			for (int i = 0; i < aJobs.length(); i++)
			{
                objectAreas = aJobs.optJSONObject(i);
                // Each area is a single reward object, so each JobRewards in areas has at most one
                // field set.
                areas.add(getReward(objectAreas));
			}
		}
	}

	/**
	 * Reads data.Jobs.jobs; an absent "Jobs" or "jobs" key yields an empty list, never null.
	 */
	public static ArrayList<Job> processJobs(JSONObject data)
	{
		JSONObject objJobs;
		JSONArray aJobs;
		ArrayList<Job> jobs = new ArrayList<Job>();
		if (!data.has("Jobs"))
			return jobs;

		objJobs = data.optJSONObject("Jobs");

		if (objJobs.has("jobs"))
		{
			aJobs = objJobs.optJSONArray("jobs");
			for (int i = 0; i < aJobs.length(); i++)
				jobs.add(new Job(aJobs.optJSONObject(i)));
		}

		return jobs;
	}

	/**
	 * Returns whole seconds left, truncated toward zero. Example: timeToFinish 120 with 30.5 s
	 * elapsed gives (int) 89.5 = 89. After the deadline the value goes negative.
	 */
	public int getTimeToFinish()
	{
		long time = System.currentTimeMillis();
		float tdif = ((float) (time - timeUpdated)) / 1000f;
		return  (int) (timeToFinish - tdif);
	}

    public class JobRewards implements Serializable{
        public int coins;
        public int cash;
        public int experiencia;
        public int renewalsDays;
        public Equipamiento equipamiento = null;
    }

    /**
     * Merges a list of reward entries into one JobRewards. Unlisted types are ignored, and a
     * repeated type keeps its last amount. Example: [{tipo:1,cantidad:50},{tipo:2,cantidad:5}]
     * gives coins 50 and cash 5.
     */
    private JobRewards getReward(JSONArray aRewards)
    {
        JobRewards rewards = new JobRewards();
        for(int i=0;i<aRewards.length();i++)
        {
            JSONObject reward = aRewards.optJSONObject(i);
            int type = reward.optInt("tipo");
            switch(type) {
                case ItemPremio.ESCUDOS:
                    rewards.coins = reward.optInt("cantidad");
                    break;
                case ItemPremio.CASH:
                    rewards.cash = reward.optInt("cantidad");
                    break;
                case ItemPremio.EXPERIENCIA:
                    rewards.experiencia = reward.optInt("cantidad");
                    break;
                case ItemPremio.RENEWALS_DAYS:
                    rewards.renewalsDays = reward.optInt("cantidad");
                    break;
                case ItemPremio.EQUIPAMIENTOS:
                    rewards.equipamiento = new Equipamiento(reward.optJSONObject("datos"));
                    break;
            }
        }
        return rewards;
    }

	/**
	 * Handles ESCUDOS, CASH, EXPERIENCIA and EQUIPAMIENTOS; any other type yields a JobRewards
	 * with all amounts zero and no equipment.
	 */
	private JobRewards getReward(JSONObject objReward) 
	{
		JobRewards rewards = new JobRewards();
		int type = objReward.optInt("tipo");
		switch(type) {
			case ItemPremio.ESCUDOS:
				rewards.coins = objReward.optInt("cantidad");
				break;
			case ItemPremio.CASH:
				rewards.cash = objReward.optInt("cantidad");
				break;
			case ItemPremio.EXPERIENCIA:
				rewards.experiencia = objReward.optInt("cantidad");
				break;
			case ItemPremio.EQUIPAMIENTOS:
				rewards.equipamiento = new Equipamiento(objReward.optJSONObject("datos"));
				break;
		}
		return rewards;
	}

    /**
     * True only when every assigned player has estado_jugador 0; an empty players list gives true.
     */
    public boolean arePlayersFree()
    {
        boolean ret = true;
        for(int i=0;i<this.players.size();i++)
        	if(Usuario.getInstance().getPlantilla().getJugadorPorId(
						this.players.get(i)).getEstado_jugador() != 0)
				ret = false;
        return ret;
    }


    PlantillaReplacement replacements;
    /**
     * Working state of the search: toReplace and remaining start with the same players, remaining
     * shrinks as substitutes are chosen, and replacements collects those substitutes.
     */
    public class PlantillaReplacement implements Serializable
	{
        public Stack<Jugador> toReplace;
        public Stack<Jugador> remaining;
        public Stack<Jugador> replacements;
        public ArrayList<Jugador> available;

        /**
         * True when the search has consumed every player in remaining, meaning a substitute was
         * found for each one.
         */
        public boolean hasReplacements()
		{
            return (remaining.size() == 0);
        }
    }

    public PlantillaReplacement findReplaces()
	{
        replacements = new PlantillaReplacement();
        Plantilla plantilla = Usuario.getInstance().getPlantilla();
        replacements.toReplace = new Stack<Jugador>();
        replacements.remaining = new Stack<Jugador>();
        replacements.available = new ArrayList<Jugador>();


        for(int i=0;i<players.size();i++)
		{
        	Jugador player = plantilla.getJugadorPorId(players.get(i));
        	if(player.isNoConvocadoDesocupado())
        		continue;

            replacements.toReplace.push(player);
            replacements.remaining.push(player);
        }

        // Candidates are free squad players (isNoConvocadoDesocupado) who are not already on this
        // job.
        for(Jugador jugador : plantilla)
		{
        	if(jugador.isNoConvocadoDesocupado() && !players.contains(jugador.getId()))
        		replacements.available.add(jugador);
        }

        replacements.replacements = new Stack<Jugador>();

        findReplace();

        return replacements;
    }

    /**
     * Depth-first backtracking. It pops the next player, tries each unused available candidate of
     * the same position (any candidate if that player isNoConvocado), and recurses. On failure it
     * pops the candidate and pushes the player back, so both stacks are restored; on success
     * remaining is left empty. replacements fills in reverse of toReplace: with p0, p1, p2,
     * replacements.get(0) stands in for p2.
     */
    public boolean findReplace()
	{
        if(replacements.remaining.size() == 0)
            return true;


        Jugador toReplace = replacements.remaining.pop();
        // players in states 3 and 5 cannot be replaced
        if(toReplace.getEstado_jugador() == 3
        || toReplace.getEstado_jugador() == 5)
        {
        	replacements.remaining.push(toReplace);
            return false;
        }

        for(Jugador jugador : replacements.available)
		{
            if(!replacements.replacements.contains(jugador)
            && (jugador.getPosicion() == toReplace.getPosicion()
            || toReplace.isNoConvocado()))
            {

                // Pushing before recursing lets the deeper call's contains check exclude this
                // candidate.
                replacements.replacements.push(jugador);
                if(findReplace())
                    return true;
                replacements.replacements.pop();
            }
        }

		replacements.remaining.push(toReplace);
        return false;
    }

}

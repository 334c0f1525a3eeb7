package com.fennenex.controllers;

import android.content.Context;
import android.util.SparseArray;

import com.fennenex.commons.CommonActivity;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.data.DailyTask;
import com.fennenex.data.Mision;
import com.fennenex.data.tournaments.TorneoPack;
import com.fennenex.interfaces.IMisiones;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.error.ErrorManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static com.fennenex.data.DailyTask.k_DAILYTASK_STATE_IN_PROGRESS;

/**
 * Singleton holding the tasks of each tournament pack (the tasks that unlock it), by pack id. The
 * list layer itself is DailyTaskController's, in tournament mode.
 */
public class TournamentMissionController {

    private static TournamentMissionController instance;

    private final SparseArray<List<DailyTask>> misionesPorTorneo = new SparseArray<>();

    public static TournamentMissionController getInstance() {
        if (instance == null)
            instance = new TournamentMissionController();
        return instance;
    }

    /**
     * Replaces the tasks held for this tournament pack.
     */
    public void updateMissions(TorneoPack torneo, List<DailyTask> missions) {
        misionesPorTorneo.put(torneo.getId(), new ArrayList<>(missions));
    }

    public List<DailyTask> getListaCurrentMisionesByTournamentId(int tournamentId) {
        List<DailyTask> lista = new ArrayList<>();
        for (DailyTask dailyTask : getMisiones(tournamentId)) {
            if (dailyTask.getStatus() == k_DAILYTASK_STATE_IN_PROGRESS)
                lista.add(dailyTask);
        }
        return lista;
    }

    /**
     * Any status other than in progress counts as completed, as in DailyTaskController.
     */
    public List<DailyTask> getListaCompletedMisionesByTournamentId(int tournamentId) {
        List<DailyTask> lista = new ArrayList<>();
        for (DailyTask dailyTask : getMisiones(tournamentId)) {
            if (dailyTask.getStatus() != k_DAILYTASK_STATE_IN_PROGRESS)
                lista.add(dailyTask);
        }
        return lista;
    }

    /**
     * Opens the task list layer of one tournament pack.
     */
    public void launchMision(MiInterfaz miInterfaz, IMisiones iMisiones, Context cxt, int tournamentId) {
        DailyTaskController.getInstance().launchDailyTasksList(miInterfaz, iMisiones, cxt, Mision.MissionTypes.TYPE_TOURNAMENT, tournamentId);
    }

    /**
     * Asks the server for the pack's tasks (current and completed, as the daily tasks come), keeps
     * them and opens the list.
     */
    public void obtainMissions(final TorneoPack torneo, final MiInterfaz miInterfaz, final IMisiones iMisiones, final Context cxt) {
        final CommonActivity activity = (CommonActivity) miInterfaz;
        Runnable onSuccess = () -> {
            if (ErrorManager.getInstance().check(activity.receivedData))
                return;
            JSONObject tasks = activity.receivedData.optJSONObject("Tasks");
            if (tasks == null)
                return;

            List<DailyTask> missions = new ArrayList<>();
            addTasks(missions, tasks.optJSONArray("current"));
            addTasks(missions, tasks.optJSONArray("completed"));
            updateMissions(torneo, missions);
            launchMision(miInterfaz, iMisiones, cxt, torneo.getId());
        };
        new CommonActivity.ConnectToServerAsyncTask(activity).execute(
                new Connect_Holder("Tasks/getTournamentTasks", "id_pack=" + torneo.getId(), 2, null, onSuccess));
    }

    private void addTasks(List<DailyTask> missions, JSONArray tasks) {
        if (tasks == null) return;
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject obj = tasks.optJSONObject(i);
            if (obj != null)
                missions.add(new DailyTask(obj));
        }
    }

    private List<DailyTask> getMisiones(int tournamentId) {
        List<DailyTask> misiones = misionesPorTorneo.get(tournamentId);
        return misiones != null ? misiones : new ArrayList<>();
    }
}

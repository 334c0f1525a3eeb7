/*
 * Shows a prompt asking the user to rate the app and records the answer in the default shared
 * preferences. When show is called with checkTime true, it reads the stored decision and the
 * last-shown date and returns early if the user already chose yes or no, or if too few days have
 * passed. Each of the three dialog buttons writes to preferences: no and yes store the decision,
 * which makes later time-checked calls return early, and later stores today's date, which restarts
 * the waiting period. goToMarket can also be called on its own.
 */
package com.fennenex.core;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class AppRate {
    /**
     * Holds the date of the last "later" answer, as text in the "dd MM yyyy" format used by
     * saveRequestedDate and getDaysSinceLastRequest.
     */
    private final String PREF_LAST_TIME_SHOWN_KEY = "appRateLastShown";
    /**
     * Holds the stored answer, which is EVENT_CHOICE_YES or EVENT_CHOICE_NO once set by a dialog
     * button.
     */
    private final String PREF_PREV_DECISION_KEY = "appRatePrevChoice";

    private final String EVENT_NAME = "VotaApp",
            EVENT_CHOICE_YES = "Votar",
            EVENT_CHOICE_NO = "NoGracias",
            EVENT_CHOICE_LATER = "MasTarde";

    public static final String ORIGIN_AUCTIONWON = "JugadorFichado",
                                ORIGIN_LEVELUP = "LevelUp",
                                ORIGIN_MORE = "MenuMas",
                                ORIGIN_POCAENERGIA = "HomePocaEnergia";

    //usar en caso de que no exista esa clave en las preferences
    private final String DEFAULT_LAST_DATE = "01 01 1970";

    //para usar las preferences
    private Context ctx;
    private SharedPreferences prefs;

    public AppRate(Context ctx){
        this.ctx = ctx;
        prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
    }

    /**
     * Tries the market URI first; if no installed activity handles it, opens the store page over
     * http instead.
     */
    public static void goToMarket(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Passing checkTime false skips all checks and always shows the dialog.
     */
    public void show(boolean checkTime, final String origin){
        //si no se cumple el tiempo no hacer nada
        if(checkTime){
            // With no stored decision, getPreviusPref returns EVENT_CHOICE_LATER, so only the day
            // count decides.
            if(getPreviusPref().equals(EVENT_CHOICE_YES))
                return;
            else if (getPreviusPref().equals(EVENT_CHOICE_NO))
                return;
            else if (getDaysSinceLastRequest() < Config.config_dias_votar_app)
                return;
        }

        final AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
        alertDialog.setTitle(Lang.get(R.string.apprate_title));
        alertDialog.setMessage(Lang.get(R.string.apprate_desc));


        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, Lang.get(R.string.apprate_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();

                        setPreviousPref(EVENT_CHOICE_NO);
                        trackUserEvent(origin, EVENT_CHOICE_NO);
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, Lang.get(R.string.apprate_later),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.cancel();

                        // Only this button saves the date, so closing the dialog without pressing
                        // a button leaves the stored date unchanged.
                        saveRequestedDate();
                        trackUserEvent(origin, EVENT_CHOICE_LATER);
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, Lang.get(R.string.apprate_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        goToMarket(ctx);

                        setPreviousPref(EVENT_CHOICE_YES);
                        trackUserEvent(origin, EVENT_CHOICE_YES);
                    }
                });
        alertDialog.show();
    }

    public void saveRequestedDate(){
        SimpleDateFormat df = new SimpleDateFormat("dd MM yyyy");

        //save date
        Date date = new Date();
        // Time of day is dropped, so the saved value parses back as the start of that day.
        prefs.edit().putString(PREF_LAST_TIME_SHOWN_KEY, df.format(date)).apply();

    }

    /**
     * Measures whole days between now and the saved date, counted from the start of that day.
     * Example: 36 hours after that start gives 1 day, because the conversion truncates. If no date
     * was saved, the 1970 default yields a very large count, so the first time-checked call
     * passes. A value that fails to parse returns 0.
     */
    public int getDaysSinceLastRequest(){
        String strDate = prefs.getString(PREF_LAST_TIME_SHOWN_KEY, DEFAULT_LAST_DATE);

        SimpleDateFormat df = new SimpleDateFormat("dd MM yyyy");
        Date todayDate = new Date();

        try {
            Date requestedDate = df.parse(strDate);
            long diff = todayDate.getTime() - requestedDate.getTime();

            return (int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }


    public String getPreviusPref() {
        return prefs.getString(PREF_PREV_DECISION_KEY, EVENT_CHOICE_LATER);
    }
    public void setPreviousPref(String previusPref) {
        prefs.edit().putString(PREF_PREV_DECISION_KEY, previusPref).apply();
    }

    private void trackUserEvent(String eventLabel, String action){
    }
}

/*
 * Abstract FragmentActivity base that registers with EventBus in onCreate and unregisters in
 * onDestroy, forwards lifecycle callbacks to ConnectWithFacebook, and creates the
 * BillingManagerImpl that onDestroy releases. It manages a stack of overlay views inside the
 * R.id.layer_generic FrameLayout, keeping the list lCapas the same length as that stack so its
 * size can serve as the index of the top layer. Its EventBus handlers schedule or cancel alarms.
 * Many interface methods are empty or return null, for subclasses to override. The nested
 * ConnectToServerAsyncTask writes server responses into receivedData and lastReceivedData, then
 * passes them to ErrorHandler.
 */
package com.fennenex.commons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fennenex.audio.AudioManager;
import com.fennenex.billing.BillingManager;
import com.fennenex.billing.BillingManagerImpl;
import com.fennenex.busevents.NoEvent;
import com.fennenex.busevents.alarm.UpdateCancelAlarm;
import com.fennenex.busevents.alarm.UpdatePendingAlarm;
import com.fennenex.busevents.improveplayer.UpdateImproveLayer;
import com.fennenex.busevents.usernotifications.UpdateUserNotifications;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Response_Holder;
import com.fennenex.core.connect.ConnectWithFacebook;
import com.fennenex.core.playerlevelup.PlayerLevelUpFragment;
import com.fennenex.data.AlarmController;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Usuario;
import com.fennenex.data.deeplink.DeepLink;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.inapppurchasingamazon.AmazonIAPManager;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.Data;
import com.fennenex.memory.LiberarMemoria;
import com.fennenex.nfl.Launcher;
import com.fennenex.nfl.R;
import com.fennenex.presenter.BaseView;
import com.fennenex.services.ScheduleWorkManager;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonActivity extends FragmentActivity implements MiInterfaz, BaseView {
    /**
     * Latest server response, written by ConnectToServerAsyncTask.onPostExecute in modes 1 and 2.
     * It is null until one such task completes, and onBackPressed reads its "status".
     */
    public JSONObject receivedData;
    /**
     * Holds the response that receivedData had before the newest one, updated only by mode 2
     * tasks.
     */
    public JSONObject lastReceivedData;



    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. While registered, the onEvent methods below receive
        // their event types; greenrobot EventBus 2 finds them by the onEvent name.
        EventBus.getDefault().register(this);

        // Init runs before getInstance().onCreate here, and every later lifecycle callback in this
        // class goes through getInstance().
        ConnectWithFacebook.Init(this, savedInstanceState);
        ConnectWithFacebook.getInstance().onCreate(savedInstanceState);
        AudioManager.getInstance().loadSettings(getApplicationContext());

        // getBillingManager returns null until this line runs. onDestroy calls onDestroy on this
        // same instance.
        billingManager = new BillingManagerImpl(this);
        DeepLink.getInstance().initialize(this);
        // Intent.getData is null when the launching intent carries no URI.
        if (getIntent() != null) {
            DeepLink.getInstance().load(getIntent().getData());
        }
    }

    protected void onResume() {
        super.onResume();
        ConnectWithFacebook.getInstance().onResume();
    }

    protected void onPause() {
        super.onPause();
        ConnectWithFacebook.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Launcher does not forward onStop to ConnectWithFacebook; every other subclass does.
        if(!(this instanceof Launcher)) {
            ConnectWithFacebook.getInstance().onStop();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ConnectWithFacebook.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Billing and EventBus are released before super.onDestroy, so no event reaches this
        // activity during teardown.
        billingManager.onDestroy();
        EventBus.getDefault().unregister(this);
        ConnectWithFacebook.getInstance().onDestroy();
        super.onDestroy();
    }

    public void onBackPressed() {
        // When the last stored response has status -7, Functions.exit is called.
        // super.onBackPressed still runs afterwards if exit returns.
        if (Data.getInstance(receivedData).getInt("status").toInt() == -7)
            Functions.exit();
        super.onBackPressed();
    }

    public void showLoading() {
        // setBackEnabled is empty here, so back is blocked only in subclasses that override it.
        setBackEnabled(false);
        setTransition(true);
    }

    public void hideLoading() {
        setBackEnabled(true);
        setTransition(false);
    }

    public void showNoConnectionDialog(String exEntityID) {
        ErrorHandler.loadErrorConnection(this, exEntityID);
    }

    /**
     * Builds the same status/titulo/mensaje shape that ErrorHandler.handler receives from server
     * responses in onPostExecute, so local errors take the same handling path.
     */
    public void processServerError(Integer errorCode, String errorTitle, String errorDescription) {
        JSONObject response = new JSONObject();
        try {
            response.put("status", errorCode);
            response.put("titulo", errorTitle);
            response.put("mensaje", errorDescription);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorHandler.handler(response, this);
    }

    @Override
    public void setTransition(boolean entra, boolean fromfotos) {
        // With fromfotos true the overlay is neither shown nor hidden.
        if (fromfotos)
            return;
        setTransition(entra);
    }

    public void setTransition(boolean entra) {
        Functions.myLog("transition", "coomonactivity");
        // Layouts without R.id.all_transicion make this a no-op. The shield image is loaded only
        // when Config.id_franquicia is nonzero, and the spinner rotation restarts on every call,
        // including when hiding.
        if (findViewById(R.id.all_transicion) != null) {
            if (Config.id_franquicia != 0)
                ImageDownloader.getInstance().getDownloaderShield().setImage((ImageView)findViewById(R.id.inc_sombra_transicion_iv_shield));
            findViewById(R.id.all_transicion).setAnimation(AnimationUtils.loadAnimation(getApplication(), entra ? R.anim.fade_in : R.anim.fade_out));
            findViewById(R.id.all_transicion).setVisibility(entra ? View.VISIBLE : View.GONE);
            findViewById(R.id.inc_sombra_transicion_iv_spinner).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_spinner));
        }
    }

    /**
     * One entry per view added through the setLayer methods. Only its size and entry positions are
     * used, never the stored values. Its size is taken as the top child's index, so it must stay
     * equal to the number of layer_generic children.
     */
    private final List<Integer> lCapas = new ArrayList<>();

    /**
     * Expects layer_generic in the current layout. A null view is ignored, and the fade-in is
     * applied only when flag is true.
     */
    public void setLayer(View l, boolean flag) {
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        if (l == null)
            return;
        if (flag)
            l.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.fade_in));
        l2.addView(l);
        lCapas.add(lCapas.size());
    }

    /**
     * Adds nothing and leaves lCapas unchanged unless both the view and layer_generic exist.
     */
    public void setLayer(View l) {
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        if (l != null && l2 != null) {
            l.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.fade_in));
            l2.addView(l);
            lCapas.add(lCapas.size());
        }
    }

    /**
     * Inserts at child index 0, the bottom of the stack, drawn behind every other layer, and adds
     * the matching entry at the front of lCapas. No animation is applied.
     */
    public void setLayerBase(View l) {
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        if (l == null)
            return;
        l2.addView(l, 0);
        lCapas.add(0, lCapas.size());
    }

    /**
     * Adds l on top with a fade-in when both l and layer_generic exist, as setLayer(View) does.
     */
    public void setLayer(View l, int id) {
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        if (l != null && l2 != null) {
            l.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.fade_in));
            l2.addView(l);
            lCapas.add(lCapas.size());
        }
    }


    /**
     * Si no hay capas, el id es negativo o la capa superior no tiene id, lo situa delante.
     * Si la capa superior tiene el idLayer lo situa; si no, no hace nada.
     *
     * @param l       view a situar
     * @param idLayer identificador del layer
     */
    public void setLayerDetrasDe(View l, int idLayer) {
        // Example: with three children, posDelante is 2. If child 2 has id 7 and idLayer is 7, l
        // goes on top. If child 2 has id 5, nothing is added. With no children, posDelante is -1,
        // getChildAt returns null, and l is added.
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        int posDelante = l2.getChildCount() - 1;

        if (l2.getChildAt(posDelante) == null)
            setLayer(l);
        else if (idLayer < 0 || (l2.getChildAt(posDelante).getId() < 0) )
            setLayer(l);
        else if (l2.getChildAt(posDelante).getId() == idLayer)
            setLayer(l,1);
    }

    public View removeLastLayer() {
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        // The index comes from lCapas, not getChildCount. With lCapas empty it is -1, getChildAt
        // returns null, and null is returned.
        View l = l2.getChildAt(lCapas.size() - 1);
        if (l != null) {
            try {
                l.setAnimation(AnimationUtils.loadAnimation(getApplication(),
                        R.anim.fade_out));
                // Memory is released before removeView. lCapas shrinks only if both calls finish
                // without throwing, yet the view is returned either way.
                LiberarMemoria.start(l);
                l2.removeView(l);
                lCapas.remove(lCapas.size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return l;
    }

    public View removeLayerN(int pos) {
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        // Indexes at or past lCapas.size() return null. Unlike the other removal methods, this one
        // does not call LiberarMemoria.
        if (pos >= lCapas.size())
            return null;
        View l = l2.getChildAt(pos);
        l.setAnimation(AnimationUtils.loadAnimation(getApplication(),
                R.anim.fade_out));
        l2.removeView(l);
        lCapas.remove(pos);
        return l;
    }

    /**
     * Quita el layer con el id, si no tiene un id, no lo quita, puedes ponerlo en setLayer.
     * La animacion sóo se hace en caso de que lo encuentre.
     */
    public View removeLayerById(int id) {
        return removeLayerById(id,true);
    }

    /**
     * Scans the first lCapas.size() children from the bottom and stops at the first matching id.
     * Example: child ids [3, 9, 9] with id 9 give i = 1, so the lower 9 is removed and the top 9
     * stays. Returns null when layer_generic is missing or nothing matches.
     */
    public View removeLayerById(int id,boolean flag) {
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        if (l2 == null) {
            return null;
        }
        View lResult = null;
        View ltmp;
        boolean found = false;
        int i = 0;
        while (i < lCapas.size() && !found) {
            ltmp = l2.getChildAt(i);
            if (ltmp.getId() == id) {
                found = true;
                lResult = ltmp;
            } else {
                i++;
            }
        }

        if (lResult != null) {
            if(flag)
                lResult.setAnimation(AnimationUtils.loadAnimation(getApplication(), R.anim.fade_out));
            LiberarMemoria.start(lResult);
            l2.removeView(lResult);
            // Drops the entry at the same index as the removed child, keeping both lists the same
            // length.
            lCapas.remove(i);
        }

        return lResult;
    }

    public void removeAllViews() {
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        if (l2 != null)
            l2.removeAllViews();
        // lCapas is cleared even when layer_generic is missing, so the stack count always restarts
        // at zero.
        lCapas.clear();
    }

    public View getLastLayer() {
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        // Same top-index rule as removeLastLayer, so an empty stack gives null.
        View l = l2.getChildAt(lCapas.size() - 1);
        return l;
    }

    public View getLayerById(int id) {
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        // Negative ids return null before scanning, so children without an id (View.NO_ID is -1)
        // cannot be looked up. Otherwise the first match from the bottom wins.
        if (id < 0)
            return null;
        View lResult = null;
        View ltmp;
        boolean found = false;
        int i = 0;
        while (i < lCapas.size() && !found) {
            ltmp = l2.getChildAt(i);
            if (ltmp.getId() == id) {
                found = true;
                lResult = ltmp;
            } else {
                i++;
            }
        }
        return lResult;
    }

    public View getLayerN(int pos) {
        FrameLayout l2 = (FrameLayout) findViewById(R.id.layer_generic);
        // pos equal to lCapas.size() passes this check. getChildAt then returns null because no
        // child exists at that index while the counts match.
        if (pos > lCapas.size())
            return null;
        View l = l2.getChildAt(pos);
        return l;
    }

    public void reiniciar() {
        Config.ticket = "";
        Intent in = new Intent(this, Launcher.class);
        // CLEAR_TOP removes any activities above an existing Launcher in the task. NO_HISTORY
        // keeps Launcher off the back stack once the user leaves it.
        in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Config.ticket = "";
        // The logout extra is set to true, and this activity finishes after starting Launcher.
        in.putExtra("logout", true);
        startActivity(in);
        finish();
    }

    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        Functions.myLog("OAR", "onActivityResult(" + requestCode + ","+ resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);

        // Results reach ConnectWithFacebook after the framework's own handling in super.
        ConnectWithFacebook.getInstance().onActivityResult(requestCode,resultCode,data);
    }

    public Context getMApplicationContext() {
        return getApplicationContext();
    }

    public void onEvent(UpdateUserNotifications aux) {
		// The hasToCancel flag chooses between cancelling by id and scheduling with the event's
		// calendar, title and description.
		if(aux.hasToCancel()) {
			AlarmController.getInstance().cancelAlarm(aux.getNotificationId());
		} else {
            AlarmController.getInstance().setAlarm(aux.getNotificationId(),aux.getCalendar(),aux.getTitle(),aux.getDescription());
		}
	}

    public void onEvent(UpdateCancelAlarm event) {
        // Cancels through ScheduleWorkManager, while the handler above cancels through
        // AlarmController.
        ScheduleWorkManager.getInstance().cancelAlarm(event.getNotificationId());
    }

    public void onEvent(UpdatePendingAlarm event) {
        AlarmController.getInstance().setAllPendingAlarms(event.getNotificationId());
    }

    public void onEvent(NoEvent event) {

    }

    public void launchImproveNotificationIfNeeded(){
        // The sticky event is removed before use, so each improve request is handled once.
        // cambiarDeFragment is empty here, so the fragment is shown only by subclasses that
        // override it.
        UpdateImproveLayer anImproveLayer=EventBus.getDefault().getStickyEvent(UpdateImproveLayer.class);
        if(anImproveLayer!=null){
            EventBus.getDefault().removeStickyEvent(anImproveLayer);
            Bundle b=anImproveLayer.getBundle();
            // A push carries id_jugador as a String, the local alarm as an Integer; without it the id is 0.
            Object idJugador = b.get("id_jugador");
            Jugador jugador=Usuario.getInstance().getJugadorPlantilla(idJugador instanceof String ? Integer.parseInt((String) idJugador) : b.getInt("id_jugador"));
            cambiarDeFragment(PlayerLevelUpFragment.newInstance(jugador));
        }
    }

    /**
     * From here on, methods are empty or return null, except getBillingManager, getContext and
     * showToast. Subclasses override the ones they need.
     */
    @Override
    public void setLastTab()
    {

    }

    @Override
    public void setMenuActive(boolean active)
    {

    }

    @Override
    public Bundle getHomeNotificacion()
    {
        return null;
    }

    @Override
    public void showLevelUp()
    {

    }

    @Override
    public void launchPlanetLevelUp()
    {

    }

    @Override
    public void launchPlayerPlanetUp(Jugador aJugador)
    {

    }

    @Override
    public AmazonIAPManager getAmazonIAPManager()
    {
        return null;
    }


    @Override
    public BillingManager getBillingManager() { return billingManager; }

    @Override
    public void loadSociosLayer(Bundle bundle)
    {

    }

    @Override
    public void loadEntrenandoLayer(Bundle bundle)
    {

    }

    public void loadGenericLayer(Bundle bundle){

    }

    @Override
    public void setTab(String ekeyTab) {

    }

    @Override
    public void reiniciarToLauncher() {

    }

    @Override
    public void setBackEnabled(boolean backEnabled) {

    }

    @Override
    public Context getContext() {
        // Returns the activity itself. getMApplicationContext returns the application context
        // instead.
        return this;
    }


    @Override
    public void showToast(String message) {
        // Toast.makeText needs a thread with a Looper, such as the main thread.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void cambiarDeFragment(Fragment fragment) {

    }

    @Override
    public View getAnimHeader() {
        return null;
    }

    @Override
    public ViewGroup getParentViewContainer() {
        return null;
    }

    @Override
    public void checkBackRunnable(boolean removeLayer, Runnable r) {

    }

    @Override
    public void cambiarDeFragment(Fragment fragment, boolean addToBackStack) {

    }

    @Override
    public void cambiarDeFragment(Fragment fragment, boolean addToBackStack, int inAnimation, int outAnimation, int inPopAnimation, int outPopAnimation) {

    }

    @Override
    public void cambiarDeFragment(Fragment fragment, boolean addToBackStack, String tag) {

    }

    @Override
    public void cambiarDeFragment(Fragment fragment, boolean addToBackStack, int inAnimation, int outAnimation, int inPopAnimation, int outPopAnimation, String tag) {

    }

    @Override
    public Fragment getFragmentByTag(String tag) {
        return null;
    }

    @Override
    public JSONObject getHomeFirstData() {
        return null;
    }

    @Override
    public void finishFragment() {

    }

    @Override
    public void finishFragmentImmediate() {

    }

    @Override
    public void finishAllFragments() {

    }

    @Override
    public void finishAllFragmentsImmediate() {

    }

    private BillingManager billingManager;


    /**
     * Static and holding only a WeakReference, so a pending task does not keep the activity alive.
     * Every callback skips its work once the activity has been collected.
     */
    public static final class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster {

        private final WeakReference<CommonActivity> mActivity;

        public ConnectToServerAsyncTask(CommonActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        public ConnectToServerAsyncTask(CommonActivity activity, boolean hide_loading) {
            // hide_loading is handed to the superclass, and the callbacks below read it to decide
            // whether to show or hide the overlay.
            super(hide_loading);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonActivity activity = mActivity.get();
            if (activity != null) {
                // The overlay is shown unless the task was created with hide_loading true.
                activity.setTransition(!hide_loading);
            }
        }

        @Override
        protected void onPostExecute(Response_Holder holder) {
            CommonActivity activity = mActivity.get();
            // Returning here also skips super.onPostExecute, so no superclass post-processing
            // happens for a collected activity.
            if(activity == null) {
                return;
            }
            // Mode 2 keeps the previous response in lastReceivedData
            switch (this.holder.getMode()) {
                // Example for mode 2: with stored response A and new response B, lastReceivedData
                // becomes A and receivedData becomes B. Other modes leave both fields unchanged.
                case 1:
                    activity.receivedData = holder.getResponse();
                    break;
                case 2:
                    activity.lastReceivedData = activity.receivedData;
                    activity.receivedData = holder.getResponse();
                    break;
            }
            if (!hide_loading) {
                activity.setTransition(false);
            }
            // Flag 8 skips the error handler
            if ((this.holder.getFlag() & 8) != 8) {
                ErrorHandler.handler(activity.receivedData, activity);
            }
            // Runs last, after the response fields and the overlay have been updated.
            super.onPostExecute(holder);
        }
    }
}

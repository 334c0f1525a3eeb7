/*
 * Declares the contract a host component offers its fragments: replacing and finishing fragments,
 * looking them up by tag, choosing tabs, and controlling back handling and the menu. It also
 * manages a set of layer views that can be fetched or removed by id, by position or as the last
 * one, and it hands out the application context, startup data and two purchase managers. Only the
 * signatures appear here, so call order and behaviour belong to each implementer.
 */
package com.fennenex.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fennenex.billing.BillingManager;
import com.fennenex.inapppurchasingamazon.AmazonIAPManager;

import org.json.JSONObject;

public interface MiInterfaz {
	
	public void reiniciar();
	public void reiniciarToLauncher();
	/**
	 * The five overloads all take the new fragment and add, in turn, an animation flag, a tag, and
	 * four int arguments.
	 */
	public void cambiarDeFragment(Fragment nuevoFragment);
    public void cambiarDeFragment(Fragment nuevoFragment, boolean animar);
	public void cambiarDeFragment(Fragment nuevoFragment, boolean animar, String tag);
	public void cambiarDeFragment(Fragment nuevoFragment, boolean animar, int enter, int exit, int popIn, int popOut);
	public void cambiarDeFragment(Fragment nuevoFragment, boolean animar, int enter, int exit, int popIn, int popOut, String tag);
	public void finishFragment();
	public void finishAllFragments();
	public void finishFragmentImmediate();
	public void finishAllFragmentsImmediate();
	public Fragment getFragmentByTag(String tag);
	public Bundle getHomeNotificacion();
	public Context getMApplicationContext();
	public void setTab(String tabName);
	public void setLastTab();
	/**
	 * Both purchase managers are reachable through this one interface, so callers need no
	 * reference to the implementing class.
	 */
	public BillingManager getBillingManager();
	public AmazonIAPManager getAmazonIAPManager();

	public void removeAllViews();

	public void checkBackRunnable(boolean enable, Runnable r);
	public void setBackEnabled(boolean enable);
	public void setMenuActive(boolean enable);
	public JSONObject getHomeFirstData();
	/**
	 * Every lookup and removal of a layer returns a View.
	 */
	public View getLayerById(int layerId);
	public View removeLayerById(int layerId);
	public View removeLayerById(int layerId, boolean animate);
	public View getLayerN(int n);
	public View removeLayerN(int n);
	public View getLastLayer();
	public View removeLastLayer();
	public View getAnimHeader();
	public void setTransition(boolean animar);
	public void setTransition(boolean animar, boolean tipoAnimacion);
	public void setLayer(View layer);
	public void setLayer(View layer, boolean cancelVotaciones);
	public void setLayer(View layer, int idLayerDetrasde);
	public void setLayerDetrasDe(View layer, int idLayerDetrasde);
	public void setLayerBase(View layer);
	public ViewGroup getParentViewContainer();
	public void loadEntrenandoLayer(Bundle bundle);
	public void loadSociosLayer(Bundle bundle);
}

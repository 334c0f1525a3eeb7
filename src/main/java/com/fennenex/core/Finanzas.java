/*
 * Finanzas is the franchise tab hub: a background and finance director image plus buttons to fans,
 * city jobs, friends and the director hire screen. onActivityCreated sets images, titles and
 * handlers, then runs updateData, CommonFragment's actualizarBotones, the animation of active
 * buttons, and the banner. updateData is public and guarded, so it can run again after Usuario's
 * counts change. It writes the counters of three buttons from Usuario and then asks the tab bar to
 * recompute its FinanzesRequests badge. The director image and the director hire screen both use
 * EMPLOYEE_DIRECTOR.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.Jobs.JobsMain;
import com.fennenex.core.hireemployee.HireEmployee;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.nfl.R;
import com.fennenex.view.FMBanner;
import com.fennenex.view.MainButton;
import com.fennenex.view.button.MainButtonAnimation;

/**
 * Franchise tab hub: fans (Socios), city jobs, friends and the finance director (employee 2). Each
 * button shows its pending requests read from Usuario; their sum is the tab's FinanzesRequests
 * badge.
 */
public class Finanzas extends CommonFragment {

	/** Employee shown on this tab and hired from its director button. */
	private static final int EMPLOYEE_DIRECTOR = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.finanzas, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadResources();
		loadTextos();
		loadListeners();
		// The counters are set before actualizarBotones and the animations run.
		updateData();
		actualizarBotones();
		loadAnimBtns();
		loadAd();
	}

	private void loadAd() {
		View view = getView();
		if (view == null)
			return;

		FMBanner banner = (FMBanner) view.findViewById(R.id.adview);
		// Layouts without the adview show no banner.
		if (banner == null)
			return;

		banner.loadAd(AdLocation.FINANCES);
	}

	private void loadAnimBtns() {
		if (getView() == null) return;
		LinearLayout ll = (LinearLayout) getView().findViewById(R.id.finanzas_ll_btn_container);
		if (ll == null) return;
		// As on the team tab, m is the child's index among all children, and it is passed as the
		// animation position.
		for (int m = 0; m < ll.getChildCount(); m++) {
			View v = ll.getChildAt(m);
			if (v instanceof MainButtonAnimation) {
				MainButtonAnimation btn = (MainButtonAnimation) v;
				if (btn.isActived()) {
					// Only buttons reporting isActived at this point are animated.
					btn.startAnimation(m);
				}
			}
		}
	}

	private void loadResources() {
		loadBackground();
		loadEmployee();
	}

	/**
	 * This calls getView without a guard, so it must run while the view exists.
	 */
	private void loadBackground() {
		ImageDownloader.getInstance().getDownloaderBg().setImage(
				(ImageView) getView().findViewById(R.id.finanzas_iv_background), BackgroundDownloader.Section.Franchise
		);
	}

	/**
	 * Shows the finance director at his current level; called again after a hire.
	 */
	public void loadEmployee() {
		// Guarded because this public method may be called after the view is gone.
		if (getView() == null) return;
		ImageDownloader.getInstance().getDownloaderEmployee().setImage(
				(ImageView) getView().findViewById(R.id.finanzas_iv_empleado), EMPLOYEE_DIRECTOR
		);
	}

	private void loadListeners() {
		getView().findViewById(R.id.franchise_fans).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new Socios(), true, R.anim.entrada_horizontal_der,
						R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});

		getView().findViewById(R.id.franchise_city).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				miInterfaz.cambiarDeFragment(new JobsMain(), true, R.anim.entrada_horizontal_der,
						R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});

		getView().findViewById(R.id.franchise_friends).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the friends screen whose pending requests this button's counter shows.
				miInterfaz.cambiarDeFragment(new Amigos(), true, R.anim.entrada_horizontal_der,
						R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});

		getView().findViewById(R.id.franchise_director).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens the hire screen for the same employee that loadEmployee draws.
				miInterfaz.cambiarDeFragment(HireEmployee.newInstance(EMPLOYEE_DIRECTOR), true, R.anim.entrada_horizontal_der,
						R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});
	}

	/**
	 * Refreshes the request counters of the buttons and the tab badge.
	 */
	public void updateData() {
		View view = getView();
		if (view == null)
			return;

		// Only fans, city and friends get a counter; the director button gets none. Example:
		// counts of 3, 0 and 1 go to the three buttons in that order.
		Usuario usuario = Usuario.getInstance();
		((MainButton) view.findViewById(R.id.franchise_fans)).setNumNotifs(usuario.getNumSolicitudesSocios(), getActivity());
		((MainButton) view.findViewById(R.id.franchise_city)).setNumNotifs(usuario.getNumSolicitudesTrabajos(), getActivity());
		((MainButton) view.findViewById(R.id.franchise_friends)).setNumNotifs(usuario.getNumSolicitudesAmigos(), getActivity());

		// The badge is updated only inside MainActivity, and only when a tab bar exists.
		if (getActivity() instanceof MainActivity && getTabBar() != null)
			getTabBar().updateBadge(TabBarController.BadgeType.FinanzesRequests);
	}

	private void loadTextos() {
		((MainButton) getView().findViewById(R.id.franchise_fans)).setTitle(Lang.get("seccion", "socios"));
		((MainButton) getView().findViewById(R.id.franchise_city)).setTitle(Lang.get(R.string.section_trabajos));
		((MainButton) getView().findViewById(R.id.franchise_friends)).setTitle(Lang.get("seccion", "amigos"));
		((MainButton) getView().findViewById(R.id.franchise_director)).setTitle(Lang.get("seccion", "director"));
	}
}

/*
 * Mas shows the More tab as a list of menu entries, each able to build the fragment it opens.
 * onActivityCreated binds MenuAdapter and sets the item click handler, then calls populateList. On
 * a click, the handler plays a click sound and passes the clicked entry's create() result to
 * cambiarDeFragment. populateList rebuilds the entries in a fixed order: messages, my account,
 * settings and help. Only the messages entry carries a non-zero badge, taken from Usuario's unread
 * count at build time.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.audio.AudioManager;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.settings.Settings;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.view.FMBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * "More" tab: a menu list with messages (unread count), my account, settings and help.
 * MainActivity.updateTab calls populateList each time the tab is shown, so the unread count is
 * current.
 */
public class Mas extends CommonFragment {

	/** Ayuda type of the general help page. */
	private static final int AYUDA_HELP = 0;

	/**
	 * The adapter and the click handler both read this list by position, so row n opens
	 * items.get(n).
	 */
	private final List<MenuItem> items = new ArrayList<>();
	private MenuAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mas, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter is created before populateList runs. populateList's null check covers calls
		// made before this point.
		adapter = new MenuAdapter();
		ListView list = (ListView) getView().findViewById(R.id.mas_lv_menu);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The sound plays before the screen changes.
				AudioManager.getInstance().playSound(getActivity(), R.raw.click, AudioManager.SoundType.Effects);
				// create() runs at click time, so each tap opens a new fragment instance.
				miInterfaz.cambiarDeFragment(items.get(position).create(), true, R.anim.entrada_horizontal_der,
						R.anim.salida_horizontal_izq, R.anim.salida_horizontal_der, R.anim.entrada_horizontal_izq);
			}
		});

		populateList();
		loadAd();
	}

	private void loadAd() {
		View view = getView();
		if (view == null)
			return;

		FMBanner banner = (FMBanner) view.findViewById(R.id.adview);
		if (banner == null)
			return;

		banner.loadAd(AdLocation.MORE);
	}

	/**
	 * Rebuilds the menu entries; the messages entry carries the current unread count.
	 */
	public void populateList() {
		// Clearing first means repeated calls give exactly four entries, not duplicates.
		items.clear();
		// The unread count is read now, and it stays as it is until the next populateList.
		items.add(new MenuItem(Lang.get(R.string.section_messages), Usuario.getInstance().getNum_mensajes_no_leidos()) {
			@Override
			Fragment create() {
				return new Mensajes();
			}
		});
		items.add(new MenuItem(Lang.get("seccion", "mi_cuenta"), 0) {
			@Override
			Fragment create() {
				return new MiCuenta();
			}
		});
		// This entry is titled with the notifications setting string and opens Settings.
		items.add(new MenuItem(Lang.get(R.string.settings_notifications), 0) {
			@Override
			Fragment create() {
				return new Settings();
			}
		});
		items.add(new MenuItem(Lang.get("seccion", "ayuda"), 0) {
			@Override
			Fragment create() {
				return Ayuda.newInstance(AYUDA_HELP);
			}
		});

		// adapter is null when this is called before onActivityCreated; the entries are then only
		// stored.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Title and badge are fixed when the entry is built; each subclass supplies only the fragment
	 * to open.
	 */
	private abstract static class MenuItem {
		final String title;
		final int badge;

		MenuItem(String title, int badge) {
			this.title = title;
			this.badge = badge;
		}

		abstract Fragment create();
	}

	private class MenuAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null)
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mas, parent, false);

			MenuItem item = items.get(position);
			((TextView) v.findViewById(R.id.item_mas_tv_title)).setText(item.title);
			TextView badge = (TextView) v.findViewById(R.id.item_mas_tv_badge);
			// The counter shows only when something is pending.
			if (item.badge > 0) {
				badge.setVisibility(View.VISIBLE);
				// String.valueOf is needed because setText with an int would be read as a string
				// resource id.
				badge.setText(String.valueOf(item.badge));
			} else {
				badge.setVisibility(View.GONE);
			}
			return v;
		}
	}
}

/*
 * Amigos lists the user's Facebook friends who also play, with an avatar and name for each, or
 * offers the Facebook connection when the account is not linked. onActivityCreated sets the texts,
 * binds AmigosAdapter to the list, wires the connect and invite buttons, and then calls
 * loadStartingData. That method switches between the connect panel and the friends panel using the
 * Facebook login flag. When linked, it draws the list through showFriends and also passes
 * showFriends as the callback of getFriendsFB. showFriends copies ConnectWithFacebook's list into
 * the amigos field, which the adapter reads by position, and then calls notifyDataSetChanged.
 */
package com.fennenex.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.ads.model.AdLocation;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.connect.ConnectWithFacebook;
import com.fennenex.data.AmigoFB;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.view.FMBanner;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Friends: the Facebook friends who also play (ConnectWithFacebook's list) and a button to invite
 * more. Without a Facebook link it offers the connection instead; MainActivity.updateFBConnect
 * calls loadStartingData again once the account is linked.
 */
public class Amigos extends CommonFragment {

	/** Facebook login type of the user's accounts. */
	private static final int LOGIN_FACEBOOK = 2;
	/** Request type of an invitation to play (no gift attached). */
	private static final int REQUEST_INVITE = 1;

	/**
	 * The adapter's only data source. showFriends empties and refills it, and the adapter never
	 * changes it.
	 */
	private final List<AmigoFB> amigos = new ArrayList<>();
	/**
	 * This is set in onActivityCreated. showFriends calls notifyDataSetChanged on it, so it must
	 * exist before the first showFriends runs.
	 */
	private AmigosAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.amigos, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		// There is no view once the fragment's view is gone, so there is nothing to fill.
		if (view == null) return;

		((TextView) view.findViewById(R.id.amigos_tv_titulo)).setText(Lang.get("seccion", "amigos"));
		((TextView) view.findViewById(R.id.amigos_tv_connect_desc)).setText(Lang.get("social", "conecta_facebook"));
		((TextView) view.findViewById(R.id.amigos_tv_connect_btn)).setText(Lang.get("mi_cuenta", "conectar"));
		((TextView) view.findViewById(R.id.amigos_tv_invitar)).setText(Lang.get("social", "invitar_amigos"));
		((TextView) view.findViewById(R.id.amigos_tv_vacio)).setText(Lang.get("social", "sin_amigos"));

		// The adapter is created before loadStartingData is called on the last line, because
		// showFriends uses it.
		adapter = new AmigosAdapter();
		((ListView) view.findViewById(R.id.amigos_lv)).setAdapter(adapter);

		// The host activity is cast to CommonActivity, so this button needs the fragment to live
		// in one.
		view.findViewById(R.id.amigos_tv_connect_btn).setOnClickListener(v ->
				Usuario.getInstance().getAccounts().connectWithFacebook((CommonActivity) getActivity(), null, null, ""));
		// Sends the invitation with REQUEST_INVITE and 0, passing this fragment as the first
		// argument.
		view.findViewById(R.id.amigos_tv_invitar).setOnClickListener(v ->
				ConnectWithFacebook.getInstance().requestFriends(this, REQUEST_INVITE, 0));

		// Layouts without the adview skip the banner.
		FMBanner banner = (FMBanner) view.findViewById(R.id.adview);
		if (banner != null) banner.loadAd(AdLocation.FRIENDS);

		loadStartingData();
	}

	/**
	 * Shows the connect panel or, with a Facebook link, refreshes the friends from the server.
	 */
	public void loadStartingData() {
		View view = getView();
		if (view == null) return;

		// Example: with no Facebook link, connected is false, so the connect panel is VISIBLE, the
		// friends panel is GONE, and the method returns before any friends request.
		boolean connected = Usuario.getInstance().getAccounts().isLoggedWith(LOGIN_FACEBOOK);
		view.findViewById(R.id.amigos_ll_connect).setVisibility(connected ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.amigos_ll_friends).setVisibility(connected ? View.VISIBLE : View.GONE);
		if (!connected) return;

		// Draws what ConnectWithFacebook already holds before getFriendsFB is asked, and the same
		// method is handed over as that call's callback.
		showFriends();
		ConnectWithFacebook.getInstance().getFriendsFB(this::showFriends);
	}

	private void showFriends() {
		View view = getView();
		if (view == null) return;

		// Clearing first keeps the list equal to the current source. A null source leaves it
		// empty, which shows the empty label.
		amigos.clear();
		List<AmigoFB> friends = ConnectWithFacebook.getInstance().getFriends();
		if (friends != null) amigos.addAll(friends);
		// The empty label shows only when no friend was copied.
		view.findViewById(R.id.amigos_tv_vacio).setVisibility(amigos.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private class AmigosAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return amigos.size();
		}

		@Override
		public Object getItem(int position) {
			return amigos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position; rows have no stable id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as is, and only its name and avatar are rewritten below.
			if (v == null)
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_amigo, parent, false);

			// The row's friend is looked up by its Facebook id, both for the Graph data and for
			// the picture.
			AmigoFB amigo = amigos.get(position);
			// The name is the one Facebook gives for that friend.
			JSONObject graph = ConnectWithFacebook.getInstance().getFriendGraphById(amigo.getFb_id());
			((TextView) v.findViewById(R.id.item_amigo_tv_nombre)).setText(graph != null ? graph.optString("name") : "");
			// The dimension in pixels, truncated to int, is used for both sides. Example: 90.0 px
			// gives width=90&height=90 in the picture query.
			int size = (int) getResources().getDimension(R.dimen._30dp);
			ImageDownloader.getInstance().setImageCache("https://graph.facebook.com/" + amigo.getFb_id()
					+ "/picture?width=" + size + "&height=" + size, (ImageView) v.findViewById(R.id.item_amigo_iv_avatar));
			return v;
		}
	}
}

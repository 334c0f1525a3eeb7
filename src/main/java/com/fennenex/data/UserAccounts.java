package com.fennenex.data;

import android.app.Activity;
import android.widget.ImageView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.connect.ConnectWithEmail;
import com.fennenex.core.connect.ConnectWithFTB;
import com.fennenex.core.connect.ConnectWithFacebook;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.data.Data;
import com.fennenex.tools.Functions;

import org.json.JSONObject;

/**
 * Accounts linked to the user, from the user's "connect" node. The node is keyed by login type
 * (1 e-mail, 2 Facebook, 3 FTB account); a type counts as linked when its entry carries an id.
 */
public class UserAccounts {
	private static final String LOG_TAG = "UserAccounts";

	public static final int LOGIN_EMAIL = 1;
	public static final int LOGIN_FACEBOOK = 2;
	public static final int LOGIN_FTB = 3;

	private JSONObject connect;

	public UserAccounts(JSONObject connect) {
		setIds(connect);
	}

	public void setIds(JSONObject connect) {
		this.connect = connect == null ? new JSONObject() : connect;
	}

	private Data account(int type) {
		return Data.getInstance(connect).getJSONObject(String.valueOf(type));
	}

	private String getAccountId(int type) {
		switch (type) {
			case LOGIN_EMAIL:
				return account(type).getString("email", "").toString();
			case LOGIN_FACEBOOK:
				return account(type).getString("id_fb", "").toString();
			case LOGIN_FTB:
				return account(type).getString("id_ftb", "").toString();
			default:
				return "";
		}
	}

	/**
	 * True when the account of this login type is linked. An id of "0" counts as not linked.
	 */
	public boolean isLoggedWith(int type) {
		String id = getAccountId(type);
		return id != null && !id.equals("") && !id.equals("0");
	}

	/**
	 * True when no Facebook or FTB account, the ones that can be logged out of, is linked.
	 */
	public boolean isLoggedAsAnonymous() {
		return !isLoggedWith(LOGIN_FACEBOOK) && !isLoggedWith(LOGIN_FTB);
	}

	public String getFBId() {
		return getAccountId(LOGIN_FACEBOOK);
	}

	public String getFTBId() {
		return getAccountId(LOGIN_FTB);
	}

	public String getUserFBName() {
		return account(LOGIN_FACEBOOK).getString("nombre", "").toString();
	}

	public void setSmallAvatarFBIntoImageView(ImageView imageView, Activity activity) {
		setAvatarFBIntoImageView(imageView, "small");
	}

	public void setResizableAvatarFBIntoImageView(ImageView imageView, Activity activity) {
		setAvatarFBIntoImageView(imageView, "large");
	}

	private void setAvatarFBIntoImageView(ImageView imageView, String size) {
		if (imageView == null || !isLoggedWith(LOGIN_FACEBOOK))
			return;
		ImageDownloader.getInstance().setImageCache("https://graph.facebook.com/" + getFBId() + "/picture?type=" + size, imageView);
	}

	/**
	 * Starts the Facebook login. origin names the button that started it (for the log).
	 */
	public void connectWithFacebook(CommonActivity activity, Runnable failCallback, Runnable successCallback, String origin) {
		Functions.myLog(LOG_TAG, "connectWithFacebook from " + origin);
		if (ConnectWithFacebook.getInstance() == null)
			ConnectWithFacebook.Init(activity, null);
		ConnectWithFacebook.getInstance().connect(failCallback, successCallback);
	}

	/**
	 * Opens the FTB account page. origin names the button that started it (for the log).
	 */
	public void connectWithFTB(CommonActivity activity, Runnable failCallback, Runnable successCallback, String origin) {
		Functions.myLog(LOG_TAG, "connectWithFTB from " + origin);
		new ConnectWithFTB(activity, failCallback, successCallback);
	}

	public void connectWithEmail(CommonFragment fragment, String email, Runnable successCallback, Runnable failCallback) {
		new ConnectWithEmail(fragment, email, successCallback, failCallback);
	}
}

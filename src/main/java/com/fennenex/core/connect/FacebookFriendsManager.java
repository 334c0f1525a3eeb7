package com.fennenex.core.connect;

import com.fennenex.data.AmigoFB;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's Facebook friends who also play, as the server returned them, looked up by Facebook
 * id or by user id.
 */
public class FacebookFriendsManager {

	private final List<AmigoFB> friends = new ArrayList<>();

	public void clear() {
		friends.clear();
	}

	public void addFriend(AmigoFB friend) {
		friends.add(friend);
	}

	/**
	 * Null when no friend has this Facebook id.
	 */
	public AmigoFB getByFacebookId(String facebookId) {
		if (facebookId == null)
			return null;
		for (AmigoFB friend : friends) {
			if (facebookId.equals(friend.getFb_id()))
				return friend;
		}
		return null;
	}

	/**
	 * Null when no friend has this user id.
	 */
	public AmigoFB getByUserId(int userId) {
		for (AmigoFB friend : friends) {
			if (friend.getId() == userId)
				return friend;
		}
		return null;
	}

	public List<AmigoFB> getFriends() {
		return friends;
	}
}

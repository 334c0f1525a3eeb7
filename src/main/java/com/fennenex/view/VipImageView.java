package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;

/**
 * VIP badge of a user, shown as the user's vip_visibility allows: never for NOBODY, only to the
 * user himself for JUST_USER, to everybody for USER_FRIENDS and EVERYBODY (the lists it is shown
 * in are the user's own rivals and league mates).
 */
public class VipImageView extends AppCompatImageView {

	public VipImageView(Context context) {
		this(context, null);
	}

	public VipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getDrawable() == null)
			setImageResource(R.drawable.vip_logo_bg);
	}

	public void loadVisibility(int visibilityType, int userId) {
		boolean visible;
		switch (visibilityType) {
			case Usuario.VipVisibilityType.JUST_USER:
				visible = userId == Usuario.getInstance().getUserId();
				break;
			case Usuario.VipVisibilityType.USER_FRIENDS:
			case Usuario.VipVisibilityType.EVERYBODY:
				visible = true;
				break;
			case Usuario.VipVisibilityType.NOBODY:
			default:
				visible = false;
				break;
		}
		setVisibility(visible ? VISIBLE : GONE);
	}
}

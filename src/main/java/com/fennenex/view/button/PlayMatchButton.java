/*
 * A layout showing a title and an icon that slides in from the left. Construction inflates the
 * layout, requests the icon image for the configured franchise, and prepares an animation from
 * minus the frame width to zero. startAnimation staggers that start by a position. setActived
 * switches between visible and gone.
 */
package com.fennenex.view.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.core.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlayMatchButton extends ConstraintLayout implements MainButtonAnimation
{
	private TextView tvTitle;
	private ImageView ivIcon;
	
	private boolean isActived;
	
	private SimpleAnimation animation;
	
	public PlayMatchButton(final Context context)
	{
		super(context);
		init(context);
	}
	
	public PlayMatchButton(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public PlayMatchButton(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void init(final Context context)
	{
		// Inflation must come first because loadResources writes into ivIcon.
		inflateViews(context);
		loadResources();
		loadAnimation();
	}
	
	private void loadResources()
	{
		// Without a CDN configured no icon is requested, and the layout's own image stays.
		if(Config.cdn == null)
			return;
		
		final String IMAGE_FORMAT = "play_match_btn_%s.png";
		// For example an id of 5 gives "play_match_btn_5.png", which Config.cdn turns into the
		// full path.
		final String imageName = String.format(IMAGE_FORMAT, Config.id_franquicia);
		final String path = Config.cdn.getFullName(imageName);
		ImageLoader.getInstance().displayImage(path, ivIcon);
	}

	private void loadAnimation()
	{
		final long START_DELAY = 300;
		
		animation = new SimpleAnimation();
		// Moves translationX from one frame width to the left back to 0, with a listener that sets
		// the view visible.
		animation.newAnimation(this, "translationX", -MainActivity.getFrame_width(), 0.0f)
			.setStartDelay(START_DELAY)
			.addListener(() -> setVisibility(View.VISIBLE), true);
	}

	private void inflateViews(final Context context)
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.play_match_button, this, true);
		tvTitle = findViewById(R.id.home_tv_master_play_match);
		ivIcon = findViewById(R.id.home_iv_master_play_match_ball);
	}
	
	@Override
	public void startAnimation(final int posicion)
	{
		final int INVERSE_FACTOR = 100;

		// Replaces the 300 ms delay from loadAnimation: position 3 starts after 300 ms, position 0
		// at once.
		animation.setStartDelay(posicion * INVERSE_FACTOR);
		animation.start();
	}
	
	
	public void setText(final String text)
	{
		tvTitle.setText(text);
	}

	@Override
	public boolean isActived()
	{
		return isActived;
	}

	@Override
	public void setActived(final boolean actived)
	{
		this.isActived = actived;
		// Inactive buttons are GONE, so they take no layout space.
		this.setVisibility(isActived ? View.VISIBLE : View.GONE);
	}
}

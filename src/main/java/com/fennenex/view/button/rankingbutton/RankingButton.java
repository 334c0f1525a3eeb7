/*
 * A layout showing a title and a value over a background image that also takes clicks. It inflates
 * its layout, builds a view holder, and swaps in a licensed background image when the
 * configuration allows it.
 */
package com.fennenex.view.button.rankingbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.data.Config;
import com.fennenex.nfl.R;

public class RankingButton extends ConstraintLayout
{
	private RankingButtonViewHolder viewHolder;
	
	public RankingButton(final Context context)
	{
		super(context);
		initalize(context);
	}
	
	public RankingButton(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		initalize(context);
	}
	
	public RankingButton(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initalize(context);
	}

	private void initalize(final Context context)
	{
		inflateViews(context);
		// Runs after inflation because it writes into the holder's background view.
		loadResources();
	}

	private void loadResources()
	{
		// When licensed images are off, the background from the layout is kept.
		if(Config.configLicensedImages)
			viewHolder.ivBackground.setImageResource(R.drawable.btn_ranking);
	}

	private void inflateViews(final Context context)
	{
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.ranking_button, this, true);
		viewHolder = new RankingButtonViewHolder(this);
	}
	
	public void setTitle(final String title)
	{
		viewHolder.tvPointsTitle.setText(title);
	}
	
	public void setSubtitleText(final String subtitle)
	{
		// The subtitle text goes into the points value view.
		viewHolder.tvPointsValue.setText(subtitle);
	}
	
	@Override
	public void setOnClickListener(final OnClickListener onClickListener)
	{
		// Clicks are taken by the background image, not by this layout.
		viewHolder.ivBackground.setOnClickListener(onClickListener);
	}
}

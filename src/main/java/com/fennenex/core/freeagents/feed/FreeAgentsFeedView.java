/*
 * Shows a rotating feed of free-agent bidding items in one text view inflated from a layout.
 * setData parses a JSON array into items with Gson. showItem picks the starting position and
 * launches a chained animation that slides and fades the text in, holds it, then slides and fades
 * it out. The listener registered with true writes the current item's text and advances the shared
 * index, wrapping to zero. The other listener restarts the same animation while the view is still
 * shown, so items keep cycling until it is hidden.
 */
package com.fennenex.core.freeagents.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennenex.data.Lang;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeAgentsFeedView extends RelativeLayout {
	private TextView mText;
	private FreeAgentsFeedData currentData;
	private boolean isAnimated = false;
	private List<FreeAgentsFeedData>mData;
	private int index;
	
	public FreeAgentsFeedView(Context context) {
		super(context);
		init();
	}

	public FreeAgentsFeedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FreeAgentsFeedView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.free_agents_feed, this);
		mText = (TextView)findViewById(R.id.bidding_feed_tv_text);
	}
	
	public void setData(JSONArray response)
	{
		try {
			// The list is replaced on every call; if a JSONException stops the loop, the items
			// parsed before it are kept.
			mData = new ArrayList<FreeAgentsFeedData>();
			Gson gson = new Gson();
			
			FreeAgentsFeedData data;
			JSONObject o;
			for (int i = 0; i < response.length(); i++) {
				o = response.getJSONObject(i);
				data = gson.fromJson(o.toString(), FreeAgentsFeedData.class);
				mData.add(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public boolean feedExist()
	{
		// mData is only created by setData, so setData must be called first.
		return mData.size() > 0;
	}
	public void showItem(int index)
	{
		// Only positions up to the last item are accepted; with an empty list the bound is -1, so
		// showItem(0) returns without animating.
		if(index<=mData.size()-1)
		{
			this.index = index;
			showAnimation();
		} else {
			return;
		}
	}
	
	private void showAnimation()
	{
		final SimpleAnimation animation = new SimpleAnimation();
		animation.newAnimation(mText, "translationY", getHeight()/2f, 0)
		.setDuration(1000);
		
		animation.addAnimation("alpha", 0f, 1f)
		.playWithLast()
		.setDuration(1000)
		.setVisibilityInitial(View.INVISIBLE);
		
		// In the exit phase, after a 2000 ms start delay, the text moves up by half the view
		// height while it fades out.
		animation.addAnimation("translationY", 0, -getHeight()/2f)
		.setStartDelay(2000)
		.setDuration(1000);
		
		animation.addAnimation("alpha", 1, 0)
		.playWithLast()
		.setStartDelay(2000)
		.setDuration(1000);

		animation.addListenerGeneral(() -> {
			if (mData.isEmpty())
				return;
			// Resets an index that no longer fits the list, for example after setData has replaced
			// it with a shorter one.
			if (index >= mData.size())
				index = 0;
			setFeedText(mData.get(index));
			// With three items, index 2 shows the last item and then becomes 0, so the next cycle
			// starts over.
			index = index + 1 < mData.size() ? index + 1 : 0;
		}, true);
		animation.addListenerGeneral(() -> {
			if(isShown())
				animation.start();
		}, false);
		animation.start();
	}
	
	private void setFeedText(FreeAgentsFeedData data)
	{
		currentData = data;
		int message;
		String formatedNumber = Functions.formatearNumero(data.getAmmount());
		// The cash message is used only for a positive amount on a cash auction signing; both
		// messages get the same four parameters in this order.
		if(data.getAmmount()<=0 || data.getPlayerType() != FreeAgentsFeedData.E_PLAYER_AUCTION_SIGNING_CASH)
		{
			message = R.string.freeagents_feed;
		} else {
			message = R.string.freeagents_feedCash;
		}
		String [] params = {data.getUserName(), data.getPlayerName(), data.getTimer(), formatedNumber};
		mText.setText(Lang.get(message, params));
	}
}

/*
 * Feeds a cover-flow with five division images, ordered from division 5 at position 0 down to
 * division 1 at position 4. Every division numbered below the one passed to the constructor is
 * drawn in greyscale. Each cell reuses its inflated view through a holder kept in the view tag.
 */
package com.fennenex.adapters.RegularLeague;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.coverflow.FancyCoverFlowAdapter;

/**
 * Adaptador de las imágenes de las divisiones de la liga
 *
 */
public class RegularLeagueHeaderAdapter extends FancyCoverFlowAdapter
{
	/**
	 * Drawable ids indexed by cover-flow position; the array size fixes getCount at 5.
	 */
	private final int [] mCards = new int[5];
	int miDivision;
	Context context;
	
	public RegularLeagueHeaderAdapter(Context c, int divisionId)
	{
		miDivision = divisionId;
		context = c;
		// Position i gets the image whose suffix is 5-i, so index 0 holds suffix 5 and index 4
		// holds suffix 1.
		for(int i = 0; i < 5; i++)
			mCards[i] = Functions.getResIdDrawable(c.getResources().getString(R.string.prefix_league_img) + (5-i));
	}

	@Override
	public int getCount()
	{
		return mCards.length;
	}

	@Override
	public Integer getItem(int i)
	{
		if(i >= 0 && i < mCards.length)
			return mCards[i];
		else
			return null;
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup)
	{
		ViewHolder holder;
		if (reuseableView == null)
		{
			holder = new ViewHolder();
			reuseableView = LayoutInflater.from(context).inflate(R.layout.item_regular_league_header_coverflow, viewGroup, false);
			holder.imagen = (ImageView)reuseableView.findViewById(R.id.item_regular_league_header_coverflow_iv_division);
			reuseableView.setTag(holder);
		}else
			holder = (ViewHolder)reuseableView.getTag();
		
		if(getItem(i) != null)
			holder.imagen.setImageResource(getItem(i));

		//Las divisiones con número menor que la nuestra se muestran en escala de grises
		if(getCount() - i < miDivision)
		{
			// Because position i shows division 5-i, the test 5-i < miDivision catches the lower
			// divisions: with miDivision 3, positions 3 and 4 (divisions 2 and 1) are filtered and
			// position 2 is not.
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			
			//Create a ColorMatrixColorFilter which converts PixelFormat.RGB_565 or PixelFormat.ARGB_8888 into black and white
			ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
			
			holder.imagen.setColorFilter( filter );
		}		
		return reuseableView;
	}

	private class ViewHolder{
		ImageView imagen;
	}
}

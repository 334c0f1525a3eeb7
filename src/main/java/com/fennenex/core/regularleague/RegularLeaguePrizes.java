/*
 * Shows the league rewards screen: it sets the title and background, then fills a ListView with
 * the prizes from the RegularLeague singleton and adds a shadow footer. It then sets the header
 * from measured heights once. All steps run in onActivityCreated, after the view exists.
 */
package com.fennenex.core.regularleague;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennenex.adapters.RegularLeague.RegularLeagueHeaderAdapter;
import com.fennenex.adapters.RegularLeague.RegularLeaguePrizesAdapter;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Lang;
import com.fennenex.data.RegularLeague.RegularLeague;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.BackgroundDownloader;
import com.fennenex.nfl.R;
import com.fennenex.view.RegularLeagueHeader;

public class RegularLeaguePrizes extends CommonFragment {
	RegularLeaguePrizesAdapter adapterPrizes;
	RegularLeagueHeaderAdapter regularLeagueHeaderAdapter;
	
   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.regular_league_prizes, container, false);
    }
   
   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
	   super.onActivityCreated(savedInstanceState);
	   
	   ((TextView)getView().findViewById(R.id.cabecera_02_tv_titulo)).setText(Lang.get("comun", "recompensa"));
	   
	   loadResources();
	   loadPremios();
	   setHeader();
   }
   
   private void loadPremios() {
	   ListView lv_premios= (ListView)getView().findViewById(R.id.regular_league_prizes_lv);

	   this.adapterPrizes = new RegularLeaguePrizesAdapter(getActivity(), RegularLeague.getInstance().getPremios());
	   lv_premios.setAdapter(this.adapterPrizes);
	   
	   // The footer is a plain image sized to the list width with its own height, drawn at 70%
	   // opacity below the last prize.
	   ImageView footer = new ImageView(getActivity());
	   footer.setImageResource(R.drawable.league_buttons_shadow);
	   footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
	   footer.setAlpha(0.7f); 
	   // Added with no data and isSelectable false, so the shadow image does not act as a
	   // selectable list row.
	   lv_premios.addFooterView(footer,null,false);
   }
   
   private void loadResources() {
		ImageView imageView = (ImageView)getView().findViewById(R.id.regular_league_prizes_iv_background);
		ImageDownloader.getInstance().getDownloaderBg().setImage(imageView,BackgroundDownloader.Section.League);
  }
   
   private void setHeader()
   {
	    // A global-layout listener is used because the heights are known only after layout; it
	    // removes itself on its first call, so the header is set once.
	    getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	          @Override
	          public void onGlobalLayout() {
	       	   // diff is positive when the list is taller than the fragment's root view, and the
	       	   // header then gets true. Example: a list of 1500 and a root of 1200 give 300, so
	       	   // true.
	       	   int diff = getView().findViewById(R.id.regular_league_prizes_lv).getHeight() - getView().getHeight();
	       	   
	       	   RegularLeagueHeader regular_league_header = (RegularLeagueHeader)getView().findViewById(R.id.regular_league_header);  
	       	   
	       	   regular_league_header.setBloqueado(diff > 0);
	       	   
	       	   getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
	          }
	      });
   }
}

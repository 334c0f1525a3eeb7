/*
 * Feeds a list view of shirts, and each row shows one of four states chosen from the shirt's
 * flags: equipped, owned and ready to equip, sold out, or on sale. getView binds a recycled row
 * through a cached ViewHolder and paints the state with one of the show methods. It then attaches
 * matching click handlers through addListener, which must test the same conditions in the same
 * order so the visible button and its handler agree. Buying goes through a confirmation layer
 * hosted by miInterfaz before the registered ShirtAdapterListener hears about it, and equipShirt
 * updates the selection flags in place.
 */
package com.fennenex.core.locker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Dialogs;
import com.fennenex.core.locker.model.LockerShirtData;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.listeners.DarkOnTouchListener;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class LockerAdapter extends BaseAdapter{

	/**
	 * Receives the user's confirmed actions: onBuy fires only after the confirmation dialog is
	 * accepted, and onEquip fires directly when the equip button is tapped.
	 */
	public interface ShirtAdapterListener
	{
		void onBuy(LockerShirtData shirt);
		void onEquip(LockerShirtData shirt);
	}
	
	private Context context;
	/**
	 * Hosts the buy confirmation as a layer and removes it again by the alert layout's id.
	 */
	private MiInterfaz miInterfaz;
	private List<LockerShirtData> lockerList = new ArrayList<>();
    /**
     * Used without a null check inside the click handlers, so it must be set before any row can be
     * tapped.
     */
    private ShirtAdapterListener listener;

	public LockerAdapter(Context context, MiInterfaz miInterfaz) {
		super();
		this.context = context;
		this.miInterfaz = miInterfaz;
	}

	public void setListener(ShirtAdapterListener listener) {
		this.listener = listener;
	}
	
	public void setList(List<LockerShirtData> shirts)
	{
		// Keeps the caller's list object itself, so later edits to it appear once the rows are
		// redrawn; a null list would fail in getCount.
		this.lockerList = shirts;
	}
	
    @Override
    public int getCount() 
    {
    	return lockerList.size();
    }

    @Override
    public Object getItem(int position) 
    {
    	return lockerList.get(position);
    }

    @Override
    public long getItemId(int position) 
    {
    	// Uses the shirt's own id, so ids stay tied to shirts rather than to row positions.
    	return lockerList.get(position).getIdShirt();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        final LockerShirtData shirtData = lockerList.get(position);
        final LockerAdapter.ViewHolder viewHolder;

        // Only a freshly inflated row looks up its child views; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) 
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_locker, parent, false);
            viewHolder = new LockerAdapter.ViewHolder();
            viewHolder.view 					= convertView;
            viewHolder.item_locker_iv_bg		= convertView.findViewById(R.id.item_locker_iv_bg);
            viewHolder.item_locker_iv_shirt 	= convertView.findViewById(R.id.item_locker_iv_shirt);
            viewHolder.item_locker_tv_name		= convertView.findViewById(R.id.item_locker_tv_name);
            viewHolder.item_locker_tv_status	= convertView.findViewById(R.id.item_locker_tv_status);
            viewHolder.item_locker_tv_btnequip	= convertView.findViewById(R.id.item_locker_tv_shirtequip);
            viewHolder.item_locker_ll_btnbuy 	= convertView.findViewById(R.id.item_locker_ll_btnbuy);

            convertView.setTag(viewHolder);
        } 
        else 
        {
            viewHolder = (LockerAdapter.ViewHolder) convertView.getTag();
        }
        
        viewHolder.item_locker_tv_name.setText(shirtData.getName());
        showShirtImage(viewHolder.item_locker_iv_shirt, shirtData);

        // The first matching flag wins: an owned shirt whose amount is 0 still shows the equip
        // button, and only a shirt that is neither selected nor owned can appear sold out.
        if(shirtData.isSelected()) 
        	showSelected(viewHolder, shirtData);
        else if(shirtData.isOwned()) 
        	showOwned(viewHolder, shirtData);
        else if(shirtData.getAmmount() == 0) 
        	showSoldOut(viewHolder, shirtData);
        else 
        	showAvailableToBuy(viewHolder, shirtData);
        
        // Runs on every bind because rows are recycled and would otherwise keep handlers set for a
        // previous shirt.
        addListener(viewHolder, shirtData);
            
        return convertView;
    }
    
    /**
     * Añade los listeners correspondientes segun la camiseta (Equipar / Comprar)
     * @param viewHolder
     * @param shirtData
     */
    private void addListener(final ViewHolder viewHolder, final LockerShirtData shirtData) 
    {
    	// Same priority as getView: a selected shirt, or an unowned one with amount 0, gets no
    	// actions, so every handler is cleared in case the recycled row had some.
    	if(shirtData.isSelected() || (!shirtData.isOwned() && shirtData.getAmmount() == 0)) //camiseta seleccionada/agotada
    	{
    		viewHolder.item_locker_ll_btnbuy.setOnClickListener(null);
    		viewHolder.item_locker_ll_btnbuy.setOnTouchListener(null);
    		viewHolder.item_locker_tv_btnequip.setOnClickListener(null);
        }
        else //camiseta disponible para comprar o equipar
        {
        	if(shirtData.isOwned()) //camiseta disponible para equipar
        	{
        		//listener para comprar
        		viewHolder.item_locker_ll_btnbuy.setOnClickListener(null);
        		viewHolder.item_locker_ll_btnbuy.setOnClickListener(null);
        		
        		//añadimos listener para equipar
             	viewHolder.item_locker_tv_btnequip.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						listener.onEquip(shirtData);
					}
				});
        	}
        	else //camiseta disponible para comprar
        	{
        		//listener para equipar
        		viewHolder.item_locker_tv_btnequip.setOnClickListener(null);
        		
        		//creamos el listener y se lo añadimos al botón de comprar
        		viewHolder.item_locker_ll_btnbuy.setOnTouchListener(new DarkOnTouchListener());
        		viewHolder.item_locker_ll_btnbuy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) 
					{
						// Cancelling only removes the alert layer; the listener hears nothing.
						View.OnClickListener onDenyBuy = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								LayoutIds layoutIds = LayoutIds.getInstance();
								miInterfaz.removeLayerById(layoutIds.getSafeLayoutId(R.layout.inc_alerta));
							}
						};
						
						View.OnClickListener onAcceptBuy = new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The listener is told before the alert layer is removed.
								listener.onBuy(shirtData);
								LayoutIds layoutIds = LayoutIds.getInstance();
								miInterfaz.removeLayerById(layoutIds.getSafeLayoutId(R.layout.inc_alerta));								
							}
						};
						
						// The message fills its placeholders with the shirt's name, its price and
						// the localized coin label, in that order.
						View viewConfirmDialog = Dialogs.createViewConfirm(
								miInterfaz, 
								Lang.get(R.string.locker_title), 
								Lang.get(R.string.locker_confirmbuy, new String[]{shirtData.getName(), shirtData.getPrice(), Lang.get(R.string.common_coins)}), 
								0, 
								1, 
								Empleados.getSegundoEntrenadorEmp().getNivel(), 
								onAcceptBuy, 
								onDenyBuy
								);
						
						miInterfaz.setLayer(viewConfirmDialog);
					}
				});
        	}
        }
    }

       
    /**
     * Each show method sets the background, the status text and the visibility of both buttons, so
     * no state leaks from the shirt previously shown in a recycled row; hiding the equip button's
     * parent removes its whole container, not only the label.
     */
    private void showSelected(final ViewHolder viewHolder, LockerShirtData shirtData)
    {
    	viewHolder.view.setBackgroundColor(Functions.getColorPrincipalTeam());
        viewHolder.item_locker_iv_bg.setImageResource(R.drawable.jersey_equiped);
        viewHolder.item_locker_ll_btnbuy.setVisibility(View.GONE);
        ((View)viewHolder.item_locker_tv_btnequip.getParent()).setVisibility(View.GONE);
        viewHolder.item_locker_tv_status.setText(Lang.get(R.string.locker_equiped));
        viewHolder.item_locker_tv_status.setTextColor(Functions.getColorContrastePrincipalTeam());
    }

    private void showOwned(final ViewHolder viewHolder, LockerShirtData shirtData)
    {
        viewHolder.view.setBackgroundColor(Color.WHITE);
        viewHolder.item_locker_iv_bg.setImageResource(R.drawable.jersey_buy);
        viewHolder.item_locker_ll_btnbuy.setVisibility(View.GONE);
        ((View)viewHolder.item_locker_tv_btnequip.getParent()).setVisibility(View.VISIBLE);
        ((View)viewHolder.item_locker_tv_btnequip.getParent()).setBackgroundColor(Functions.getColorPrincipalTeam());
        viewHolder.item_locker_tv_btnequip.setText(Lang.get(R.string.locker_btnEquip));
        viewHolder.item_locker_tv_btnequip.setTextColor(Functions.getColorContrastePrincipalTeam());
        viewHolder.item_locker_tv_status.setText("");
    }
    
    private void showSoldOut(final ViewHolder viewHolder, LockerShirtData shirtData)
    {
        viewHolder.view.setBackgroundColor(Color.WHITE);
        viewHolder.item_locker_iv_bg.setImageResource(R.drawable.jersey_sold_out);
        viewHolder.item_locker_ll_btnbuy.setVisibility(View.GONE);
        ((View)viewHolder.item_locker_tv_btnequip.getParent()).setVisibility(View.GONE);
        viewHolder.item_locker_tv_status.setText(Lang.get(R.string.locker_soldOut));
        viewHolder.item_locker_tv_status.setTextColor(viewHolder.view.getResources().getColor(R.color.negro_general));
    }
    
    private void showAvailableToBuy(final ViewHolder viewHolder, LockerShirtData shirtData)
    {
        viewHolder.view.setBackgroundColor(Color.WHITE);
        viewHolder.item_locker_iv_bg.setImageResource(R.drawable.jersey_buy);
        // Only this state shows the buy button, and it is labelled with the localized buy text and
        // the shirt's price.
        viewHolder.item_locker_ll_btnbuy.setVisibility(View.VISIBLE);
        ((View)viewHolder.item_locker_tv_btnequip.getParent()).setVisibility(View.GONE);
        viewHolder.item_locker_tv_status.setText("");
        ((TextView)viewHolder.item_locker_ll_btnbuy.findViewById(R.id.item_locker_tv_shirtbuy)).setText(Lang.get(R.string.locker_btnBuy));
        ((TextView)viewHolder.item_locker_ll_btnbuy.findViewById(R.id.item_locker_tv_shirtprice)).setText(shirtData.getPrice()+"");
    }
    
    private void showShirtImage(final ImageView imageView, LockerShirtData shirtData)
    {
        // The URL joins the downloader's base, a dot and the image name, for example base "B" and
        // image "x" give "B.x". Any shirt with amount 0 uses its sold-out image, even when it is
        // owned or selected.
        final String imageUrl = ImageDownloader.getInstance().getUrl(false)+"."+
        						((shirtData.getAmmount() == 0) ? shirtData.getImageSoldOut() : shirtData.getImage());
        ImageDownloader.getInstance().setImageCache(imageUrl, imageView);   	
    }
    
    /**
     * Marks as selected every shirt whose id matches and clears the flag on all others. Only the
     * flags change here; rows show the new state the next time getView runs.
     */
    public void equipShirt(LockerShirtData shirtData)
    {
    	for(LockerShirtData itVals : lockerList)
    		itVals.setSelected(itVals.getIdShirt() == shirtData.getIdShirt());
    }

    /**
     * Holds the looked-up child views of one row, stored in that row's tag to avoid repeated
     * findViewById calls.
     */
    private class ViewHolder 
    {
        public View view;
        public ImageView item_locker_iv_bg;
        public ImageView item_locker_iv_shirt;
        public TextView item_locker_tv_name;
        public TextView item_locker_tv_status;
        public TextView item_locker_tv_btnequip;
        /**
         * The buy container; its label and price text views are looked up inside it when the row
         * shows the on-sale state.
         */
        public View item_locker_ll_btnbuy;
        
    }
}

/*
 * Feeds the free-reward items to a RecyclerView. getItemViewType maps each item's type to a bit
 * flag, and onCreateViewHolder turns that flag into the matching holder subclass over a shared
 * layout. Each bind fetches an ItemCallback from the factory for the item's type and passes it to
 * the holder's fillDataInViews. renderItems swaps in a new list and redraws every row.
 */
package com.fennenex.core.shop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.core.shop.adapter.callback.FreeItemsCallbackFactory;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class FreeItemsAdapter extends RecyclerView.Adapter<AbstractFreeItemAdapterViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until renderItems is called; the list passed in
     * later is stored as is.
     */
    private List<? extends FreeItemEntity> freeItems = new ArrayList<>();
    private FreeItemsCallbackFactory factory;

    public FreeItemsAdapter(FreeItemsCallbackFactory factory) {
        this.factory = factory;
    }

    @Override
    public AbstractFreeItemAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.free_items_item, parent, false);
        // getItemViewType sets a single flag, so at most one test matches; a view type of 0
        // matches none and gets the video holder.
        return (viewType & ViewType.MAIL) == ViewType.MAIL
                ? new MailFreeItemViewHolder(view)
                : (viewType & ViewType.MAIL) == ViewType.MAIL
                ? new MailFreeItemViewHolder(view)
                : (viewType & ViewType.FACEBOOK) == ViewType.FACEBOOK
                ? new FacebookFreeItemViewHolder(view)
                : (viewType & ViewType.FTB_ACCOUNT) == ViewType.FTB_ACCOUNT
                ? new FtbAccountFreeItemViewHolder(view)
                : (viewType & ViewType.OFFERS) == ViewType.OFFERS
                ? new OffersFreeItemViewHolder(view)
                : (viewType & ViewType.SURVEYS) == ViewType.SURVEYS
                ? new SurveysFreeItemViewHolder(view)
                : new VideoFreeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AbstractFreeItemAdapterViewHolder holder, final int position) {
        final FreeItemEntity freeItem = freeItems.get(position);
        // The callback is looked up on every bind, so the holder always acts through the handler
        // for the current item's type.
        holder.fillDataInViews(freeItem, factory.get(freeItem.getType()));
    }

    @Override
    public int getItemCount() {
        return freeItems.size();
    }

    public void renderItems(List<? extends FreeItemEntity> freeItems) {
        this.freeItems = freeItems;
        // No diffing is done: every visible row is rebound and the view types are recomputed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(final int position) {
        final FreeItemEntity freeItem = freeItems.get(position);
        // Types not named in the switch keep 0, which onCreateViewHolder turns into a video row.
        int viewType = 0;
        switch (freeItem.getType()) {
            case VIDEOS:
                viewType |= ViewType.VIDEOS;
                break;
            case SUPERSONIC:
            case TAPJOY:
                // Both offer providers share one holder type.
                viewType |= ViewType.OFFERS;
                break;
            case MAIL:
                viewType |= ViewType.MAIL;
                break;
            case TAPRESEARCH:
                viewType |= ViewType.SURVEYS;
                break;
            case FACEBOOK:
                viewType |= ViewType.FACEBOOK;
                break;
            case FTB:
                viewType |= ViewType.FTB_ACCOUNT;
                break;
        }
        return viewType;
    }

    /**
     * Each flag is a distinct power of two, so each one fills one bit and masking with it tests
     * only that bit.
     */
    private final class ViewType {
        static final int VIDEOS = 1;
        static final int MAIL = 2;
        static final int FACEBOOK = 4;
        static final int FTB_ACCOUNT = 8;
        static final int OFFERS = 16;
        static final int SURVEYS = 32;
    }

}

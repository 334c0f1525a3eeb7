/*
 * Fills a list widget with one reward tile per CoinsFreeItem, picking the tile's image, text,
 * opacity and tap action from the item's type. getView inflates or recycles a row with its
 * ViewHolder, then passes both to one load method per type. Those methods read live values at bind
 * time: reward amounts and connection flags from the Usuario singleton, the TAPRESEARCH switch
 * from AdsManagerSingleton, and the video switch from the Callback. Taps leave through the
 * Callback given to the constructor, and updateItems swaps in a new list and calls
 * notifyDataSetChanged so the widget redraws.
 */
package com.fennenex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.entities.CoinsFreeItem;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

public class FreeCoinsAdapter extends BaseAdapter
{
    /**
     * Starts empty so getCount is 0 before the first updateItems; afterwards it is the caller's
     * own list object, since updateItems assigns the reference.
     */
    private List<CoinsFreeItem> freeCoins = new ArrayList<>();
    /**
     * May be null: each click listener returns early when it is.
     */
    private Callback callback;

    public FreeCoinsAdapter(Callback callback)
    {
        this.callback = callback;
    }

    @Override
    public int getCount()
    {
        return freeCoins.size();
    }

    @Override
    public CoinsFreeItem getItem(int position)
    {
        return freeCoins.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        CoinsFreeItem item = freeCoins.get(position);
        ViewHolder holder;

        // With no row to recycle, the layout is inflated unattached (the widget adds it) and its
        // lookups are cached in a ViewHolder kept as the tag; a recycled row gets that holder back
        // from its tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_escudos_gratis, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Each load method resets alpha, enabled state, title, text visibility, promotion badge
        // and click listener, because a recycled row may still show another type's settings; a
        // type outside these six cases leaves the row as it was.
        switch (item.getType()) {
            case VIDEOS:
                loadVideosView(holder, item);
                break;
            case FTB:
                loadFTBView(holder, item);
                break;
            case MAIL:
                loadMailView(holder, item);
                break;
            case FACEBOOK:
                loadFacebookView(holder, item);
                break;
            case TAPJOY:
                loadTapjoyView(holder, item);
                break;
            case TAPRESEARCH:
                loadTapResearchView(holder, item);
        }

        return view;
    }

    private void loadTapResearchView(ViewHolder holder, CoinsFreeItem item)
    {
        // Read on every bind, so a change in the TAPRESEARCH config shows after the next redraw;
        // when off, the tile is half transparent and the disabled image does not fire its click
        // listener.
        boolean enabled = AdsManagerSingleton.getInstance().getTapResearchConfig().isEnable();
        if (enabled) {
            holder.view.setAlpha(1f);
            holder.ivImage.setEnabled(true);
        } else {
            holder.view.setAlpha(0.5f);
            holder.ivImage.setEnabled(false);
        }
        holder.ivImage.setImageDrawable(ResourcesCompat.getDrawable(holder.ivImage.getResources(), R.drawable.coins_free_tapresearch, null));
        holder.tvTitle.setText(Lang.get("free_coins", "quick_surveys"));
        holder.tvText.setVisibility(View.GONE);

        if (item.isPromotion()) {
            holder.ivPromotion.setVisibility(View.VISIBLE);
        } else {
            holder.ivPromotion.setVisibility(View.GONE);
        }

        // Setting a new listener on each bind replaces the one left by whatever type this recycled
        // row showed before.
        holder.ivImage.setOnClickListener(v -> {
            if (callback == null) {
                return;
            }
            callback.onTapResearchItemClick();
        });
    }

    /**
     * TAPJOY tiles are always fully opaque and tappable, with an empty title and no reward text.
     */
    private void loadTapjoyView(ViewHolder holder, CoinsFreeItem item)
    {
        holder.ivImage.setImageDrawable(ResourcesCompat.getDrawable(holder.ivImage.getResources(), R.drawable.free_coins_tapjoy, null));
        holder.view.setAlpha(1f);
        holder.ivImage.setEnabled(true);
        holder.tvTitle.setText("");
        holder.tvText.setVisibility(View.GONE);

        if (item.isPromotion()) {
            holder.ivPromotion.setVisibility(View.VISIBLE);
        } else {
            holder.ivPromotion.setVisibility(View.GONE);
        }

        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (callback == null) {
                    return;
                }
                callback.onTapjoyItemClick();
            }
        });
    }

    private void loadFacebookView(ViewHolder holder, CoinsFreeItem item)
    {
        holder.ivImage.setImageDrawable(ResourcesCompat.getDrawable(holder.ivImage.getResources(), R.drawable.free_coins_facebook, null));
        holder.ivImage.setEnabled(true);
        holder.tvTitle.setText("");
        // The reward amount comes from Usuario at bind time, formatted by Functions.formatNumber.
        holder.tvText.setText(Functions.formatNumber(Usuario.getInstance().getEscudosFB()));

        if (item.isPromotion()) {
            holder.ivPromotion.setVisibility(View.VISIBLE);
        } else {
            holder.ivPromotion.setVisibility(View.GONE);
        }

        // Captured as a final value at bind time: while isFacebook_connect is false the tile is
        // active and shows its reward; once true it fades to 0.25 and hides the text, but the
        // image stays enabled, so the tap reaches the listener and is dropped by this flag.
        final boolean isEnable = !Usuario.getInstance().isFacebook_connect();
        if (isEnable) {
            holder.view.setAlpha(1f);
            holder.tvText.setVisibility(View.VISIBLE);
        } else {
            holder.view.setAlpha(0.25f);
            holder.tvText.setVisibility(View.GONE);
        }

        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (callback == null) {
                    return;
                }
                if (isEnable) {
                    callback.onConnectItemClick();
                }
            }
        });
    }

    private void loadMailView(ViewHolder holder, CoinsFreeItem item)
    {
        holder.ivImage.setImageDrawable(ResourcesCompat.getDrawable(holder.ivImage.getResources(), R.drawable.free_coins_mail, null));
        holder.ivImage.setEnabled(true);
        holder.tvTitle.setText(Lang.get("mi_cuenta", "email"));
        holder.tvText.setText(Functions.formatNumber(Usuario.getInstance().getEscudosMail()));

        if (item.isPromotion()) {
            holder.ivPromotion.setVisibility(View.VISIBLE);
        } else {
            holder.ivPromotion.setVisibility(View.GONE);
        }

        // Active only when the mail is neither connected nor validated; e.g. connected but not
        // validated still makes the tile inactive. The FTB, MAIL and FACEBOOK tiles all report
        // through the same onConnectItemClick, so the callback cannot tell which one was tapped.
        final boolean isEnable = !Usuario.getInstance().isMail_connect() && !Usuario.getInstance().isMail_validado();
        if (isEnable) {
            holder.tvText.setVisibility(View.VISIBLE);
            holder.view.setAlpha(1f);
        } else {
            holder.tvText.setVisibility(View.GONE);
            holder.view.setAlpha(0.25f);
        }

        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (callback == null) {
                    return;
                }
                if (isEnable) {
                    callback.onConnectItemClick();
                }
            }
        });
    }

    private void loadFTBView(ViewHolder holder, CoinsFreeItem item)
    {
        holder.ivImage.setImageDrawable(ResourcesCompat.getDrawable(holder.ivImage.getResources(), R.drawable.free_coins_ftbaccount, null));
        holder.ivImage.setEnabled(true);
        holder.tvTitle.setText("");
        holder.tvText.setText(Functions.formatNumber(Usuario.getInstance().getEscudosFTB()));

        if (item.isPromotion()) {
            holder.ivPromotion.setVisibility(View.VISIBLE);
        } else {
            holder.ivPromotion.setVisibility(View.GONE);
        }

        // Same rule as the mail tile, using the FTB connect and validated flags from Usuario.
        final boolean isEnable = !Usuario.getInstance().isFtb_connect() && !Usuario.getInstance().isFtb_validado();
        if (isEnable) {
            holder.view.setAlpha(1f);
            holder.tvText.setVisibility(View.VISIBLE);
        } else {
            holder.view.setAlpha(0.25f);
            holder.tvText.setVisibility(View.GONE);
        }

        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (callback == null) {
                    return;
                }
                if (isEnable) {
                    callback.onConnectItemClick();
                }
            }
        });
    }

    private void loadVideosView(ViewHolder holder, CoinsFreeItem item)
    {
        holder.ivImage.setImageDrawable(ResourcesCompat.getDrawable(holder.ivImage.getResources(), R.drawable.free_coins_video, null));
        holder.tvTitle.setText(Lang.get("shieldcash", "ver_video"));
        holder.tvText.setVisibility(View.GONE);

        if (item.isPromotion()) {
            holder.ivPromotion.setVisibility(View.VISIBLE);
        } else {
            holder.ivPromotion.setVisibility(View.GONE);
        }

        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (callback == null) {
                    return;
                }
                callback.onVideosItemClick();
            }
        });

        // Whether the video tile is usable is asked of the callback on each bind; when false the
        // tile is half transparent and its disabled image does not fire the listener set above.
        if (callback.hasToLoadVideo()) {
            holder.view.setAlpha(1f);
            holder.ivImage.setEnabled(true);
        } else {
            holder.view.setAlpha(0.5f);
            holder.ivImage.setEnabled(false);
        }
    }

    /**
     * Stores the given list itself, so later edits to it by the caller are read on the next
     * redraw.
     */
    public void updateItems(List<CoinsFreeItem> freeCoins)
    {
        this.freeCoins = freeCoins;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the screen hosting the list; hasToLoadVideo is queried during binding, the
     * other methods on taps.
     */
    public interface Callback
    {
        void onConnectItemClick();

        void onVideosItemClick();

        void onTapjoyItemClick();

        void onTapResearchItemClick();

        boolean hasToLoadVideo();
    }

    /**
     * Caches one row's child lookups so a recycled row skips findViewById; view is the row root,
     * whose alpha fades the whole tile.
     */
    static class ViewHolder
    {
        View view;
        ImageView ivImage;
        TextView tvTitle;
        TextView tvText;

        ImageView ivPromotion;

        public ViewHolder(View view)
        {
            this.view = view;
            this.ivImage = view.findViewById(R.id.image);
            this.tvTitle = view.findViewById(R.id.titulo);
            this.tvText = view.findViewById(R.id.text);

            this.ivPromotion = view.findViewById(R.id.item_escudos_gratis_iv_promo);
        }
    }
}

/*
 * Shows a full-screen offer for the current promotion bundle: a header, a countdown, up to four
 * reward slots and the bundle's price, which comes either from the bundle's own in-game currency
 * amount or from a store product's details. onActivityCreated builds the screen in order: it fills
 * the slots, starts the countdown, loads texts and prices, and attaches the billing callbacks. A
 * buy tap goes through the presenter to buyBundle, which starts the store purchase. Purchase
 * callbacks from Google Play billing, PurchasesManager or Amazon end in onPurchaseSuccess, which
 * redraws the slots with the purchased bundle in reveal mode. The exitDisabled flag blocks close
 * while a purchase is running. Change-player buttons open PlayerSelect, and the chosen player
 * comes back through a fragment result and replaces the item in that slot.
 */
package com.fennenex.core.starterpack;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.ads.adscapping.AdsCappingManager;
import com.fennenex.audio.AudioManager;
import com.fennenex.billing.BillingManagerCallback;
import com.fennenex.billing.PurchasesManager;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.Layer;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.compat.Compatibility;
import com.fennenex.core.NotificationsController;
import com.fennenex.core.playerprofile.PlayerProfile;
import com.fennenex.core.starterpack.playerselect.PlayerListSingleton;
import com.fennenex.core.starterpack.playerselect.PlayerSelect;
import com.fennenex.core.starterpack.presenter.StarterpackFragmentPresenter;
import com.fennenex.core.starterpack.presenter.StarterpackFragmentPresenterImpl;
import com.fennenex.core.starterpack.presenter.StarterpackFragmentView;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.promotions.Promo;
import com.fennenex.data.promotions.PromotionBundle;
import com.fennenex.data.promotions.PromotionItem;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.inapppurchasingamazon.AmazonIAPManager;
import com.fennenex.inapppurchasingamazon.AmazonServerPaymentManager;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.Data;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.lib.views.ResizableImageView;
import com.fennenex.lib.views.TextViewPulsado;
import com.fennenex.metrics.Metrics;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.metrics.model.metricmodel.MetricType;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.fennenex.view.planetview.PlanetView;
import com.gameanalytics.sdk.GameAnalytics;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the presenter's view and as the callback target for Google Play billing,
 * PurchasesManager and Amazon IAP, so purchases from every store arrive at the same handlers here.
 */
public class StarterPackFragment extends CommonFragment implements BillingManagerCallback, PurchasesManager.Callback, StarterpackFragmentView, AmazonIAPManager.Callback {
    /**
     * Request key for the fragment result that returns the chosen player. It must match the key
     * PlayerSelect uses when it posts its result.
     */
    private static final String PLAYER_SELECT_REQUEST_KEY = "player_select_request_key";
    /**
     * Key in the result Bundle whose value is the chosen Jugador. onCreate reads it as a
     * Serializable.
     */
    private static final String PLAYER_SELECT_BUNDLE_KEY = "player_select_bundle_key";
    /**
     * Argument key for the list of players that already appear in the bundle, so PlayerSelect can
     * leave them out.
     */
    private static final String PLAYER_SELECT_BUNDLE_KEY_PNTS = "player_select_bundle_key_players_not_to_show";

    /**
     * Slot scale, indexed by item count minus one: 1 item gives 1.0, 2 give 1, 3 give 0.95 and 4
     * give 0.85. loadBundle therefore needs a bundle with one to four items.
     */
    private final float[] scales = new float[]{1.0f, 1, 0.95f, 0.85f};
    /**
     * Countdown timer that ticks once per second. loadChrono creates it, and close, revealBundle
     * and onDestroy cancel it.
     */
    private Timer tMega;
    /**
     * View lookup wrapper built in onCreateView and set to null in onDestroy. The delayed price
     * load checks it for null because it can run after the view is gone.
     */
    public Views vw;
    /**
     * The bundle now on screen. loadBundle sets it, onPlayerChange edits its item list in place,
     * and launchPlayerSelect and getStringPlayerIds read it.
     */
    private PromotionBundle bundleOfItems;

    /**
     * Set by whoever opens the fragment, before onActivityCreated runs. It picks between the
     * ad-capping record and the design event, and it decides whether a buy tap sends the
     * overlay-clicked metric.
     */
    public boolean wasAutomaticallyOpenedAtLaunch = false;

    /**
     * Store product id that loadPricesText finds in Config.products_pagos. While it is null,
     * buyBundle only logs and does not start a purchase.
     */
    private String starterPackProduct = null;
    /**
     * True while a store purchase is in flight, so the close and continue buttons and the
     * countdown expiry cannot dismiss the screen. It is cleared on success, on failure, on a
     * billing error, and at the end of the disappear animation.
     */
    private boolean exitDisabled = false;
    private static final String PLAYER_SELECT_BUNDLE_KEY_PLAYER_LIST = "player_select_bundle_key_player_list";
    /**
     * Candidate players supplied by the presenter. While it is null, launchPlayerSelect asks the
     * presenter for the list instead of opening the picker.
     */
    private ArrayList<Jugador> playerSelectList;
    private StarterpackFragmentPresenter presenter;
    /**
     * Slot index (0 to 3) whose player is being replaced. The change-player button handlers set it
     * before opening PlayerSelect, and onPlayerChange reads it when the result arrives.
     */
    private int playerChangeIndex;
    /**
     * Roster player looked up after a purchase. onDestroyView uses it to decide whether to launch
     * the planet-up screen.
     */
    private Jugador player;
    /**
     * Id of the most recently drawn player item. When a bundle holds several players, the last
     * slot drawn sets it.
     */
    private int playerId;
    private PurchasesManager purchasesManager;

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment framework attaches the
        // returned view itself.
        View ll = Layer.inflar(getContext(), R.layout.inc_starterpack, null, false);
        vw = new Views(ll);
        return ll;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the parent fragment manager, since PlayerSelect is shown through it. Using
        // this fragment as the lifecycle owner means the result is delivered only while the
        // fragment is at least started.
        getParentFragmentManager().setFragmentResultListener(PLAYER_SELECT_REQUEST_KEY, this, (requestKey, result) -> {
            onPlayerChange((Jugador) result.getSerializable(PLAYER_SELECT_BUNDLE_KEY));
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // loadResources must run first: it fills bundleOfItems through loadBundle, and both the
        // enter animation's end listener and launchPlayerSelect depend on it.
        loadResources();

        loadTexts();

        loadListeners();

        if (miInterfaz.getBillingManager().isInitialized()) {
            loadPricesText();
        } else {
            // If billing is not ready yet, prices are retried once after one second; there is no
            // further retry. getView() is non-null here because onCreateView has already run; the
            // retry finds no views if the screen was closed within that second.
            getView().postDelayed(this::loadPricesText, 1000);
        }

        loadBuyListener();

        // An automatic open at launch counts as an overlay impression for ad capping. A manual
        // open is recorded as a store interaction design event instead.
        if(wasAutomaticallyOpenedAtLaunch) {
            MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                    .setAdType( "overlay" )
                    .setPlacement( "offers" )
                    .build();
            AdsCappingManager.getInstance().setPlacementShown( metricAdInfo );
        }else {
            GameAnalytics.addDesignEvent("store_interaction");
        }

        // Paired with deattachCallback in onDestroyView, so billing events stop reaching this
        // fragment once its view is gone.
        miInterfaz.getBillingManager().attachCallback(this);

        // PurchasesManager reports back to this fragment. onProductPurchased and onProductConsumed
        // hand their purchases to it.
        purchasesManager = new PurchasesManager(miInterfaz, this);
        initialize();
    }

    private void initialize() {
        // The presenter is created last. It is first used by the buy button, a change-player tap
        // or a view callback, all of which come after this method returns.
        presenter = new StarterpackFragmentPresenterImpl();
        presenter.setView(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replays the slide-in every time the fragment starts. On first display it also runs from
        // loadResources during onActivityCreated.
        showEnterAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the static list that launchPlayerSelect handed to PlayerSelect, so it does not
        // outlive this screen.
        PlayerListSingleton.playerList = null;

        // Stops the countdown so no tick is posted to an Activity after the fragment is destroyed.
        if (tMega != null) {
            tMega.cancel();
            tMega = null;
        }

        // Dropping the lookup wrapper makes a pending delayed loadPricesText return without
        // touching views.
        vw = null;
    }

    private void loadResources() {
        //cargo fondos
        loadBackgroundAndHeader();

        //cargo cronometro
        loadChrono();

        //cargo bundle
        loadBundle(Promo.getInstance().getBundle(), false);

        // Tints the buy and continue button containers with the team colour.
        setFranchiseColor();

        showEnterAnimation();
    }

    /**
     * Tints the header with the team's main colour. It then loads the title image from the CDN
     * base, the image prefix, a dot and the bundle's overlay image name, and sets the shared
     * background image.
     */
    private void loadBackgroundAndHeader() {
        ((ImageView) vw.get(R.id.inc_starterpack_iv_headercolor)).setColorFilter(Functions.getColorPrincipalTeam());

        ResizableImageView iv = (ResizableImageView) vw.get(R.id.inc_starterpack_iv_titulo);
        ImageDownloader.getInstance().setImageCache(Config.config_cdn_base_url + Config.img_prefix + "." + Promo.getInstance().getBundle().getImagenOverlay(), iv);

        ImageView iv_trip = (ImageView) vw.get(R.id.inc_starterpack_iv_background);
        ImageDownloader.getInstance().getDownloaderBg().setImage(iv_trip);
    }

    /**
     * Cancels any earlier countdown first so two timers never update the same labels.
     */
    private void loadChrono() {
        if (tMega != null) {
            tMega.cancel();
        }

        final PromotionBundle promoBundle = Promo.getInstance().getBundle();
        // The bundle's starting time decides whether the countdown is shown at all. The ticks
        // themselves read getRemainingTime.
        long remainingTime = promoBundle.getTime();

        View vLayout = vw.get(R.id.inc_starterpack_ll_cronometro);
        final TextView tv_dias = (TextView) vLayout.findViewById(R.id.inc_starterpack_tv_dias_value);
        final TextView tv_horas = (TextView) vLayout.findViewById(R.id.inc_starterpack_tv_horas_value);
        final TextView tv_minutos = (TextView) vLayout.findViewById(R.id.inc_starterpack_tv_mins_value);
        final TextView tv_segundos = (TextView) vLayout.findViewById(R.id.inc_starterpack_tv_segs_value);

        if (remainingTime > 0) {
            tMega = new Timer();
            // Fires straight away and then every 1000 ms on the Timer's own thread. Each tick
            // posts its work to the UI thread, because views can only be changed there.
            tMega.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if(activity == null)
                        return;

                    activity.runOnUiThread(() -> {
                        // Skips the tick if the view was destroyed or the promotion bundle has
                        // been cleared since the timer started.
                        if(getView() == null || Promo.getInstance().getBundle() == null)
                            return;

                        // Once the offer expires, the screen closes itself. If a purchase is in
                        // flight, close returns early and the next tick tries again.
                        if(Promo.getInstance().getBundle().getRemainingTime() <= 0L){
                            close();
                            return;
                        }

                        // With any label missing the countdown cannot be drawn, so the timer is
                        // stopped for good.
                        if (tv_dias == null || tv_horas == null || tv_minutos == null || tv_segundos == null) {
                            if (tMega != null) tMega.cancel();
                            return;
                        }

                        // Two-digit fields: 5 remaining days becomes "05". The values come from
                        // the bundle captured when the timer started.
                        tv_dias.setText("" + String.format("%02d", promoBundle.getRemainingDays()));
                        tv_horas.setText("" + String.format("%02d", promoBundle.getRemainingHours()));
                        tv_minutos.setText("" + String.format("%02d", promoBundle.getRemainingMinutes()));
                        tv_segundos.setText("" + String.format("%02d", promoBundle.getRemainingSeconds()));
                    });
                }
            }, 0, 1000);
        } else {
            //Bundle acabado, ocultando cronometro y ajustando botones
            vLayout.setVisibility(View.GONE);
            // With the countdown hidden, the buttons row is fixed at 80dp, which is the same
            // height showDisappearButtons animates down to.
            vLayout = vw.get(R.id.inc_starterpack_rl_botones);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vLayout.getLayoutParams();
            lp.height = (int) getResources().getDimension(R.dimen._80dp);
            vLayout.setLayoutParams(lp);
        }

    }

    private void loadTexts() {
        View vLayout = vw.get(R.id.inc_starterpack_rl_content);
        if (vLayout == null) return;

        ((TextView) vLayout.findViewById(R.id.inc_starterpack_btn_continue)).setText(Lang.get("comun", "continuar"));
        ((TextView) vLayout.findViewById(R.id.inc_starterpack_bt_comprar)).setText(Lang.get("comun", "comprar"));
        ((TextView) vLayout.findViewById(R.id.inc_starterpack_tv_dias_title)).setText(Lang.get("comun", "dia"));
        ((TextView) vLayout.findViewById(R.id.inc_starterpack_tv_horas_title)).setText(Lang.get("regular_season", "a_horas"));
        ((TextView) vLayout.findViewById(R.id.inc_starterpack_tv_mins_title)).setText(Lang.get("regular_season", "a_minutos"));
        ((TextView) vLayout.findViewById(R.id.inc_starterpack_tv_segs_title)).setText(Lang.get("regular_season", "a_segundos"));

        // The discount is shown as a bare number; the percent sign or other decoration belongs to
        // the layout.
        int discount = Promo.getInstance().getBundle().getDiscount();

        TextView tv_titulo_oferta = (TextView)  vw.get(R.id.inc_starterpack_tv_descuento);
        tv_titulo_oferta.setText(discount + "");
    }

    private void loadPricesText() {
        // This can run from the one-second delayed retry after onDestroy has cleared vw.
        if (vw == null) return;
        View vLayout = vw.get(R.id.inc_starterpack_rl_content);
        if (vLayout == null) return;

        int discount = Promo.getInstance().getBundle().getDiscount();
        String productId = Promo.getInstance().getBundle().getProductId();
        int amount = Promo.getInstance().getBundle().getAmount();
        int item_type = Promo.getInstance().getBundle().getType();
        int currency_type = Promo.getInstance().getBundle().getCurrencyType();

        // Type 3 bundles are priced in in-game currency. The pre-discount price is worked back
        // from the amount with integer division: amount 750 and discount 25 give 75000 / 75 =
        // 1000. The discount must stay below 100, or the divisor becomes zero.
        if (item_type == 3) {
            int price_prev = (amount * 100) / (100 - discount);
            ((TextView) vLayout.findViewById(R.id.inc_starterpack_tv_precio_prev)).setText(Functions.formatearNumero(price_prev));
            ((TextView) vLayout.findViewById(R.id.inc_starterpack_tv_precio_desc)).setText(Functions.formatearNumero(amount));
            // Currency type 1 selects the coin icon on both price lines; any other value selects
            // the cash icon.
            loadCurrencyType(currency_type,vLayout);
            vLayout.findViewById(R.id.inc_starterpack_iv_currency_type_prev).setVisibility(View.VISIBLE);
            vLayout.findViewById(R.id.inc_starterpack_iv_currency_type_desc).setVisibility(View.VISIBLE);

        } else {
            // Any other bundle type is sold through the store. Its store product id is looked up
            // in the paid-products config, and without that config no price is shown.
            if (Config.products_pagos == null)
                return;

            for (int i = 0; i < Config.products_pagos.length(); i++) {
                // The config entry's "id" is compared with the bundle's product id. Its "product"
                // field is the id the billing manager knows the product by.
                if (Data.getInstance(Config.products_pagos).getJSONObject(i).getString("id").toString().equals(productId)) {
                    starterPackProduct = Data.getInstance(Config.products_pagos).getJSONObject(i).getString("product").toString();

                    ProductDetails productDetails = miInterfaz.getBillingManager().getPurchaseDetails(starterPackProduct);
                    // If the billing manager has no details for the product, the labels keep their
                    // layout text. The product id is already stored, so buying still works.
                    if (productDetails == null)
                        break;
                    //Cogemos precio
                    double precio = Math.round(Objects.requireNonNull(productDetails.getOneTimePurchaseOfferDetails()).getPriceAmountMicros() / 1000000f * 100f / (100 - discount) * 100.0) / 100.0d;
                    ((TextView) vLayout.findViewById(R.id.inc_starterpack_tv_precio_prev)).setText(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode() + Functions.formatearNumero(precio));
                    ((TextView) vLayout.findViewById(R.id.inc_starterpack_tv_precio_desc)).setText(productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    break;
                }
            }
        }
    }

    public void loadCurrencyType(int type, View vLayout) {

        if (type == 1){
            ((ImageView) vLayout.findViewById(R.id.inc_starterpack_iv_currency_type_prev)).setImageResource(R.drawable.coins_icon_btn);
            ((ImageView) vLayout.findViewById(R.id.inc_starterpack_iv_currency_type_desc)).setImageResource(R.drawable.coins_icon_btn);
        }else {
            ((ImageView) vLayout.findViewById(R.id.inc_starterpack_iv_currency_type_prev)).setImageResource(R.drawable.icon_cash_s);
            ((ImageView) vLayout.findViewById(R.id.inc_starterpack_iv_currency_type_desc)).setImageResource(R.drawable.icon_cash_s);
        }
    }

    /**
     * Amazon supplies only a formatted price string, so the number is pulled out of it and the
     * pre-discount price is derived from that: "$4.99" at 50% off gives 9.98. A result of 0, from
     * a string that cannot be parsed, leaves the old-price label empty.
     */
    public void loadPriceTextAmazon(String price) {
        View vLayout = vw.get(R.id.inc_starterpack_rl_content);
        if (vLayout == null) return;

        int discount = Promo.getInstance().getBundle().getDiscount();
        double price_num = getAmazonParsedPrice(price);
        double precio = Math.round(price_num * 100 / (100 - discount) * 100) / 100.0d;
        // Both labels are set only if the price views exist in this layout.
        if(vLayout.findViewById(R.id.inc_starterpack_tv_precio_prev) != null) {
            ((TextView) vLayout.findViewById(R.id.inc_starterpack_tv_precio_prev)).setText(precio > 0 ? "" + precio : "");
            ((TextView) vLayout.findViewById(R.id.inc_starterpack_tv_precio_desc)).setText(price);
        }
    }

    private double getAmazonParsedPrice(String price) {
        // Takes the text from the first digit to the last digit, which drops a leading or trailing
        // currency symbol: "$4.99" becomes "4.99".
        Pattern p = Pattern.compile("[0-9]");
        Matcher m = p.matcher(price);

        if (m.find() == false) { // Si no hay números...
            return 0;
        } else {
            int inicio = m.start();
            int fin = m.end();

            // Each further match moves the end forward, so separators between digits stay inside
            // the substring.
            while (m.find()) {
                fin = m.end();
            }

            String priceStr = price.substring(inicio, fin);
            double priceD = 0;

            try {
                // A decimal comma, as in "1,99", or digit grouping makes parseDouble fail. The
                // price is then reported as 0.
                priceD = Double.parseDouble(priceStr);
            } catch (NumberFormatException e) {
                Functions.myLog("Formato de precio incorrecto " + price);
            }

            return priceD;
        }
    }

    /**
     * LISTENERS
     */
    private void loadBuyListener() {
        // Called again after a failed purchase or a billing error, because buyBundle removes this
        // listener to block a second purchase.
        View vLayout = vw.get(R.id.inc_starterpack_bt_comprar);
        vLayout.setOnClickListener((view) -> {
            if(wasAutomaticallyOpenedAtLaunch) {
                MetricAdInfo metricAdInfo = new MetricAdInfo.MetricAdInfoBuilder()
                        .setPlacement( "offers" )
                        .setAdType( "overlay" )
                        .build();
                // The overlay click metric is sent only when the offer opened itself at launch,
                // matching the impression recorded in onActivityCreated.
                Metrics.getInstance().sendBasicMetric( MetricType.OVERLAY_CLICKED, metricAdInfo );
            }
            // The presenter decides what the tap does. For store products this leads to buyBundle.
            presenter.onBuyListener();
        });
    }

    private void loadListeners() {
        View vLayout = vw.get(R.id.inc_starterpack_iv_close);
        // Both the close icon and the continue button go through close, so both are blocked while
        // exitDisabled is set.
        vLayout.setOnClickListener((view) -> close());

        vLayout = vw.get(R.id.inc_starterpack_btn_continue);
        vLayout.setOnClickListener((view) -> close());
    }

    /**
     * ---------------------------------------------------
     * PLAYER SELECT INTERFACE IMPLEMENTATION OF METHODS
     * ---------------------------------------------------
     */

    @Override
    public void setPlayerList(ArrayList<Jugador> playerSelectList) {
        // Stores the list the presenter supplies for the player picker.
        this.playerSelectList = playerSelectList;
    }

    @Override
    public void launchPlayerSelect() {
        // Without a list, this call asks the presenter for one and returns without opening
        // PlayerSelect.
        if (playerSelectList == null) {
            presenter.getPlayerSelectList();
            return;
        }

        // Players already in the bundle, which are type 9 items, are passed to the picker so they
        // cannot be chosen a second time.
        ArrayList<Jugador> playersNotToShow = new ArrayList<>();
        for (int i = 0; i < bundleOfItems.getItems().size(); i++) {
            if (bundleOfItems.getItems().get(i).getType() == 9) {
                playersNotToShow.add(new Jugador(bundleOfItems.getItems().get(i).getData()));
            }
        }

        PlayerSelect fragment = new PlayerSelect();
        Bundle extras = new Bundle();
        // The candidate list goes through a static holder rather than the arguments Bundle.
        // onDestroy clears it.
        PlayerListSingleton.playerList = playerSelectList;
        extras.putSerializable(PLAYER_SELECT_BUNDLE_KEY_PNTS, playersNotToShow);
        fragment.setArguments(extras);
        miInterfaz.cambiarDeFragment(fragment);
    }

    /**
     * Runs when the enter animation ends. The first two slots use the top button and the last two
     * use the bottom button. A button is shown only for a type 9 item in a type 5 bundle;
     * otherwise it is hidden with INVISIBLE, so it still takes up its space.
     */
    private void showChangePlayerButtons(PromotionBundle PromoBundleData) {
        if (vw == null) return;

        View vLayout = vw.get(R.id.inc_starterpack_rl_content);
        if (vLayout == null) return;

        int[] itemIds = new int[]{
                R.id.inc_starterpack_item1,
                R.id.inc_starterpack_item2,
                R.id.inc_starterpack_item3,
                R.id.inc_starterpack_item4
        };

        // Indexes the four slot ids by item position, so the bundle holds at most four items.
        for (int i = 0; i < PromoBundleData.getItems().size(); i++) {
            View item = vLayout.findViewById(itemIds[i]);
            TextViewPulsado change_player_top = item.findViewById(R.id.starterpack_bt_change_player_top);
            TextViewPulsado change_player_bottom = item.findViewById(R.id.starterpack_bt_change_player_bottom);
            if (PromoBundleData.getItems().get(i).getType() == 9 && Promo.getInstance().getBundle().getType() == 5) {
                if (i < 2) {
                    change_player_top.setVisibility(View.VISIBLE);
                    change_player_top.setBackgroundColor(Functions.getColorPrincipalTeam());
                    change_player_top.setText(Lang.get("oferta_principiante", "cambiar_jugador"));
                } else {
                    change_player_bottom.setVisibility(View.VISIBLE);
                    change_player_bottom.setBackgroundColor(Functions.getColorPrincipalTeam());
                    change_player_bottom.setText(Lang.get("oferta_principiante", "cambiar_jugador"));
                }
            } else {
                if (i < 2) {
                    change_player_top.setVisibility(View.INVISIBLE);
                } else {
                    change_player_bottom.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Called with the player chosen in PlayerSelect. It swaps the bundle item in slot
     * playerChangeIndex for a new type 9 item with amount 1, then redraws only that slot.
     */
    private void onPlayerChange(Jugador player) {
        View content = vw.get(R.id.inc_starterpack_rl_content);
        // If the screen's content is gone, nothing is changed, and the bundle keeps its old item.
        if (content == null) {
            return;
        }

        PromotionItem item = new PromotionItem(9, 1, player.toJSONObject());

        // Removing the item and adding the new one at the same index keeps the order of the other
        // slots, which the slot ids and button indexes depend on.
        bundleOfItems.getItems().remove(playerChangeIndex);
        bundleOfItems.getItems().add(playerChangeIndex, item);

        int[] itemIds = new int[]{
                R.id.inc_starterpack_item1,
                R.id.inc_starterpack_item2,
                R.id.inc_starterpack_item3,
                R.id.inc_starterpack_item4
        };

        View vRoot = content.findViewById(itemIds[playerChangeIndex]);

        ImageView iv_background = vRoot.findViewById(R.id.item_starterpack_bundle_iv_background);
        PlayerView pv_jugador = vRoot.findViewById(R.id.item_starterpack_bundle_pv_jugador);
        FrameLayout rl_player = vRoot.findViewById(R.id.item_starterpack_bundle_rl_player);
        PlanetView planetView = rl_player.findViewById(R.id.item_starterpack_bundle_planetview);
        TextView tv_text = vRoot.findViewById(R.id.item_starterpack_bundle_tv_text);
        TextView tv_subtext = vRoot.findViewById(R.id.item_starterpack_bundle_tv_subtext);
        TextViewPulsado change_player_top = vRoot.findViewById(R.id.starterpack_bt_change_player_top);
        TextViewPulsado change_player_bottom = vRoot.findViewById(R.id.starterpack_bt_change_player_bottom);

        // Updates playerId so that a purchase made after this swap looks up the newly chosen
        // player.
        playerId = player.getId();
        rl_player.setVisibility(View.VISIBLE);
        planetView.loadPlanetImage(player.getPlanetId());
        pv_jugador.drawPlayer(player);
        tv_text.setText(player.getNombre().toUpperCase());
        tv_subtext.setText(player.getApellido().toUpperCase());
        ImageView iv_nivel = (ImageView) vRoot.findViewById(R.id.item_starterpack_bundle_iv_level);
        ImageDownloader.getInstance().getDownloaderLevel().setImage(iv_nivel, player.getLevel());
        vRoot.findViewById(R.id.item_starterpack_bundle_level).setVisibility(View.VISIBLE);
        vRoot.findViewById(R.id.item_starterpack_bundle_iv_rounded).setVisibility(View.VISIBLE);

        if (player.isLeyenda())
            iv_background.setImageResource(R.drawable.starter_pack_item_legend);
        else
            iv_background.setImageResource(R.drawable.starter_pack_item_player);

        // The listeners are set again so they refer to the new player rather than the one this
        // slot showed before.
        rl_player.setOnClickListener(v -> miInterfaz.cambiarDeFragment(
                PlayerProfile.newInstance(player, null, player.getId_equipo_real(), 0)
        ));

        // The slot index is copied into a local, because playerChangeIndex can change before the
        // button is tapped.
        int itemIndex = playerChangeIndex;
        change_player_top.setOnClickListener(v -> {
            playerChangeIndex = itemIndex;
            launchPlayerSelect();
        });
        change_player_bottom.setOnClickListener(v -> {
            playerChangeIndex = itemIndex;
            launchPlayerSelect();
        });
    }

    /**
     * Draws up to four reward slots. With isRevealing false it fills every item type for the
     * offer. With isRevealing true, which revealBundle uses after a purchase, it shows the slots
     * at once, redraws only player items and plays a tick animation on each slot.
     */
    private void loadBundle(PromotionBundle promoBundleData, boolean isRevealing) {
        View vLayout = vw.get(R.id.inc_starterpack_rl_content);
        if (vLayout == null) {
            return;
        }

        View vRoot;

        int[] itemIds = new int[]{
                R.id.inc_starterpack_item1,
                R.id.inc_starterpack_item2,
                R.id.inc_starterpack_item3,
                R.id.inc_starterpack_item4
        };

        // The bundle drawn here becomes the current bundle, so after a reveal the purchased bundle
        // replaces the promotion bundle.
        bundleOfItems = promoBundleData;
        int numItems = promoBundleData.getItems().size();

        float scale = this.scales[numItems - 1];

        // A single item needs no right shadow, and only a three-item layout uses the centre
        // shadow.
        if (numItems == 1) {
            vw.get(R.id.inc_starterpack_iv_shadowright).setVisibility(View.GONE);
        }
        if (numItems != 3) {
            vw.get(R.id.inc_starterpack_iv_shadowcenter).setVisibility(View.GONE);
        }

        vw.get(R.id.inc_starterpack_iv_shadowright).setScaleX(scale);
        vw.get(R.id.inc_starterpack_iv_shadowright).setScaleY(scale);
        vw.get(R.id.inc_starterpack_iv_shadowleft).setScaleX(scale);
        vw.get(R.id.inc_starterpack_iv_shadowleft).setScaleY(scale);
        vw.get(R.id.inc_starterpack_iv_shadowcenter).setScaleX(scale);
        vw.get(R.id.inc_starterpack_iv_shadowcenter).setScaleY(scale);

        View line_bottom = vLayout.findViewById(R.id.inc_starterpack_ll_line_bottom);
        // With three items the bottom line is pulled up by a negative dimension, so it sits under
        // the single lower slot.
        if (numItems == 3) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) line_bottom.getLayoutParams();
            lp.topMargin = (int) getResources().getDimension(R.dimen._n35dp);
            line_bottom.setLayoutParams(lp);
        }

        // The upper shadows move up by 35dp, except with four items, where subtracting a negative
        // 10dp moves them down. The change is relative to the current margin, so every call of
        // loadBundle shifts them again.
        int difDimens = (int) ((numItems != 4) ? getResources().getDimension(R.dimen._35dp) : getResources().getDimension(R.dimen._n10dp));
        View vshadowsup = vLayout.findViewById(R.id.inc_starterpack_ll_shadows_up);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vshadowsup.getLayoutParams();
        lp.topMargin -= difDimens;
        vshadowsup.setLayoutParams(lp);

        // With one or two items every slot is in the top row, so the bottom line is hidden.
        if (numItems < 3) {
            line_bottom.setVisibility(View.GONE);
        }

        for (int i = 0; i < 4; i++) {
            vRoot = vLayout.findViewById(itemIds[i]);

            // Slots past the item count are removed with GONE, so they take no space in the row.
            if (i >= promoBundleData.getItems().size()) {
                vRoot.setVisibility(View.GONE);
                continue;
            }

            PromotionItem promo_item = promoBundleData.getItems().get(i);
            // Offer slots start INVISIBLE so that the enter animation can bring them in. Revealed
            // slots appear at once.
            vRoot.setVisibility(isRevealing ? View.VISIBLE : View.INVISIBLE);
            vRoot.setScaleX(scale);
            vRoot.setScaleY(scale);

            // The top divider is shown only when a second slot exists. The bottom divider below is
            // shown only when a fourth slot exists.
            if (i == 1) {
                vLayout.findViewById(R.id.inc_starterpack_linetop_divider).setVisibility(View.VISIBLE);
            }

            if (i == 3) {
                vLayout.findViewById(R.id.inc_starterpack_linebottom_divider).setVisibility(View.VISIBLE);
            }

            int item_type = promo_item.getType();
            int item_ammount = promo_item.getAmmount();
            ImageView iv_background = vRoot.findViewById(R.id.item_starterpack_bundle_iv_background);
            ImageView iv_equipment = vRoot.findViewById(R.id.item_starterpack_bundle_iv_equipment);
            PlayerView pv_jugador = vRoot.findViewById(R.id.item_starterpack_bundle_pv_jugador);
            FrameLayout rl_player = vRoot.findViewById(R.id.item_starterpack_bundle_rl_player);
            PlanetView planetView = rl_player.findViewById(R.id.item_starterpack_bundle_planetview);
            TextView tv_text = vRoot.findViewById(R.id.item_starterpack_bundle_tv_text);
            TextView tv_subtext = vRoot.findViewById(R.id.item_starterpack_bundle_tv_subtext);
            TextView tv_equipment = vRoot.findViewById(R.id.item_starterpack_bundle_tv_equipamiento);
            TextViewPulsado change_player_top = vRoot.findViewById(R.id.starterpack_bt_change_player_top);
            TextViewPulsado change_player_bottom = vRoot.findViewById(R.id.starterpack_bt_change_player_bottom);

            if (!isRevealing) {
                // The item type picks the drawing: 1 and 2 are currency amounts, 9 and 17 are
                // players, 11 is a surprise player, 16 is a days count, and 12 and 4 are equipment
                // drawn from the item's JSON data. Any other type leaves the slot as the layout
                // has it.
                switch (item_type) {
                    case 1:
                        iv_background.setImageResource(R.drawable.starter_pack_item_coins);
                        tv_text.setText(Functions.formatearNumero(item_ammount));
                        tv_subtext.setText(Lang.get("comun", "escudos"));
                        break;
                    case 2:
                        iv_background.setImageResource(R.drawable.starter_pack_item_cash);
                        tv_text.setText(Functions.formatearNumero(item_ammount));
                        tv_subtext.setText(Lang.get("comun", "cash"));
                        break;
                    case 9:
                        Jugador player = new Jugador(promo_item.getData());
                        // With several player items, the last one drawn sets playerId, which is
                        // the id used to find the roster player after a purchase.
                        playerId = player.getId();
                        rl_player.setVisibility(View.VISIBLE);
                        planetView.loadPlanetImage(player.getPlanetId());
                        pv_jugador.drawPlayer(player);
                        tv_text.setText(player.getNombre().toUpperCase());
                        tv_subtext.setText(player.getApellido().toUpperCase());
                        ImageView iv_nivel = (ImageView) vRoot.findViewById(R.id.item_starterpack_bundle_iv_level);
                        ImageDownloader.getInstance().getDownloaderLevel().setImage(iv_nivel, player.getLevel());
                        vRoot.findViewById(R.id.item_starterpack_bundle_level).setVisibility(View.VISIBLE);
                        vRoot.findViewById(R.id.item_starterpack_bundle_iv_rounded).setVisibility(View.VISIBLE);
                        if (player.isLeyenda()) {
                            iv_background.setImageResource(R.drawable.starter_pack_item_legend);
                        } else {
                            iv_background.setImageResource(R.drawable.starter_pack_item_player);
                        }
                        rl_player.setOnClickListener(v -> miInterfaz.cambiarDeFragment(
                                PlayerProfile.newInstance(player, null, player.getId_equipo_real(), 0)
                        ));
                        // The loop index is copied into an effectively final local so the button
                        // listeners can use it.
                        int itemIndex = i;
                        change_player_top.setOnClickListener(v -> {
                            playerChangeIndex = itemIndex;
                            launchPlayerSelect();
                        });
                        change_player_bottom.setOnClickListener(v -> {
                            playerChangeIndex = itemIndex;
                            launchPlayerSelect();
                        });
                        break;
                    case 11:
                        iv_background.setImageResource(R.drawable.starter_pack_item_player_surprise);
                        tv_text.setText(Lang.get("oferta_principiante", "jugador_sorpresa_1"));
                        tv_subtext.setText(Lang.get("oferta_principiante", "jugador_sorpresa_2"));
                        break;
                    case 16:
                        // The licensed-images flag selects which of the two days backgrounds is
                        // used.
                        iv_background.setImageResource(Config.configLicensedImages ? R.drawable.starter_pack_item_days : R.drawable.starter_pack_item_days_nflpa);
                        // Groups digits by the device locale, so 1500 shows as "1,500" in English.
                        tv_text.setText(String.format(Locale.getDefault(), "%,d", promo_item.getAmmount()));
                        tv_subtext.setText(Lang.get("contracts", "days_left"));
                        break;
                    case 12:
                        JSONObject equipo = promo_item.getData();
                        iv_equipment.setVisibility(View.VISIBLE);
                        // The equipment image URL is the downloader's base URL, a dot, and the
                        // item's "imagen_starter" name.
                        ImageDownloader.getInstance().setImageCache(ImageDownloader.getInstance().getUrl(false) + "." + equipo.optString("imagen_starter"), iv_equipment);
                        iv_background.setImageResource(R.drawable.starter_pack_item_power_up_background);
                        tv_text.setText(equipo.optString("nombre", ""));
                        tv_subtext.setText("jersey");
                        break;
                    case 4:
                        JSONObject equipamiento = promo_item.getData();
                        iv_equipment.setVisibility(View.VISIBLE);
                        ImageDownloader.getInstance().setImageCache(ImageDownloader.getInstance().getUrl(false) + "." + equipamiento.optString("imagen"), iv_equipment);
                        iv_background.setImageResource(R.drawable.starter_pack_item_power_up_background);
                        tv_equipment.setVisibility(View.VISIBLE);
                        // Builds the text "+team_value xpartidos_valido", for example "+5 x3". The
                        // first part is white, and the " x3" part is grey at 70% size.
                        String team_value = "+" + equipamiento.optString("team_value");

                        String partidosValido = " x" + equipamiento.optString("partidos_valido");
                        SpannableString spanString = new SpannableString(team_value + partidosValido);

                        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 0, team_value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#b9b9b9")), team_value.length(), team_value.length() + partidosValido.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new RelativeSizeSpan(0.7f), team_value.length(), team_value.length() + partidosValido.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv_equipment.setText(spanString);

                        // Positions 0 to 10 each get a badge background. Any other value leaves
                        // the layout's default background.
                        switch (equipamiento.optInt("posicion")) {
                            case 0:
                                tv_equipment.setBackgroundResource(R.drawable.starter_pack_item_position_a);
                                break;
                            case 1:
                                tv_equipment.setBackgroundResource(R.drawable.starter_pack_item_position_c);
                                break;
                            case 2:
                                tv_equipment.setBackgroundResource(R.drawable.starter_pack_item_position_f);
                                break;
                            case 3:
                                tv_equipment.setBackgroundResource(R.drawable.starter_pack_item_position_g);
                                break;
                            case 4:
                                tv_equipment.setBackgroundResource(R.drawable.starter_pack_item_position_dl);
                                break;
                            case 5:
                                tv_equipment.setBackgroundResource(R.drawable.starter_pack_item_position_lb);
                                break;
                            case 6:
                                tv_equipment.setBackgroundResource(R.drawable.starter_pack_item_position_db);
                                break;
                            case 7:
                                tv_equipment.setBackgroundResource(R.drawable.starter_pack_item_position_k);
                                break;
                            case 8:
                                tv_equipment.setBackgroundResource(R.drawable.starter_pack_item_position_p);
                                break;
                            case 9:
                                tv_equipment.setBackgroundResource(R.drawable.starter_pack_item_position_ofensive);
                                break;
                            case 10:
                                tv_equipment.setBackgroundResource(R.drawable.starter_pack_item_position_defensive);
                                break;
                        }
                        break;
                    case 17:
                        ImageView iv_renewals = (ImageView) vRoot.findViewById(R.id.item_starterpack_bundle_iv_renewals_days);
                        iv_renewals.setVisibility(View.VISIBLE);
                        // The renewal badge has art for 30, 60 and 90 days; any other amount shows
                        // the 30-day badge.
                        switch (promo_item.getAmmount()) {
                            case 30:
                                iv_renewals.setImageResource(R.drawable.icono_30_starter);
                                break;
                            case 60:
                                iv_renewals.setImageResource(R.drawable.icono_60_starter);
                                break;
                            case 90:
                                iv_renewals.setImageResource(R.drawable.icono_90_starter);
                                break;
                            default:
                                iv_renewals.setImageResource(R.drawable.icono_30_starter);
                                break;
                        }

                        Jugador player_free_player = new Jugador(promo_item.getData());
                        playerId = player_free_player.getId();
                        rl_player.setVisibility(View.VISIBLE);
                        planetView.loadPlanetImage(player_free_player.getPlanetId());
                        pv_jugador.drawPlayer(player_free_player);
                        tv_text.setText(player_free_player.getNombreReducido().toUpperCase());
                        // The subtext is the day count followed by the localised word for days,
                        // for example "60 days".
                        tv_subtext.setText(String.format(Locale.getDefault(), "%,d %s", promo_item.getAmmount(), Lang.get("comun", "dias")));
                        // This type has no level badge, unlike type 9.
                        vRoot.findViewById(R.id.item_starterpack_bundle_level).setVisibility(View.GONE);
                        vRoot.findViewById(R.id.item_starterpack_bundle_iv_rounded).setVisibility(View.VISIBLE);
                        if (player_free_player.isLeyenda())
                            iv_background.setImageResource(R.drawable.starter_pack_item_legend);
                        else
                            iv_background.setImageResource(R.drawable.starter_pack_item_player);
                        break;
                }
            } else {
                // In reveal mode only player items are redrawn. Other slots keep what the offer
                // pass drew, and the purchased bundle's data for them is not applied.
                if (item_type == 9) {
                    rl_player.setVisibility(View.VISIBLE);
                    Jugador player = new Jugador(promo_item.getData());
                    pv_jugador.setVisibility(View.VISIBLE);
                    pv_jugador.drawPlayer(player);
                    tv_text.setText(player.getNombre().toUpperCase());
                    tv_subtext.setText(player.getApellido().toUpperCase());
                    ImageView iv_level = (ImageView) vw.get(R.id.item_starterpack_bundle_iv_level);
                    ImageDownloader.getInstance().getDownloaderLevel().setImage(iv_level, player.getLevel());
                    vw.get(R.id.item_starterpack_bundle_level).setVisibility(View.VISIBLE);
                    vRoot.findViewById(R.id.item_starterpack_bundle_iv_rounded).setVisibility(View.VISIBLE);
                    if (player.isLeyenda()) {
                        iv_background.setImageResource(R.drawable.starter_pack_item_legend);
                    } else {
                        iv_background.setImageResource(R.drawable.starter_pack_item_player);
                    }
                }
            }

            if (isRevealing) {
                // Each slot's tick scales from 2 to 1 over 300 ms, one slot after another: slot 0
                // starts at 500 ms and slot 3 at 1400 ms.
                new SimpleAnimation().newAnimation(vRoot.findViewById(R.id.item_starterpack_bundle_iv_tick), "scaleXY", 2f, 1f)
                        .setDuration(300).setStartDelay(500 + i * 300).start();
            }

        }
    }

    private void setFranchiseColor() {
        // The colour goes on the buttons' parent containers, with the buy label in the team's
        // contrast colour so it stays readable.
        View vContent = vw.get(R.id.inc_starterpack_bt_comprar);
        ((View) vContent.getParent()).setBackgroundColor(Functions.getColorPrincipalTeam());
        ((TextView) vContent).setTextColor(Functions.getColorContrastePrincipalTeam());

        vContent = vw.get(R.id.inc_starterpack_btn_continue);
        ((View) vContent.getParent()).setBackgroundColor(Functions.getColorPrincipalTeam());
    }

    /**
     * Shows the result of a purchase. It collapses the buy area, redraws the slots with the
     * purchased bundle and plays applause. It also stops the countdown, so an expiring offer can
     * no longer close the screen.
     */
    public void revealBundle(PromotionBundle promoBundledata) {
        showDisappearButtons();
        loadBundle(promoBundledata, true);
        AudioManager.getInstance().playSound(miInterfaz, R.raw.aplausos, AudioManager.SoundType.Effects);

        if (tMega != null) {
            tMega.cancel();
        }
    }

    @Override
    public void buyBundle() {
        // Type 3 bundles are paid in in-game currency, so this method never starts a store
        // purchase for them.
        if (Promo.getInstance().getBundle().getType() != 3) {
            if (starterPackProduct != null) {
                // Exit is locked and the buy listener removed before the store flow starts, so the
                // screen cannot be closed and no second purchase can begin. The failure and
                // billing-error handlers undo both.
                exitDisabled = true;

                vw.get(R.id.inc_starterpack_bt_comprar).setOnClickListener(null);
                miInterfaz.setTransition(true);

                miInterfaz.getBillingManager().launchPurchaseFlow(starterPackProduct);
            } else {
                Log.d("IAB", "No tengo sku de megapremio.");
                Functions.myLog("No tengo sku de megapremio.");
            }
        }
    }

    /**
     * Shows a generic error alert whose button removes the alert layer. It does nothing once the
     * fragment is detached from its Activity.
     */
    public void loadErrorPago() {
        if (getActivity() == null)
            return;

        View alert = Dialogs.createViewAlert(miInterfaz,
                "",
                Lang.get("error", "error_generico"),
                0,
                Lang.get("comun", "btn_aceptar"),
                v -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta)));

        miInterfaz.setLayer(alert);
    }

    @Override
    public void onPurchaseSuccess(JSONObject response) {
        // The response describes what was granted. revealBundle draws it in place of the offer.
        PromotionBundle purchase = new PromotionBundle(response);
        Log.d("IAB", "PurchaseFinished y eso");

        revealBundle(purchase);

        NotificationsController.getInstance().updateNotifications();

        miInterfaz.setTransition(false);

        // Unlocks exit as soon as the purchase succeeds, without waiting for the button animation.
        exitDisabled = false;

        // Looks up the roster player whose id playerId last held. onDestroyView uses it to decide
        // whether to open the planet-up screen.
        player = Usuario.getInstance().getPlantilla().getJugadorPorId(playerId);
    }

    private void close() {
        // Closing is ignored while a purchase is in flight. This also covers countdown expiry.
        if (exitDisabled)
            return;

        // The timer is cancelled but not set to null; onDestroy cancels it again harmlessly.
        if (tMega != null) {
            tMega.cancel();
        }

        miInterfaz.finishFragment();
    }

    private void showEnterAnimation() {
        // The 200dp offset is used both for the top content's drop and for the side-to-side slide
        // of the slots and shadows.
        int translationX = (int) getResources().getDimension(R.dimen._200dp);

        vw.get(R.id.inc_starterpack_rl_topcontent).setAlpha(0);

        // The content drops from 1000dp above its place, then the top content drops 200dp and
        // fades in from transparent.
        SimpleAnimation sa = new SimpleAnimation()
                .newAnimation(
                        vw.get(R.id.inc_starterpack_rl_content),
                        "translationY",
                        -getResources().getDimension(R.dimen._1000dp),
                        0)
                .newAnimation(
                        vw.get(R.id.inc_starterpack_rl_topcontent),
                        "translationY",
                        -translationX,
                        0)
                .playAfterLast()
                .setVisibilityInitial(View.INVISIBLE)
                .addAnimation("alpha", 0f, 1f)
                .playWithLast();

        // Only slots that hold items are animated, matching the slots loadBundle leaves visible.
        // Even slots come in from the left and odd slots from the right.
        if (Promo.getInstance().getBundle().getItems().size() >= 1) {
            sa.newAnimation(vw.get(R.id.inc_starterpack_item1), "translationX", -translationX, 0).playAfterLast().setVisibilityInitial(View.INVISIBLE);
        }
        if (Promo.getInstance().getBundle().getItems().size() >= 2) {
            sa.newAnimation(vw.get(R.id.inc_starterpack_item2), "translationX", translationX, 0).playWithLast().setVisibilityInitial(View.INVISIBLE);
        }
        if (Promo.getInstance().getBundle().getItems().size() >= 3) {
            sa.newAnimation(vw.get(R.id.inc_starterpack_item3), "translationX", -translationX, 0).playWithLast().setVisibilityInitial(View.INVISIBLE);
        }
        if (Promo.getInstance().getBundle().getItems().size() >= 4) {
            sa.newAnimation(vw.get(R.id.inc_starterpack_item4), "translationX", translationX, 0).playWithLast().setVisibilityInitial(View.INVISIBLE);
        }
        // Shadows are animated under the same rules loadBundle uses to hide them: left always,
        // right for more than one item, centre only for three.
        sa.newAnimation(vw.get(R.id.inc_starterpack_iv_shadowleft), "translationX", -translationX, 0).playWithLast().setVisibilityInitial(View.INVISIBLE);
        int numItems = Promo.getInstance().getBundle().getItems().size();
        if (numItems > 1) {
            sa.newAnimation(vw.get(R.id.inc_starterpack_iv_shadowright), "translationX", translationX, 0).playWithLast().setVisibilityInitial(View.INVISIBLE);
        }
        if (numItems == 3) {
            sa.newAnimation(vw.get(R.id.inc_starterpack_iv_shadowcenter), "translationX", -translationX, 0).playWithLast().setVisibilityInitial(View.INVISIBLE);
        }

        // The change-player buttons appear only after the entrance ends, using bundleOfItems,
        // which loadBundle set earlier.
        sa.addListener(() -> showChangePlayerButtons(bundleOfItems), false);
        sa.start();
    }

    private void showDisappearButtons() {
        // Returns at once if the view is gone or not on screen, so no height is read from a
        // detached layout.
        if (getView() == null || !getView().isShown())
            return;

        View vbuttons = vw.get(R.id.inc_starterpack_rl_botones);
        int startHeight = vbuttons.getHeight();
        int endHeight = (int) getResources().getDimension(R.dimen._80dp);
        // The bundle and its shadows move down by half of the height the buttons row loses, so
        // they stay centred: a 240 px row shrinking to 80 px moves them 80 px.
        float translationY = (startHeight - endHeight) / 2.0f;

        // After a two-second delay the buy area and countdown fade out and the continue button
        // fades in. The end listener unlocks exit again.
        new SimpleAnimation()
                .newAnimation(vbuttons, "height", startHeight, endHeight)
                .newAnimation(vw.get(R.id.inc_starterpack_ll_bundle), "translationY", 0, translationY)
                .newAnimation(vw.get(R.id.inc_starterpack_ll_shadows_up), "translationY", 0, translationY)
                .newAnimation(vw.get(R.id.inc_starterpack_iv_shadowcenter), "translationY", 0, translationY)
                .newAnimation(vw.get(R.id.inc_starterpack_rl_buy), "alpha", 1, 0)
                .newAnimation(vw.get(R.id.inc_starterpack_ll_cronometro), "alpha", 1, 0)
                .newAnimation((View) vw.get(R.id.inc_starterpack_btn_continue).getParent(), "alpha", 0, 1)
                .setStartDelay(2000)
                .addListener(() -> exitDisabled = false, false)
                .start();
    }


    /**
     * Handles an Amazon receipt. A null receipt shows the payment error. Otherwise the granted
     * bundle is read from InAPPPurchases.megapremio.megapremio, and a missing outer level throws a
     * NullPointerException that the broad catch turns into the payment error.
     */
    public void processAmazonPaiment(JSONObject receipt) {
        if (receipt == null) {
            loadErrorPago();
            return;
        }
        try {
            JSONObject jsonPurchase = receipt.optJSONObject("InAPPPurchases").optJSONObject("megapremio").optJSONObject("megapremio");
            onPurchaseSuccess(jsonPurchase);
        } catch (Exception e) {
            String log = "";
            // Exception details go into the error log only in debuggable builds.
            if (Compatibility.debuggable) {
                log += e.getMessage() + "\n" + e.getStackTrace();
            }
            ErrorHandler.loadErrorPago(miInterfaz, log);
        }
    }

    @Override
    public void onDestroyView() {
        // A roster player with fusion info, found after a purchase, opens the planet-up screen
        // while this view is torn down.
        if (player != null && player.getFusionInfo() != null) launchPlayerPlanetUp(player);

        // Detaching here stops Google Play billing events from reaching a fragment that no longer
        // has views.
        miInterfaz.getBillingManager().deattachCallback(this);
        purchasesManager = null;

        super.onDestroyView();
    }

    @Override
    public String getStringPlayerIds() {
        // Joins the ids of the bundle's player items with commas and then strips the trailing
        // comma: ids 12 and 40 give "12,40". A bundle with no players gives an empty string.
        StringBuilder playerIdscad = new StringBuilder();

        for (int i = 0; i < bundleOfItems.getItems().size(); i++) {
            if (bundleOfItems.getItems().get(i).getType() == 9) {
                Jugador jugador = new Jugador(bundleOfItems.getItems().get(i).getData());
                playerIdscad.append(jugador.getId()).append(",");
            }
        }

        return playerIdscad.toString().replaceAll(",$", "");
    }

    @Override
    public void purchaseCompleted(final String receivedData, String idTransaction) {
        JSONObject jsonPurchase = null;
        // Back navigation and the transition overlay are restored first, so they are back even
        // when the JSON turns out to be unusable.
        miInterfaz.setBackEnabled(true);
        miInterfaz.setTransition(false);
        Log.d("IAB", "CONSUMEOK");
        try {
            // Empty data and a wrong structure are both thrown as JSONException, so they share the
            // catch below with parse errors and all end in the same payment-error alert.
            if (receivedData == null || receivedData.isEmpty()) {
                throw new JSONException("receivedData = null or empty");
            }

            JSONObject jso = new JSONObject(receivedData);

            // Each level of InAPPPurchases.megapremio.megapremio is checked, because optJSONObject
            // returns null for a missing key and the next call would fail.
            if (jso.optJSONObject("InAPPPurchases") == null ||
                    jso.optJSONObject("InAPPPurchases").optJSONObject("megapremio") == null ||
                    jso.optJSONObject("InAPPPurchases").optJSONObject("megapremio").optJSONObject("megapremio") == null) {
                throw new JSONException("JSONObject estructura json incorrecta : " + jso.toString());
            }

            jsonPurchase = jso.optJSONObject("InAPPPurchases").optJSONObject("megapremio").optJSONObject("megapremio");
            onPurchaseSuccess(jsonPurchase);
        } catch (JSONException e) {
            Log.d("IAB", e.getMessage());
            String log = "";
            if (Compatibility.debuggable) {
                log += e.getMessage() + "\n" + e.getStackTrace();
            }
            ErrorHandler.loadErrorPago(miInterfaz, log);
        }
    }

    @Override
    public void purchaseFailed(int i) {
        // On failure, back navigation and the overlay are restored, the error is shown, the buy
        // listener removed by buyBundle is set again, and exit is unlocked.
        miInterfaz.setBackEnabled(true);
        miInterfaz.setTransition(false);
        Log.d("IAB", "ERROR PURCHASE ");
        //there was an error during the purchase.
        ErrorHandler.loadErrorPago(miInterfaz, "");
        loadBuyListener();
        exitDisabled = false;

        miInterfaz.setTransition(false);
    }

    @Override
    public void onProductPurchased(String i, Purchase purchase) {
        // Back navigation is blocked and the overlay shown while purchasesManager processes the
        // purchase.
        miInterfaz.setBackEnabled(false);
        miInterfaz.setTransition(true);
        purchasesManager.dbTmpYconsumirItem(purchase);
    }

    @Override
    public void onProductConsumed(boolean b, @Nonnull Purchase purchase, String s) {
        // Passes the consume result to purchasesManager, which was created with this fragment as
        // its callback.
        purchasesManager.onProductConsumed(b, purchase, s);
    }

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onBillingError(int responseCode, Throwable e) {
        // Same recovery as a failed purchase, but without an alert: the screen becomes usable and
        // buying is possible again.
        miInterfaz.setBackEnabled(true);
        miInterfaz.setTransition(false);
        loadBuyListener();
        exitDisabled = false;

    }

    @Override
    public void onPurchaseFailed() {
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onPurchaseCompleted(AmazonServerPaymentManager.PaymentData paymentData, JSONObject jsonObject) {
        // Passes the Amazon JSON through the same path as other completed purchases, with the
        // product SKU in place of a transaction id.
        purchaseCompleted(jsonObject.toString(), paymentData.getProduct().getSku());

    }
}

/*
 * Completes a purchase with two server steps around a consume. dbTmpYconsumirItem posts the
 * encoded purchase to InAPPPurchases/insertTemp and, on status 0, consumes it with the returned
 * referencia. onProductConsumed then runs dbFinal on success, which stores the encoded payment
 * locally and posts it to InAPPPurchases/insertPago, retrying on failure. A confirmed payment
 * updates the user, marks the payment as sent, fires attribution, analytics and Tapjoy events and
 * reports purchaseCompleted. It then takes the next product from productosRescatados, so
 * rescatarPagos works through owned products one at a time.
 */
package com.fennenex.billing;

import android.os.Handler;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.attribution.AttributionManager;
import com.fennenex.busevents.tapjoy.OnTapjoyEvent;
import com.fennenex.busevents.tapjoy.TapjoyEvent;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.connect.Response_Holder;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.db.Database;
import com.fennenex.facebook.FacebookEvents;
import com.fennenex.interfaces.MiInterfaz;
import com.fennenex.lib.data.Data;
import com.fennenex.tools.Functions;
import com.gameanalytics.sdk.GameAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tapjoy.Tapjoy;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchasesManager {

    /**
     * Status passed to purchaseFailed when the consume does not succeed.
     */
    private final static int ERROR_CONSUMING = -2;
    /**
     * Caps dbFinal attempts: they are numbered 0, 1 and 2, so the status retries give at most
     * three posts of one payment.
     */
    private final static int MAX_INTENTOS = 3;
    private Callback callback;
    private MiInterfaz miInterfaz;
    /**
     * Queue of product ids still to rescue; rescatarPago takes from the front, one for each
     * completed payment.
     */
    private List<String> productosRescatados;

    public PurchasesManager(MiInterfaz miInterfaz, Callback callback) {
        this.miInterfaz = miInterfaz;
        this.callback = callback;

        productosRescatados = new ArrayList<>();

        // A null callback is replaced with a no-op, so later code calls it without null checks.
        if (callback == null) {
            this.callback = new Callback() {
                @Override
                public void purchaseCompleted(String receivedData, String productoIdPaypal) {
                }

                @Override
                public void purchaseFailed(int status) {
                }
            };
        }
    }

    public void dbTmpYconsumirItem(final Purchase purchase) {
        final ConnectToServerAsyncTask c = new ConnectToServerAsyncTask();
        Runnable result = () -> {
            // Runs with the server reply; any non-zero status stops here and nothing is consumed.
            int status = Data.getInstance(c.receivedData).getInt("status").toInt();
            if (status != 0) {
                callback.purchaseFailed(status);
                return;
            }

            String referencia = Data.getInstance(c.receivedData).getJSONObject("InAPPPurchases").getString("referencia").toString();
            // referencia goes along with the consume and comes back in the onProductConsumed
            // callback.
            miInterfaz.getBillingManager().consumePurchase(purchase, referencia);
        };

        // The payload joins the original JSON, the ticket and the signature with '#'; it is then
        // passed through encriptar_chorizo with the configured key and URL-encoded as the data
        // parameter.
        String data_ = purchase.getOriginalJson() + "#" + Config.ticket + "#" + purchase.getSignature();
        data_ = Functions.encriptar_chorizo(data_, Config.config_private_key_chorizo);
        String urlConnect = "InAPPPurchases/insertTemp";
        String urlParameters = "data=" + URLEncoder.encode(data_);
        // Mode 2 makes ConnectToServerAsyncTask keep the reply in receivedData; no retry runnable
        // is given for this step.
        Connect_Holder connect_holder_inscripcion = new Connect_Holder(urlConnect, urlParameters, 2, null, result);
        c.execute(connect_holder_inscripcion);
    }

    public void onProductConsumed(boolean isSuccess, Purchase purchase, String referencia) {
        if (isSuccess) {
            // A successful consume starts dbFinal at attempt 0.
            dbFinal(purchase, referencia, 0);
        } else {
            callback.purchaseFailed(ERROR_CONSUMING);
        }
    }

    private void dbFinal(final Purchase purchase, final String referencia, final int intentos) {
        // Returning here ends the attempt chain without calling purchaseFailed; only a Crashlytics
        // log line is written.
        if (intentos >= MAX_INTENTOS || purchase == null) {
            FirebaseCrashlytics.getInstance().log(String.format("I/TAG: %s, %s", "BillingManager", "purchase is null on dbfinal"));
            return;
        }

        String orderId = purchase.getOrderId();
        String producto = purchase.getProducts().get(0); // Guardamos el ID de producto

        ProductDetails productDetail = miInterfaz.getBillingManager().getPurchaseDetails(producto);

        String data_ = purchase.getOriginalJson();
        try {
            // Adds referencia, country, currency and price to the original JSON; if a
            // JSONException occurs, the unchanged original JSON is sent.
            JSONObject json = new JSONObject(purchase.getOriginalJson());
            json.put("referencia", referencia);
            json.put("pais", Usuario.getInstance().getPaisAbreviatura());
            json.put("currency", Objects.requireNonNull(productDetail.getOneTimePurchaseOfferDetails()).getPriceCurrencyCode());
            // Converts micros to currency units, e.g. 1990000 micros becomes 1.99.
            json.put("price", productDetail.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000f);
            data_ = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the same '#'-joined format and encoding as the insertTemp payload.
        data_ += "#" + Config.ticket + "#" + purchase.getSignature();
        data_ = Functions.encriptar_chorizo(data_, Config.config_private_key_chorizo);
        // The payment is stored by order id before posting and is marked as sent only after the
        // server confirms it.
        Database.db.insertPago(orderId, data_);
        final ConnectToServerAsyncTask c = new ConnectToServerAsyncTask();
        Runnable retry = () -> {
            // Attempt 2 is the last, so it schedules nothing more.
            if (intentos >= MAX_INTENTOS - 1) return;

            Handler handler = new Handler();
            // The next attempt runs three seconds later and rebuilds, re-stores and re-posts the
            // payload.
            handler.postDelayed(() -> dbFinal(purchase, referencia, intentos + 1), 3000);
        };

        Runnable result = () -> {
            int status = Data.getInstance(c.receivedData).getInt("status").toInt();

            if (status != 0) {
                // A non-zero status retries while attempts remain; on the last attempt
                // purchaseFailed gets the server's status.
                if (intentos < MAX_INTENTOS - 1) {
                    retry.run();
                } else {
                    callback.purchaseFailed(status);
                }
                return;
            }

            //Actualizar usuario
            if (Data.getInstance(c.receivedData).getJSONObject("usuario").toJSONObject().length() > 0) {
                Usuario.getInstance().updateUsuario(Data.getInstance(c.receivedData).getJSONObject("usuario").toJSONObject());
            }

            // Marks the locally stored payment as sent, keyed by the purchase's order id.
            Database.db.setPagoEnviado(purchase.getOrderId(), true);
            // Details are looked up again through MainActivity; processPagoRealizado reads their
            // one-time offer price.
            processPagoRealizado(purchase, getSkuDetails(producto), c.receivedData);
        };

        String urlConnect = "InAPPPurchases/insertPago";
        String urlParameters = "data=" + URLEncoder.encode(data_);
        Connect_Holder connect_holder = new Connect_Holder(urlConnect, urlParameters, 2, retry, result);
        c.execute(connect_holder);
    }

    private ProductDetails getSkuDetails(String sku) {
        return ((MainActivity) miInterfaz).getBillingManager().getPurchaseDetails(sku);
    }

    private void processPagoRealizado(Purchase purchase, ProductDetails details, JSONObject receivedData) {
        String product = purchase.getProducts().get(0);
        String priceCurrencyCode = Objects.requireNonNull(details.getOneTimePurchaseOfferDetails()).getPriceCurrencyCode();
        String priceString = String.valueOf(details.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 1000000f);
        // Price in hundredths for GameAnalytics: 1990000 micros / 10000 = 199.
        int priceHundredths = (int) (details.getOneTimePurchaseOfferDetails().getPriceAmountMicros() / 10000);
        // The server's beneficio is used as the deposit value for first-time depositor tracking
        // below.
        double beneficio = Data.getInstance(receivedData).getJSONObject("InAPPPurchases").getDouble("beneficio").toDouble();

        AttributionManager.getInstance().trackPurchaseEvent(Double.parseDouble(priceString), priceCurrencyCode, purchase.getOrderId());

        GameAnalytics.addBusinessEvent(priceCurrencyCode, priceHundredths, "", product, "", purchase.getOriginalJson(), "google_play", purchase.getSignature());

        // Envío de evento de compra para Tapjoy
        EventBus.getDefault().post(new OnTapjoyEvent(TapjoyEvent.PURCHASED));
        Tapjoy.trackPurchase(miInterfaz.getBillingManager().getPurchaseDetails(product).toString(), null);


        // First-depositor events fire only when the server sets InAPPPurchases.first_buy to 1; a
        // missing flag counts as 0.
        if (receivedData.has("InAPPPurchases") && receivedData.optJSONObject("InAPPPurchases").optInt("first_buy", 0) == 1) {
            HashMap<String, String> params = new HashMap<>();
            // deposit carries the server's beneficio, not the price, and countryISOCode carries
            // the currency code.
            params.put("deposit", String.valueOf(beneficio));
            params.put("countryISOCode", priceCurrencyCode);
            params.put("sku", product);
            AttributionManager.getInstance().trackEvent("first_time_depositor", params);
            FacebookEvents.trackEvent("first_time_depositor");
        }

        callback.purchaseCompleted(receivedData.toString(), product);

        // The next rescue is chained here, so pending products are handled one after another, and
        // a failure at any step stops the remaining ones.
        rescatarPago();
    }

    private void rescatarPago() {
        // Takes and removes the head of the queue; an empty queue ends the chain.
        if (productosRescatados != null && productosRescatados.size() > 0) {
            String producto = productosRescatados.get(0);
            productosRescatados.remove(0);
            // Finds the cached owned purchase for that product id.
            Purchase purchase = miInterfaz.getBillingManager().getPurchase(producto);
            Functions.myLog("Purchases", "Rescatamos pago: " + producto);
            dbTmpYconsumirItem(purchase);
        }
    }

    public void rescatarPagos() {
        // Replaces any queue left from an earlier rescue with the currently cached owned products,
        // then starts the first one.
        productosRescatados = getProductosPendientes();
        rescatarPago();
    }

    public List<String> getProductosPendientes() {
        // Reads the billing cache, so the list is empty until owned purchases have loaded.
        return miInterfaz.getBillingManager().listOwnedProducts();
    }

    /**
     * purchaseCompleted gets the server reply as a string and the product id; purchaseFailed gets
     * a server status or ERROR_CONSUMING.
     */
    public interface Callback {
        void purchaseCompleted(String receivedData, String productoIdPaypal);

        void purchaseFailed(int status);
    }

    /**
     * Keeps the reply JSON in receivedData, which the result runnables read from the task they
     * captured.
     */
    private static class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster {
        public JSONObject receivedData;

        public ConnectToServerAsyncTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Response_Holder holder) {
            // Modes 1 and 2 both keep the response; any other mode leaves receivedData null.
            if (this.holder.getMode() == 1) {
                receivedData = holder.getResponse();
            } else if (this.holder.getMode() == 2) {
                receivedData = holder.getResponse();
            }

            if (holder.getResponse() != null) {
                // Any non-null reply also updates the user from its usuario object before the
                // superclass handling runs.
                Usuario.getInstance().updateUsuario(holder.getResponse().optJSONObject("usuario"));
            }

            super.onPostExecute(holder);
        }

    }

}

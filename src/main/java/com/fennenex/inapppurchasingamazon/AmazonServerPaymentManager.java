/*
 * Grants an Amazon purchase on the app server in two steps: an insertTemp request and, once its
 * status is 0, an insertPago request retried up to MAX_RETRIES times. Both requests send the same
 * payload from obtainData. The owner hears results only through Callback: onPurchaseFailed with
 * the server status or -1, or onPurchaseCompleted with the full server response.
 * ConnectToServerAsyncTask keeps each response in receivedData for the handlers and updates
 * Usuario from its usuario object.
 */
package com.fennenex.inapppurchasingamazon;

import android.os.Handler;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.connect.Response_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.lib.data.Data;
import com.fennenex.tools.Functions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Clase encargada de comunicarse con el servidor para conceder los productos de compra.
 */

public class AmazonServerPaymentManager {

        private static final int MAX_RETRIES = 3;
        private  Callback callback;
        private Gson gson;


        AmazonServerPaymentManager(Callback callback) {
            this.callback = callback;
            this.gson = new Gson();
        }

        void grantPurchase(PaymentData paymentData) {
            dbInsertTemp(paymentData);
        }

        private void dbInsertTemp(final PaymentData paymentData) {
            ConnectToServerAsyncTask serverAsyncTaskDbinsert = new ConnectToServerAsyncTask();
            // This runnable sits in the last Connect_Holder slot, the same slot dbInsertFinal uses
            // for its success handler. A non-zero status is reported as is; a status of 0 starts
            // dbInsertFinal at attempt 0.
            Runnable onError = () -> {
                int status = Data.getInstance(serverAsyncTaskDbinsert.receivedData).getInt("status").toInt();
                if (status != 0) {
                    callback.onPurchaseFailed(status);
                } else {
                    dbInsertFinal(paymentData, 0);
                }
            };
            String data = obtainData(paymentData);
            // The one-argument URLEncoder.encode percent-encodes the payload with the platform
            // default charset so it fits into the form-style body.
            serverAsyncTaskDbinsert.execute(new Connect_Holder("InAPPPurchases/insertTemp", "amazon_store=1&data=" + URLEncoder.encode(data), 2, null, onError));
        }

        /**
         * The payload is rebuilt on every request, including each retry.
         */
        private String obtainData(PaymentData paymentData) {
            Map<String, Object> map = new HashMap<>();
            map.put("orderId", paymentData.receipt.getReceiptId());
            map.put("packageName", "nfl.players.fantasy.manager.mobile.app");
            map.put("productId", paymentData.receipt.getSku());
            map.put("purchaseTime", paymentData.receipt.getPurchaseDate());
            map.put("userStoreID", paymentData.userData.getUserId());
            map.put("price", paymentData.product.getPrice());
            map.put("marketplace",paymentData.userData.getMarketplace());


            String json = gson.toJson(map);
            // The JSON is joined with Config.ticket and the SKU using '#', then passed through
            // Functions.encriptar_chorizo with Config.config_private_key_chorizo.
            String data = json + "#" + Config.ticket + "#" +
                    paymentData.getReceipt().getSku();
            return  Functions.encriptar_chorizo(data, Config.config_private_key_chorizo);
        }


        private void dbInsertFinal(final PaymentData paymentData, final int i) {
        // Attempts run at i = 0, 1 and 2. Each failed attempt schedules the next one 1000 ms
        // later, so three failures lead to the i = 3 call, which reports -1.
        if (i < MAX_RETRIES && paymentData != null) {
            final ConnectToServerAsyncTask serverAsyncTaskDbfinal = new ConnectToServerAsyncTask();
            // new Handler() binds to the calling thread's Looper, so the retry runs on that
            // thread.
            final Runnable onError = () -> new Handler().postDelayed(() -> dbInsertFinal(paymentData, i+1), 1000);
            Runnable onSuccess = () -> {
                int status = Data.getInstance(serverAsyncTaskDbfinal.receivedData).getInt("status").toInt();
                if (status != 0) {
                    onError.run();
                } else {
                    // A non-empty usuario object refreshes Usuario before completion is reported.
                    if(Data.getInstance(serverAsyncTaskDbfinal.receivedData).getJSONObject("usuario").toJSONObject().length()>0){
                        Usuario.getInstance().updateUsuario(Data.getInstance(serverAsyncTaskDbfinal.receivedData).getJSONObject("usuario").toJSONObject());
                    }
                    onSuccessPayment(paymentData,Data.getInstance(serverAsyncTaskDbfinal.receivedData).toJSONObject());
                }
            };
            String data = obtainData(paymentData);
            serverAsyncTaskDbfinal.execute(new Connect_Holder("InAPPPurchases/insertPago", "amazon_store=1&data=" + URLEncoder.encode(data), 2, onError, onSuccess));
        } else {
            // This message is logged both for a null paymentData and when the retries are used up.
            FirebaseCrashlytics.getInstance().log(String.format("I/TAG: %s, %s", "BillingManager", "purchase is null on dbfinal"));
            callback.onPurchaseFailed(-1);
        }
    }

    private void onSuccessPayment(PaymentData paymentData, JSONObject response) {

            callback.onPurchaseCompleted(paymentData, response);
    }

    interface Callback {
            void onPurchaseFailed(int status);
            void onPurchaseCompleted(PaymentData paymentData, JSONObject serverOutput);
    }

    public static final class PaymentData {
        private Receipt receipt;

        private UserData userData;

        private Product product;

       PaymentData(Receipt receipt, UserData userData, Product product) {
            this.receipt = receipt;
            this.userData = userData;
            this.product = product;
        }

        Receipt getReceipt() {
            return receipt;
        }

        public UserData getUserData() {
            return userData;
        }

        public Product getProduct() {
            return product;
        }
    }

    /**
     * Each instance handles one request, and the runnables read its receivedData once the response
     * arrives.
     */
    private static class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster {

        public JSONObject receivedData;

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
            // Modes 1 and 2 both store the response; any other mode leaves receivedData null.
            if (this.holder.getMode() == 1){
                receivedData = holder.getResponse();
            }else if(this.holder.getMode() == 2){
                receivedData = holder.getResponse();
            }
            // receivedData and Usuario are set before the superclass's onPostExecute runs.
            if(holder.getResponse() != null)
            Usuario.getInstance().updateUsuario(holder.getResponse().optJSONObject("usuario"));
            super.onPostExecute(holder);
        }
    }
}

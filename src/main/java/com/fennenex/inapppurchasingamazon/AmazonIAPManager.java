package com.fennenex.inapppurchasingamazon;

import android.text.TextUtils;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.lib.data.Data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Clase encargada de obtener datos usarios y de producto y ascender compras.
 * Usa {@link AmazonServerPaymentManager} para ascender compras servidor.
 */
public class AmazonIAPManager implements AmazonServerPaymentManager.Callback {

    /**
     * Keeps the product map and current Amazon user, sends consumable receipts to the server and
     * reports results to every attached Callback.
     */
    private MainActivity mainActivity;

    /**
     * Almacen de compras pendientes
     */
    private final PurchaseDataSource dataSource;

    /**
     * Lista de productos {@link Product} cargados por marketplace
     */
    private Map<String, Product> productData;

    /**
     * Datos user obtenidos del servicio {@link UserData}
     */
    private UserIapData userIapData;

    /**
     * Controlador de pago en el servidor
     */
    private AmazonServerPaymentManager amazonServerPaymentManager;

    /**
     * Copy-on-write lets callbacks attach or detach while results are being sent, because each
     * loop walks a snapshot.
     */
    private CopyOnWriteArrayList<Callback> callbacks;

    public AmazonIAPManager(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        this.dataSource = new PurchaseDataSource(mainActivity.getApplicationContext());
        this.productData = new HashMap<>();

        this.amazonServerPaymentManager = new AmazonServerPaymentManager(this);
        this.callbacks = new CopyOnWriteArrayList<>();


    }

    public void activate() {
        // Inicializamos compras pendientes
        this.dataSource.open();
    }

    public void onStart() {
        final Set<String> productsSkus = new HashSet<>();
        // Takes the "product" field of each entry in Config.products_pagos as a SKU. Empty ones
        // are skipped and the set drops duplicates.
        for (int i=0; i<Config.products_pagos.length(); i++){
            String producto = Data.getInstance(Data.getInstance(Config.products_pagos).getJSONObject(i).toJSONObject()).getString("product").toString();
            if(!TextUtils.isEmpty(producto)) {
                productsSkus.add(producto);
            }
        }

        // Obtenemos productos
        PurchasingService.getProductData(productsSkus);
    }

    /**
     * Opens the data source and asks for user data on every resume. onPause closes the data source
     * again.
     */
    public void onResume() {
        activate();
        // Obtenemos datos user
        PurchasingService.getUserData();
    }

    public void onPause() {
        deactivate();
    }
    private void deactivate() {
        this.dataSource.close();
    }

    // Métodos públicos
    public boolean isAmazonUserLogged(){
        // Logged in means a user is known and has a non-empty id.
        return (userIapData != null && !TextUtils.isEmpty(userIapData.getAmazonUserId()));
    }

    public interface Callback {
        void onPurchaseFailed();

        void onPurchaseCompleted(AmazonServerPaymentManager.PaymentData paymentData, JSONObject serverOutput);
    }

    /**
     * A null id clears the user. The same id keeps the current data, and a different id replaces
     * it.
     */
    void setAmazonUserId(String amazonUserId, String marketplace) {
        if (amazonUserId == null) {
            if (userIapData != null) {
                userIapData = null;
                return;
            }
        } else if (userIapData == null || !amazonUserId.equals(userIapData.getAmazonUserId())){
            userIapData = reloadUserData(amazonUserId, marketplace);
        }
    }

    private UserIapData reloadUserData(String amazonUserId, String marketplace) {
        UserIapData userIapData = new UserIapData(amazonUserId, marketplace);
        mainActivity.getSharedPreferences("ORANGES_" + amazonUserId, 0);

        return userIapData;
    }

    /**
     * products
     *
     * @param products the product skus that are  able to be purchased.
     *                        Skus that are in this set are valid products for the given marketplace that can
     *                        be purchased.
     */
    void enablePurchaseForSkus(Map<String, Product> products) {
        // Replaces the whole map, so SKUs missing from the new map can no longer be looked up.
        this.productData = products;
    }

    void disableAllPurchases() {

    }

    /**
     * Maneja ascenso de compras de consumibles
     *
     * @param receipt   Objeto de compra
     * @param userData  Datos user
     */
    void handleReceipt(Receipt receipt, UserData userData) {

        // Only consumables are granted. Entitled and subscription receipts fall through to the
        // no-op default.
        switch (receipt.getProductType()) {
            case CONSUMABLE:
                handleConsumablePurchase(receipt, userData);
                break;

            case ENTITLED:

            case SUBSCRIPTION:

            default:
                break;
        }
    }

    /**
     * Compra fallida, avisamos al callback
     */
    void purchaseFailed() {
        for (Callback callback : callbacks) {
            callback.onPurchaseFailed();
        }
    }

    /**
     * Procesa producto de los consumibles
     *
     * @param receipt
     * @param userData
     */
    private void handleConsumablePurchase(Receipt receipt, UserData userData) {
        // Cancelled receipts are ignored without showing the loading indicator.
        if (receipt.isCanceled()) {
            return;
        }

        // Hidden again in onPurchaseFailed or onPurchaseCompleted once the server answers.
        mainActivity.showLoading();
        // Compras no pendientes
        grantConsumablePurchase(receipt, userData);
    }

    /**
     * Conceder compra consumibles
     *
     * @param receipt   Obtener token, skuId, etc
     * @param userData
     */
    private void grantConsumablePurchase(Receipt receipt, UserData userData) {
        // The product comes from the last map given to enablePurchaseForSkus.
        AmazonServerPaymentManager.PaymentData paymentData = new AmazonServerPaymentManager.PaymentData(receipt, userData, productData.get(receipt.getSku()));
        amazonServerPaymentManager.grantPurchase(paymentData);
    }

    @Override
    public void onPurchaseFailed(int status) {

        mainActivity.hideLoading();
        for (Callback callback : callbacks) {
            callback.onPurchaseFailed();
        }
    }

    @Override
    public void onPurchaseCompleted(AmazonServerPaymentManager.PaymentData paymentData, JSONObject serverOutput) {

        mainActivity.hideLoading();
        // A receipt is marked fulfilled only after the server has granted it. On any failure it
        // stays unfulfilled.
        PurchasingService.notifyFulfillment(paymentData.getReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
        for (Callback callback : callbacks) {
            callback.onPurchaseCompleted(paymentData, serverOutput);
        }


    }

    /**
     * Atachamos un Callback, se puede añadir mas de uno
     *
     * @param callback Objeto con los callbacks
     */
    public void attachCallback(Callback callback) {
        // Removing first keeps each callback once. Attaching it again moves it to the end of the
        // list.
        callbacks.remove(callback);
        callbacks.add(callback);
    }

    public void deattachCallback(Callback callback){
        callbacks.remove(callback);
    }

    public Product getProduct(String productId)
    {
        return productData.get(productId);
    }

    /**
     * Método a llamar cuando ocurra un evento de cambio de SKU que afecta disponibilidad de los mismos.
     * (logout, cambio de marketplase, etc)
     * @param productsRemove Set con los skus a remover
     */
    void disablePurchaseForSkus(Set<String> productsRemove) {

    }
}

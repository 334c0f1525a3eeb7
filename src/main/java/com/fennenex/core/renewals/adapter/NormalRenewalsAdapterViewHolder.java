/*
 * Row for ordinary players. On top of the base binding it shows a days-left label, a cash amount
 * and a renegotiate button, and the player's bid status picks which price is shown and whether the
 * button is active. The shield is loaded with Universal Image Loader through a post processor that
 * enlarges it. The background is a flat team colour, and the countdown reads the auction end
 * value.
 */
package com.fennenex.core.renewals.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class NormalRenewalsAdapterViewHolder extends BaseRenewalsAdapterViewHolder {
    private TextView tvDaysLeftDesc, tvCash, tvRenegotiate;
    private ImageView ivBidStatus;

    NormalRenewalsAdapterViewHolder(View itemView) {
        super(itemView);

        tvDaysLeftDesc = itemView.findViewById(R.id.userrenewals_item_tv_days_left_label);
        tvRenegotiate = itemView.findViewById(R.id.renewals_item_tv_renegotiate);
        tvCash = itemView.findViewById(R.id.renewals_item_tv_cash);

        ivBidStatus = itemView.findViewById(R.id.renewals_item_iv_offer_status);
    }

    @Override
    protected void fillDataInViews(Jugador player, RenewalsAdapter.Callback renewalsAdapterCallback) {
        // Runs the base binding first, so the shared views are filled before the bid-dependent
        // parts are set.
        super.fillDataInViews(player, renewalsAdapterCallback);

        tvDaysLeftDesc.setText(Lang.get("contracts", "days_left"));
        tvRenegotiate.setText(Lang.get("contracts", "renegotiate"));

        // Status 0 hides the icon, shows the next price and enables the button. Status 1 shows the
        // last-offer icon and the current price and disables the button. Status 2 shows the
        // rejected icon and the next price and enables the button. Any other value leaves these
        // three views as the previous bind left them.
        switch(player.getEstado_puja()) {
            case 0:
                ivBidStatus.setVisibility(View.GONE);

                tvCash.setText(String.format(Locale.getDefault(), "%,d", player.getPrecio_siguiente()));

                enableRenegotiateButton();

                break;
            case 1:
                ivBidStatus.setVisibility(View.VISIBLE);
                ivBidStatus.setImageResource(R.drawable.icon_last_offer);

                tvCash.setText(String.format(Locale.getDefault(), "%,d", player.getPrecio_actual()));

                disableRenegotiateButton();

                break;
            case 2:
                ivBidStatus.setVisibility(View.VISIBLE);
                ivBidStatus.setImageResource(R.drawable.icon_offer_rejected);

                tvCash.setText(String.format(Locale.getDefault(), "%,d", player.getPrecio_siguiente()));

                enableRenegotiateButton();

                break;
        }
    }

    /**
     * Visual and click state change together; the base's click listener stays attached in both
     * states.
     */
    private void enableRenegotiateButton() {
        tvRenegotiate.setBackgroundColor(Color.TRANSPARENT);
        tvRenegotiate.setAlpha(1f);

        tvRenegotiate.setEnabled(true);
    }

    private void disableRenegotiateButton() {
        tvRenegotiate.setBackgroundColor(Color.BLACK);
        tvRenegotiate.setAlpha(0.4f);

        // A disabled view does not fire its OnClickListener, so the renegotiate callback cannot
        // run while the last offer is pending.
        tvRenegotiate.setEnabled(false);
    }

    @Override
    void loadPlayerBackground(ImageView ivPlayerBackground) {
        ivPlayerBackground.setBackgroundColor(Functions.getColorPrincipalTeam());
    }

    @Override
    void loadShieldImage(String shieldUrl, ImageView ivPlayerBackgroundShield) {
        // Draws the source at 1.5 times its size into a bitmap of the original size. For 100x100
        // it is scaled to 150x150, then shifted x by (100-150)*0.5 = -25 and y by 100-150 = -50.
        // The result is centred horizontally and aligned to the bottom, so the top and sides are
        // cropped.
        DisplayImageOptions options = new DisplayImageOptions.Builder().postProcessor(bmp -> {
            Bitmap rounded = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(rounded);

            Matrix matrix = new Matrix();
            matrix.postScale(1.5f, 1.5f);

            matrix.postTranslate((bmp.getWidth() - bmp.getWidth() * 1.5f) * 0.5f, bmp.getHeight() - bmp.getHeight() * 1.5f);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            canvas.drawBitmap(bmp, matrix, paint);

            return rounded;
        }).build();

        ImageLoader.getInstance().displayImage(shieldUrl, ivPlayerBackgroundShield, options);
    }

    @Override
    View getRenewalButtonView() {
        return tvRenegotiate;
    }

    @Override
    int getRemainingTime() {
        return player.getFin_subastaActual();
    }
}

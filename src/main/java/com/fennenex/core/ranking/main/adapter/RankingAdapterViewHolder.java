/*
 * Fills one ranking row from a UserRanking. It sets the position text with a top-three highlight,
 * an alternating row color, the name, grouped points, the franchise logo, and an icon column that
 * depends on whether the row is the signed-in user. The user's own row shows a trend arrow against
 * last month's position, an extra last-month block tinted with the user's planet color, and a
 * separate VIP view; other rows show a flag or rank icon. RecyclerView reuses holders, so the
 * steps set or hide views on both branches.
 */
package com.fennenex.core.ranking.main.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.ranking.main.model.TabRankingType;
import com.fennenex.core.ranking.main.model.UserRanking;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.imagedownloader.Cdn;
import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.nfl.R;
import com.fennenex.view.VipImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Locale;

public class RankingAdapterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Opaque ARGB colors; POSITION_EVEN_POS also serves as the text color of highlighted position
     * cells.
     */
    private static final int POSITION_FIRSTS_POS = 0xff8f8f8f;
    private static final int POSITION_ODD_POS = 0xff333333;
    private static final int POSITION_EVEN_POS = 0xff292929;

    private AutoScaleTextView tvPosition;
    private TextView tvName;
    private AutoScaleTextView tvPoints;
    private ImageView ivShield;
    private ImageView ivPoints;
    private View vUserBackground;
    private TextView tvUserLastMonth;
    private TextView tvUserLastMonthPosition;
    private VipImageView vipUserImageView;
    private VipImageView vipImageView;
    /**
     * Taken from Config.cdn when the holder is created; loadTabRankingIcon reads Config.cdn
     * directly instead.
     */
    private Cdn cdn = Config.cdn;

    RankingAdapterViewHolder(View itemView) {
        super(itemView);
        tvPosition = itemView.findViewById(R.id.item_ranking_tv_pos);
        tvName = itemView.findViewById(R.id.item_ranking_tv_table_title_single);
        tvPoints = itemView.findViewById(R.id.item_ranking_tv_points);
        ivShield = itemView.findViewById(R.id.item_ranking_iv_shield);
        ivPoints = itemView.findViewById(R.id.item_ranking_iv_points);
        vUserBackground = itemView.findViewById(R.id.item_ranking_v_bottom);
        tvUserLastMonth = itemView.findViewById(R.id.item_ranking_tv_last_month);
        tvUserLastMonthPosition = itemView.findViewById(R.id.item_ranking_tv_user_rank_position);
        vipUserImageView = itemView.findViewById(R.id.item_ranking_user_viv_vip);
        vipImageView = itemView.findViewById(R.id.item_ranking_viv_vip);
    }

    public void fillDataInViews(@NonNull TabRankingType tabRankingType,
                                @NonNull UserRanking user,
                                int lastUserPosition,
                                int displayPosition) {
        loadPosition(user.getPosition(), displayPosition);
        loadBackground(displayPosition);
        loadUserRanking(lastUserPosition, user);
        loadTabRankingIcon(tabRankingType, lastUserPosition, user);
    }

    private void loadTabRankingIcon(@NonNull TabRankingType tabRankingType,
                                    int lastUserPosition,
                                    @NonNull UserRanking user) {
        // The current user is recognised by id, so the arrow and the user VIP view appear on
        // whichever row carries that id.
        if (user.getId() == Usuario.getInstance().getUserId()) {
            // A larger position number is a lower rank. With lastUserPosition 10, position 12
            // shows the down arrow, 7 shows the up arrow, and 10 shows the maintain icon.
            if (user.getPosition() > lastUserPosition)
                ivPoints.setImageResource(R.drawable.icon_down_rank);
            else if (user.getPosition() < lastUserPosition)
                ivPoints.setImageResource(R.drawable.icon_up_rank);
            else
                ivPoints.setImageResource(R.drawable.icon_maintain_rank);

            vipUserImageView.setVisibility(View.VISIBLE);
            vipImageView.setVisibility(View.GONE);
            // The VIP state for the user's own row comes from Usuario, not from the UserRanking
            // entry.
            vipUserImageView.loadVisibility(Usuario.getInstance().getVipVisibility(), Usuario.getInstance().getUserId());
        } else {
            switch (tabRankingType) {
                case COUNTRY:
                    // The file name is flag_ followed by the country value and .png, resolved to a
                    // full CDN path and loaded asynchronously by Universal Image Loader.
                    String dir = Config.cdn.getFullName(String.format("flag_%s.png", user.getCountry()));
                    ImageLoader.getInstance().displayImage(dir, ivPoints);
                    break;
                case PLANET:
                // A tab type with no case here leaves ivPoints showing whatever image the reused
                // holder had before.
                case GLOBAL: ivPoints.setImageResource(R.drawable.icon_rank);
                    break;
            }
            vipUserImageView.setVisibility(View.GONE);
            vipImageView.setVisibility(View.VISIBLE);
            vipImageView.loadVisibility(user.getVisibilityType(), user.getId());
        }
    }

    private void loadUserRanking(int lastUserPosition, @NonNull UserRanking user) {
        tvName.setText(user.getName());
        // %,d groups digits by the device locale; for example, 1234567 shows as 1,234,567 in an
        // English locale.
        tvPoints.setText(String.format(Locale.getDefault(), "%,d", user.getPoints()));

        // Locale.US keeps the digits ASCII whatever the device locale, and %02d pads to two
        // digits, so franchise 7 maps to home_league_logo_07.png.
        String path = cdn.getFullName(String.format(Locale.US, "home_league_logo_%02d.png", user.getFranchiseId()));
        ImageLoader.getInstance().displayImage(path, ivShield);

        if (user.getId() == Usuario.getInstance().getUserId()) {
            tvUserLastMonth.setText(Lang.get("ranking","last_month"));
            // The $$$ placeholder in the localized text is replaced by the grouped last position;
            // for example, 1234 becomes 1,234.
            tvUserLastMonthPosition.setText(Lang.get("ranking","user_last_position").replace("$$$",String.format(Locale.getDefault(), "%,d", lastUserPosition)));
            // The tint comes from the signed-in user's planet, looked up through
            // Config.planetsManager.
            vUserBackground.setBackgroundColor(Config.planetsManager.getPlanet(Usuario.getInstance().getPlanetId()).getColor());
            showCurrentUserViews();
        } else {
            // Hiding matters here because a reused holder may have shown the user block on an
            // earlier row.
            hideCurrentUserViews();
        }
    }

    private void hideCurrentUserViews() {
        vUserBackground.setVisibility(View.GONE);
        tvUserLastMonth.setVisibility(View.GONE);
        tvUserLastMonthPosition.setVisibility(View.GONE);
    }

    private void showCurrentUserViews() {
        vUserBackground.setVisibility(View.VISIBLE);
        tvUserLastMonth.setVisibility(View.VISIBLE);
        tvUserLastMonthPosition.setVisibility(View.VISIBLE);
    }

    private void loadBackground(int displayPosition) {
        // displayPosition is one-based, so row 1 is odd and gets POSITION_ODD_POS, and row 2 gets
        // POSITION_EVEN_POS.
        boolean isEven = displayPosition % 2 == 0;
        itemView.setBackgroundColor(isEven ? POSITION_EVEN_POS : POSITION_ODD_POS);
    }

    private void loadPosition(int position, int displayPosition) {
        // The text is the ranking value from the data, while the highlight depends on the row
        // number. If the list starts at rank 57, row 1 shows 57 and is still highlighted.
        tvPosition.setText(String.format(Locale.getDefault(), "%,d", position));

        // The top three rows are highlighted
        if (displayPosition <= 3) {
            tvPosition.setBackgroundColor(POSITION_FIRSTS_POS);
            tvPosition.setTextColor(POSITION_EVEN_POS);
        } else {
            // Rows 4 and later reset both colors so that a reused holder does not keep the
            // highlight.
            tvPosition.setTextColor(Color.WHITE);
            tvPosition.setBackgroundColor(Color.TRANSPARENT);
        }
    }

}

/*
 * Custom layout that shows a booster's status as a label, owning a BoosterLabelPresenterImpl that
 * decides the content and calls back into this view. Construction inflates the layout, binds the
 * child views and creates and initializes the presenter; afterwards loadBooster pushes new data
 * through the presenter. The BaseView calls that are not about the label are forwarded unchanged
 * to the fragment that was current in the hosting MainActivity at construction.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterlabel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.eventdetails.customviews.boosterlabel.presenter.BoosterLabelPresenter;
import com.fennenex.core.events.eventdetails.customviews.boosterlabel.presenter.BoosterLabelPresenterImpl;
import com.fennenex.core.events.eventdetails.customviews.boosterlabel.presenter.BoosterLabelView;
import com.fennenex.core.events.model.EventBooster;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

public class BoosterLabel extends ConstraintLayout implements BoosterLabelView
{
    /**
     * Captured once at construction; it stays null in the layout editor, so the forwarding methods
     * below rely on running inside MainActivity.
     */
    private CommonFragment hostFragment;
    private BoosterLabelPresenter presenter;
    private BoosterLabelViewHolder viewHolder;

    public BoosterLabel(Context context)
    {
        super(context);
        initializeWidget();
    }

    public BoosterLabel(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeWidget();
    }

    public BoosterLabel(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initializeWidget();
    }

    private void initializeWidget()
    {
        // The layout editor supplies a context that is not MainActivity, so the cast is skipped
        // there.
        if(!isInEditMode())
            hostFragment = (CommonFragment) ((MainActivity) getContext()).getCurrentFragment();

        // Inflation must come before presenter.initialize, because initialize immediately calls
        // setters that go through viewHolder.
        inflateViews();

        presenter = new BoosterLabelPresenterImpl();
        // setView before initialize: the presenter's refresh calls view methods through the field
        // this sets.
        presenter.setView(this);
        presenter.initialize();
    }

    public void loadBooster(EventBooster eventBooster)
    {
        // Replaces the presenter's booster and redraws the label in one step.
        presenter.loadEventBooster(eventBooster);
    }

    // ======================================================
    // [REGION - VIEW HOLDER]
    // ======================================================

    private void inflateViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.boosterlabel, this, true);
        viewHolder = new BoosterLabelViewHolder(this);
    }

    // ======================================================
    // [BaseView] -> Interface Implementations
    // ======================================================

    @Override
    public void launchPlanetLevelUp()
    {
        hostFragment.launchPlanetLevelUp();
    }

    @Override
    public void launchPlayerPlanetUp(Jugador player)
    {
        hostFragment.launchPlayerPlanetUp(player);
    }

    @Override
    public void showLoading()
    {
        hostFragment.showLoading();
    }

    @Override
    public void hideLoading()
    {
        hostFragment.hideLoading();
    }

    @Override
    public void showNoConnectionDialog(String msg)
    {
        hostFragment.showNoConnectionDialog(msg);
    }

    @Override
    public void processServerError(Integer code, String message, String url)
    {
        hostFragment.processServerError(code, message, url);
    }

    @Override
    public void showLevelUp()
    {
        hostFragment.showLevelUp();
    }

    @Override
    public void setDescriptionText(String text)
    {
        viewHolder.tvDescription.setText(text);
    }

    @Override
    public void hideImage()
    {
        // groupImage keeps its space while hidden (INVISIBLE), whereas groupImage2 is removed from
        // layout (GONE); showImage makes both visible again.
        viewHolder.groupImage.setVisibility(View.INVISIBLE);
        viewHolder.groupImage2.setVisibility(View.GONE);
    }

    @Override
    public void showImage()
    {
        viewHolder.groupImage.setVisibility(View.VISIBLE);
        viewHolder.groupImage2.setVisibility(View.VISIBLE);
    }

    @Override
    public void setImageDescriptionText(String text)
    {
        viewHolder.tvImageDescription.setText(text);
    }

    @Override
    public void setImageBackgroundColor(int color)
    {
        // Tints the mask image with the color rather than changing a background.
        viewHolder.ivMask.setColorFilter(color);
    }

    @Override
    public void setDescriptionBackgroundColor(int color)
    {
        viewHolder.vBackground.setBackgroundColor(color);
    }

    @Override
    public void showToast(String msg)
    {
        hostFragment.showToast(msg);
    }
}

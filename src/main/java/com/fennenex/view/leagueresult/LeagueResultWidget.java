/*
 * Custom layout that shows the user's latest regular-league match result and acts as the passive
 * view for a presenter. Attaching to a window creates a presenter, binds it and initializes it,
 * which hides the widget; detaching tells the presenter its view is gone. The hosting code calls
 * onLeagueUpdated so the presenter can decide whether to show the card. The layout is inflated
 * lazily the first time the presenter shows the widget, and every setter writes through the view
 * holder built at that moment, so the setters depend on showWidget having run first. Loading,
 * dialogs, toasts and level-up requests are passed to the host fragment.
 */
package com.fennenex.view.leagueresult;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Jugador;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.view.leagueresult.presenter.LeagueResultWidgetPresenter;
import com.fennenex.view.leagueresult.presenter.LeagueResultWidgetPresenterImpl;
import com.fennenex.view.leagueresult.presenter.LeagueResultWidgetView;

public class LeagueResultWidget extends ConstraintLayout implements LeagueResultWidgetView
{
    /**
     * Fragment resolved once during construction; every loading, dialog, toast, error and level-up
     * request from the presenter is forwarded to it.
     */
    private CommonFragment hostFragment;
    /**
     * Null until showWidget first inflates the layout.
     */
    private LeagueResultWidgetViewHolder viewHolder;
    private LeagueResultWidgetPresenter presenter;

    public LeagueResultWidget(Context context)
    {
        super(context);
        initializeWidget();
    }

    public LeagueResultWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeWidget();
    }

    public LeagueResultWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initializeWidget();
    }

    private void initializeWidget()
    {
        // Requires the context to be the MainActivity whose current fragment is a CommonFragment;
        // any other context or fragment type throws ClassCastException while the widget is being
        // constructed.
        this.hostFragment = (CommonFragment) ((MainActivity) getContext()).getCurrentFragment();
    }

    private void inflateViews()
    {
        // Skips re-inflation when the holder exists and the inflated child is still attached, so
        // repeated showWidget calls reuse the same views.
        if( viewHolder != null && getChildCount() > 0 )
        {
            return;
        }

        // Inflated with attachToRoot false and then added by hand after clearing any children, so
        // the widget ends up with exactly one layout child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.league_result, this, false);
        removeAllViews();
        addView(view);

        // The holder searches this widget, which now contains the freshly inflated layout.
        this.viewHolder = new LeagueResultWidgetViewHolder(this);
    }

    @Override
    public void launchPlanetLevelUp()
    {
        hostFragment.launchPlanetLevelUp();
    }

    @Override
    public void launchPlayerPlanetUp(Jugador jugador)
    {
        hostFragment.launchPlayerPlanetUp(jugador);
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
    public void showNoConnectionDialog(String errors)
    {
        hostFragment.showNoConnectionDialog(errors);
    }

    @Override
    public void processServerError(Integer user_error, String title, String message)
    {
        hostFragment.processServerError(user_error, title, message);
    }

    @Override
    public void showToast(String message)
    {
        hostFragment.showToast(message);
    }

    @Override
    public void showLevelUp()
    {
        hostFragment.showLevelUp();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // A new presenter is created on every attach; its initialize hides the widget until league
        // data says there is a result to show.
        this.presenter = new LeagueResultWidgetPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        presenter.onDestroyView();
        super.onDetachedFromWindow();
    }

    public void onLeagueUpdated()
    {
        // Calls that arrive before the first attach have no presenter yet and are dropped.
        if( this.presenter == null )
        {
            return;
        }

        presenter.onLeagueUpdated();
    }

    @Override
    public void hideWidget()
    {
        setVisibility(GONE);
    }

    @Override
    public void showWidget()
    {
        // Inflation must come before the setters below, which all dereference the view holder.
        inflateViews();
        setVisibility(VISIBLE);
    }

    @Override
    public void loadHomeFranchiseColor(int color)
    {
        viewHolder.vHomeFranchiseColor.setBackgroundColor(color);
    }

    @Override
    public void loadAwayFranchiseColor(int color)
    {
        viewHolder.vAwayFranchiseColor.setBackgroundColor(color);
    }

    @Override
    public void setHomeTeamName(String teamName)
    {
        viewHolder.tvHomeTeamname.setText(teamName);
    }

    @Override
    public void setAwayTeamName(String teamName)
    {
        viewHolder.tvAwayTeamname.setText(teamName);
    }

    @Override
    public void setHomeScore(String score)
    {
        viewHolder.tvHomeScore.setText(score);
    }

    @Override
    public void setAwayScore(String score)
    {
        viewHolder.tvAwayScore.setText(score);
    }

    @Override
    public void loadHomeShield(int idFranquicia)
    {
        // Both shields go through the same home-league logo downloader, keyed by franchise id.
        ImageDownloader.getInstance().getHomeLeagueLogoDownloader().setImage(viewHolder.ivHomeShield, idFranquicia);
    }

    @Override
    public void loadAwayShield(int idFranquicia)
    {
        ImageDownloader.getInstance().getHomeLeagueLogoDownloader().setImage(viewHolder.ivAwayShield, idFranquicia);
    }

    @Override
    public void setDescriptionText(String description)
    {
        viewHolder.tvDescription.setText(description);
    }
}

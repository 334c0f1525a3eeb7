/*
 * Shows a full-screen, partly transparent popup with a title, a rules text passed in at creation,
 * an image, a close icon and a continue button. The fragment only inflates views and forwards
 * clicks. EventRulesFragmentPresenterImpl decides what each view shows and calls back through the
 * EventRulesFragmentView methods below. onCreateView builds the layout and view holder;
 * onActivityCreated then creates the presenter, lets it fill the views, and only then hooks the
 * click listeners. Both buttons end in closeFragment, which asks miInterfaz to finish the
 * fragment.
 */
package com.fennenex.core.events.popups.eventrules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.popups.eventrules.presenter.EventRulesFragmentPresenter;
import com.fennenex.core.events.popups.eventrules.presenter.EventRulesFragmentPresenterImpl;
import com.fennenex.core.events.popups.eventrules.presenter.EventRulesFragmentView;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventRulesFragment extends CommonFragment implements EventRulesFragmentView  {

//  ==========================================================================================
//    Constants
//  ==========================================================================================

    private static final String KEY_RULES_ARG = "key_rules_arg";

//  ==========================================================================================
//    Attributes
//  ==========================================================================================

    private EventRulesFragmentPresenter presenter;
    private EventRulesFragmentViewHolder viewHolder;

//  ==========================================================================================
//    Creation
//  ==========================================================================================

    public static EventRulesFragment newInstance(String rules) {
        EventRulesFragment fragment = new EventRulesFragment();

        // Keeping the text in the arguments Bundle, not in a field, lets it be read again when the
        // framework recreates the fragment.
        Bundle args = new Bundle();
        args.putString(KEY_RULES_ARG, rules);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_rules, container, false);

        viewHolder = new EventRulesFragmentViewHolder(view);

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initialize runs, and initialize writes into the view
        // holder, so this relies on onCreateView having run. Listeners are hooked last so a click
        // only reaches a presenter that has already filled the views.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners(){
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
        viewHolder.vContinueButton.setOnClickListener(view -> presenter.onContinueButtonClick());
    }

    private void initializeFragment(){
        presenter = new EventRulesFragmentPresenterImpl(obtainRulesText());
        presenter.setView(this);
    }

    private String obtainRulesText(){
        // With no arguments the description becomes an empty string. With arguments but nothing
        // stored under the key, getString returns null and that null goes to the presenter.
        if(getArguments() == null){
            return "";
        }else {
            return getArguments().getString(KEY_RULES_ARG);
        }
    }

//  ==========================================================================================
//    View Methods
//  ==========================================================================================

    @Override
    public void setContinueButtonBackgroundColor(int color) {
        viewHolder.vContinueButtonBackground.setBackgroundColor(color);
    }

    @Override
    public void setContinueButtonText(String text) {
        viewHolder.tvContinueButton.setText(text);
    }

    @Override
    public void setTitleText(String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void loadEmployeeImage(String url) {
        ImageLoader.getInstance().displayImage(url, viewHolder.ivEmployee);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setDescriptionText(String text) {
        viewHolder.tvDescription.setText(text);
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

}

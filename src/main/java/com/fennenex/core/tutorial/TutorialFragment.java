package com.fennenex.core.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.nfl.R;

/**
 * Tutorial overlay shown over a screen while its tutorial mission runs: the assistant explains
 * the screen in steps. The texts are Lang "tutorial" / "<key>_1", "<key>_2"… and the steps end at
 * the first missing text; each tap shows the next step and the last one closes the overlay.
 */
public abstract class TutorialFragment extends CommonFragment {

    /** The assistant who guides the tutorials. */
    private static final int EMPLOYEE_ASSISTANT = 0;

    private int step = 0;

    /**
     * Prefix of this tutorial's texts in the Lang "tutorial" section.
     */
    protected abstract String getTutorialKey();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutorial, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        if (view == null) return;

        ImageDownloader.getInstance().getDownloaderEmployee().setImage(
                (ImageView) view.findViewById(R.id.tutorial_iv_employee), EMPLOYEE_ASSISTANT, EmployeeDownloader.ImageType.Popup);
        ((TextView) view.findViewById(R.id.tutorial_tv_next)).setText(Lang.get("comun", "continuar"));

        view.setOnClickListener(v -> showStep(step + 1));
        showStep(0);
    }

    private void showStep(int newStep) {
        View view = getView();
        if (view == null) return;

        String text = Lang.get("tutorial", getTutorialKey() + "_" + (newStep + 1));
        if (text.isEmpty()) {
            miInterfaz.finishFragment();
            return;
        }
        step = newStep;
        ((TextView) view.findViewById(R.id.tutorial_tv_text)).setText(text);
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

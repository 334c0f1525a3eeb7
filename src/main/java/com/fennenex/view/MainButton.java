/*
 * Builds a menu button from the main_button layout, with text and background coloured from the
 * team colours given by Functions. A boolean styleable attribute marks the button special, which
 * switches it from principal to secondary colours and allows setBlink. The constructor prepares a
 * slide-in animation of the inner container, but nothing plays until startAnimation sets the delay
 * and starts it. The activo flag drives visibility both directly and in the animation's end
 * listener. Subtitle strips, a notification badge, and touch feedback through alpha and a sound
 * complete it.
 */
package com.fennenex.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.audio.AudioManager;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.button.MainButtonAnimation;

public class MainButton extends LinearLayout implements OnTouchListener, MainButtonAnimation{
    TextView titulo, subtitle, liveNow, subtitleCentered, tvNotif;
    LinearLayout llSubtitle;
    ConstraintLayout container;
    View background;
    /**
     * Taken from index 0 of the MainButton styleable attributes; setColor(boolean) can change it
     * later.
     */
    private boolean special = false;
    /**
     * Single slide-in animation built in the constructor and replayed by startAnimation.
     */
    private final SimpleAnimation animation = new SimpleAnimation();
    /**
     * Read by the end listener so that a button deactivated before its animation ends is not made
     * visible again.
     */
    private boolean activo = true;

    public MainButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_button, this);

        // The TypedArray is recycled at the end of the constructor, after the special flag has
        // been read.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MainButton);
        special = a.getBoolean(0, false);

        titulo = (TextView) findViewById(R.id.main_button_tv_titulo);
        llSubtitle = (LinearLayout) findViewById(R.id.main_button_ll_subtitulo);
        liveNow = (TextView) findViewById(R.id.main_button_tv_live_now);
        subtitle = (TextView) findViewById(R.id.main_button_tv_subtitulo);
        subtitleCentered = (TextView) findViewById(R.id.main_button_tv_center_subtitulo);
        tvNotif = (TextView) findViewById(R.id.main_button_tv_notif);
        container = (ConstraintLayout) findViewById(R.id.main_button_ll_container);
        background = findViewById(R.id.main_button_rl_background);

        // Needs the view fields assigned above, because it sets the background and title colours
        // directly.
        setColor();

        //Animate for set
        if(!isInEditMode()){
            // The container moves from one full frame width to the left (negative translationX) to
            // its resting place after a 300 ms delay, but this step only builds the animation.
            animation
                    .newAnimation(container, "translationX", -MainActivity.getFrame_width(), 0F)
                    .setStartDelay(300)
                    .addListener(()->{
                        if(activo) setVisibility(View.VISIBLE);
                    }, true);
        }

        a.recycle();
    }

    /**
     * The badge shows only for positive counts; zero or negative hides it with GONE. The font is
     * loaded from assets on each call with a positive count.
     */
    public void setNumNotifs(int num, Activity ac){
        if(num>0){

            setFonts(ac);
            tvNotif.setVisibility(View.VISIBLE);
            ColorDrawable colorBackground = new ColorDrawable(Functions.getColorSecundarioTeam());
            tvNotif.setBackground(colorBackground);
            tvNotif.setTextColor(Functions.getColorContrasteSecundarioTeam());
            tvNotif.setText(Integer.toString(num));

        }else{
            tvNotif.setVisibility(View.GONE);
        }
    }

    private void setFonts(Activity ac){
        Typeface tipoGordaFino = Typeface.createFromAsset(ac.getAssets(), "font_din.ttf");
        tvNotif.setTypeface(tipoGordaFino);
    }

    public SimpleAnimation getAnimationButton(){
        return animation;
    }

    @Override
    public void startAnimation(int intervaloEnMs){
        // Replaces the constructor's 300 ms delay with the interval times 100 ms, so passing 3
        // gives 300 ms; increasing intervals stagger a set of buttons.
        animation.setStartDelay(intervaloEnMs * 100);
        animation.start();
    }

    public void setColor(){
        if(isInEditMode()) return;

        // A special button gets the secondary colour with its matching contrast for the title, and
        // any other button gets the principal pair.
        ColorDrawable colorBackground = special ?
                new ColorDrawable(Functions.getColorSecundarioTeam()) :
                new ColorDrawable(Functions.getColorPrincipalTeam());
        background.setBackground(colorBackground);
        titulo.setTextColor(special ? Functions.getColorContrasteSecundarioTeam() : Functions.getColorContrastePrincipalTeam());
    }

    /**
     * Stores the flag so later calls to setColor() keep the same variant.
     */
    public void setColor(boolean isSpecial){
        special = isSpecial;
        setColor();
    }

    /**
     * Only special buttons blink: the background alpha cycles between 1 and 0.3 every 1500 ms,
     * reversing forever. This animation is separate from the slide-in one and is not kept in a
     * field.
     */
    public void setBlink(){
        if(special){
            new SimpleAnimation().newAnimation(background, "alpha", 1F, 0.3F)
                    .setDuration(1500).setRepeatCount(ValueAnimator.INFINITE).setRepeatMode(ValueAnimator.REVERSE)
                    .start();
        }
    }

    public TextView getTitle(){
        return titulo;
    }

    public void setTitle(String text){
        titulo.setText(text);
    }

    public TextView getSubtitle(){
        return subtitle;
    }

    /**
     * An empty string hides the strip, the live-now label and the subtitle, while colours and
     * texts are still applied; a null text throws on equals.
     */
    public void setSubtitle(String text){
        if(text.equals("")){
            llSubtitle.setVisibility(View.GONE);
            liveNow.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
        }else{
            llSubtitle.setVisibility(View.VISIBLE);
            liveNow.setVisibility(View.VISIBLE);
            subtitle.setVisibility(View.VISIBLE);
        }
        ColorDrawable colorBackground = new ColorDrawable(Functions.getColorSecundarioTeam());
        llSubtitle.setBackground(colorBackground);
        liveNow.setTextColor(Functions.getColorContrasteSecundarioTeam());
        subtitle.setTextColor(Functions.getColorContrasteSecundarioTeam());

        liveNow.setText(Lang.get(R.string.league_liveNow));
        subtitle.setText(text);
    }



    /**
     * Centered variant of setSubtitle: an empty string hides the strip and the centered text, but
     * it leaves liveNow and the left-aligned subtitle as they were.
     */
    public void setSubtitleCentered(String text){
        if(text.equals("")){
            llSubtitle.setVisibility(View.GONE);
            subtitleCentered.setVisibility(View.GONE);
        }else{
            llSubtitle.setVisibility(View.VISIBLE);
            subtitleCentered.setVisibility(View.VISIBLE);
        }
        ColorDrawable colorBackground = new ColorDrawable(Functions.getColorSecundarioTeam());
        llSubtitle.setBackground(colorBackground);
        subtitleCentered.setTextColor(Functions.getColorContrasteSecundarioTeam());
        subtitleCentered.setText(text);
    }

    public void hideLiveNow(){
        liveNow.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN){
            background.setAlpha(1F);
        }else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
            background.setAlpha(0.9F);
            AudioManager.getInstance().playSound(getContext(), R.raw.accept, AudioManager.SoundType.Effects);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean isActived(){
        return activo;
    }

    @Override
    public void setActived(boolean activo){
        setVisibility(activo? View.VISIBLE : View.GONE);
        this.activo = activo;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return false;
    }
}

/*
 * A help panel, built as a RelativeLayout from an inflated layout, for the safe route feature. It
 * fills five labels with weight limits from WeightManager, shows a notice that contains the limit
 * for index 6, and turns part of its top line into a link to the settings page. Tapping any of the
 * three contrast views shows or hides the center section by animating the height of topWrapper,
 * and the expanded flag records which state is showing. The OK button hides the whole panel.
 */
package com.fenmerex.navi.util.customview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmerex.navi.page.setting.SettingMainPage;
import com.fenmerex.navi.util.weight.WeightManager;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;

/**
 * 安全路线帮助
 */
public class SafeRouteHelpView extends RelativeLayout implements View.OnClickListener {
    /**
     * Five labels, filled in init with getWeightLimit(2) through getWeightLimit(6).
     */
    private TextView[] alexTexts;

    /**
     * contrastText, contrastImage and contrastGroup all lead to toggleCenter through onClick, and
     * the image's background shows whether the center section is open.
     */
    private TextView contrastText;

    private ImageView contrastImage;

    private ViewGroup contrastGroup;
    private ViewGroup topGroup;
    private ViewGroup centerGroup;
    private ViewGroup bottomGroup;
    private Button okButton;
    private TextView topText;
    private TextView centerText;
    private ViewGroup fatherGroup;
    /**
     * The view whose height the animators rewrite, between topGroup's height and topGroup plus
     * centerGroup's measured height.
     */
    private ViewGroup topWrapper;

    private Context context;

    public SafeRouteHelpView(Context context) {
        super(context);
        init(context);
    }

    public SafeRouteHelpView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SafeRouteHelpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Attaching the inflated layout to this view lets the findViewById calls below search it.
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_new_safe_help, this, true);
        alexTexts = new TextView[5];
        alexTexts[0] = (TextView) findViewById(R.id.txt_alex2);
        alexTexts[1] = (TextView) findViewById(R.id.txt_alex3);
        alexTexts[2] = (TextView) findViewById(R.id.txt_alex4);
        alexTexts[3] = (TextView) findViewById(R.id.txt_alex5);
        alexTexts[4] = (TextView) findViewById(R.id.txt_alex6);
        centerText = findViewById(R.id.txt_center);
        topText = findViewById(R.id.txt_top1);
        contrastText = findViewById(R.id.txt_colltrast);
        topWrapper = findViewById(R.id.group_top_wrapper);
        topGroup = findViewById(R.id.group_top);
        centerGroup = findViewById(R.id.group_center);
        bottomGroup = findViewById(R.id.group_bottom);
        contrastGroup = findViewById(R.id.group_colltrast);
        contrastImage  = findViewById(R.id.img_colltrast);
        fatherGroup  = findViewById(R.id.group_father);
        okButton = findViewById(R.id.btn_ok);
        // Index i shows getWeightLimit(i+2), so index 0 gets limit 2 and index 4 gets limit 6,
        // each followed by the ton unit 吨; a null lookup is skipped.
        for (int i = 0; i < alexTexts.length; i++) {
            if (alexTexts[i]!=null){
                alexTexts[i].setText(WeightManager.getInstance().getWeightLimit(i+2) + "吨");
            }
        }
        // A fixed notice that embeds getWeightLimit(6), the same value the last label shows.
        centerText.setText("根据《交通运输部办公厅关于加快推进高速公路入口称重检测工作的通知》要求，2019年12月16日起，全国统一实施入口拒超，货车最大总质量限定为" + WeightManager.getInstance().getWeightLimit(6) + "吨，所有车型以行驶证为准，与行驶证相冲突的，从行驶证核定值。");
        applyLinkText();
        // setFlags replaces the paint's whole flag set rather than adding to it, so the paint ends
        // with only the underline flag.
        contrastText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        contrastGroup.setOnClickListener(this);
        contrastImage.setOnClickListener(this);
        contrastText.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // expanded is false here, because field initializers run before the constructor body calls
        // init, so the panel starts collapsed with the pull-up icon and the center section gone.
        if (expanded){
            contrastImage.setBackgroundResource(R.drawable.fdnavi_icon_help_drop_down);
            centerGroup.setVisibility(VISIBLE);
        }else {
            contrastImage.setBackgroundResource(R.drawable.fdnavi_icon_help_pull_up);
            centerGroup.setVisibility(GONE);
        }
    }

    /**
     * Makes characters 2 to 5 of the top line (end index 6 is exclusive), 导航设置, into a link that
     * opens SettingMainPage through PageManager.
     */
    private void applyLinkText() {
        SpannableString msp = new SpannableString("前往导航设置页面，设置默认模式;");
        msp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PageManager.go(new SettingMainPage());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the highlight color with no underline and no shadow, replacing
                // the default link look that super applies.
                ds.setColor(getResources().getColor(R.color.fdnavi_saferoute_top_highlight));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        topText.setText(msp);
        // Without LinkMovementMethod the TextView does not pass touches to the ClickableSpan, and
        // the link would not respond.
        topText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Taps on the group, the image or the text all toggle the center section, the OK button
        // hides this whole view, and other ids are ignored.
        switch (v.getId()) {
            case R.id.group_colltrast:
            case R.id.img_colltrast:
            case R.id.txt_colltrast:
                toggleCenter();
                break;
            case R.id.btn_ok:
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * True while the center section is open; toggleCenter reads it to choose a direction and then
     * flips it.
     */
    private boolean expanded = false;

    /**
     * The icon is set for the new state before the animation starts and the flag flips afterwards,
     * so the icon always matches the state that holds after the call.
     */
    private void toggleCenter() {

        if (expanded){
            contrastImage.setBackgroundResource(R.drawable.fdnavi_icon_help_pull_up);
            collapseCenter();
        }else {
            contrastImage.setBackgroundResource(R.drawable.fdnavi_icon_help_drop_down);
            expandCenter();
        }
        expanded = !expanded;
    }
    /**
     * The group must be VISIBLE before measuring; it is measured at the wrapper's inner width, and
     * an UNSPECIFIED height spec gives its natural height even though topWrapper is still
     * collapsed. Example: top 200 px and center 300 px animate the
     * wrapper from 200 to 500. No duration is set, so ValueAnimator's default applies.
     */
    private void expandCenter(){
        centerGroup.setVisibility(VISIBLE);
        // Example: a wrapper 720 px wide with 16 px of padding on each side measures centerGroup
        // at exactly 688 px.
        int w = MeasureSpec.makeMeasureSpec(topWrapper.getWidth() - topWrapper.getPaddingLeft() - topWrapper.getPaddingRight(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        centerGroup.measure(w,h);
        ValueAnimator animator = createHeightAnimator(topWrapper,topGroup.getHeight(),topGroup.getHeight()+centerGroup.getMeasuredHeight());
        animator.start();
    }

    /**
     * Animates topWrapper over 500 ms from its current height down to topGroup's height, and hides
     * centerGroup only when the animation ends, so its content stays visible while the wrapper
     * shrinks.
     */
    private void collapseCenter(){

        ValueAnimator animator = createHeightAnimator(topWrapper,topWrapper.getHeight(),topGroup.getHeight());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                centerGroup.setVisibility(GONE);
            }
        });
        animator.setDuration(500);
        animator.start();

    }

    /**
     * Returns an animator that writes the animated int into the view's LayoutParams.height on each
     * frame and sets the params back so the view lays out again. The view keeps that fixed pixel
     * height after the animation ends. The caller sets the duration and listeners and starts it.
     */
    private ValueAnimator createHeightAnimator(final View view,int start,int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start,end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
               int value = (Integer)valueAnimator.getAnimatedValue();
               ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
               layoutParams.height = value;
               view.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }


}

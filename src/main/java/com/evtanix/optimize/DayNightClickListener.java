/*
 * Handles a tap on the day/night switch. Sun and moon images are centred on screen, then one fades
 * out while rising off the top and the other fades in while rising from below to the centre. The
 * theme step (0 or 1) is flipped, saved and applied, and the switch stays unclickable until
 * NightModeResetTask runs 1200 ms later. A report string carrying the new step is sent through the
 * animation view.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.evtanix.android.component.firstpage.FirstPageSwitchAdyNightAnimation;
import com.evtanix.plat.android.ZhongxinjiantouSecurity.R;

public class DayNightClickListener implements View.OnClickListener {

	final FirstPageSwitchAdyNightAnimation animation;
	final ImageView switchView;

	public DayNightClickListener(
			FirstPageSwitchAdyNightAnimation switchAnimation,
			ImageView imageview) {
		animation = switchAnimation;
		switchView = imageview;
	}

	@Override
	public void onClick(View view) {
		// Both images are loaded under group 1795001, the same group NightModeResetTask releases
		// once the animation ends.
		Bitmap bitmap = BitmapLoader.getInstance().getBitmap(
				animation.getContext(), 1795001, R.drawable.switch_sun);
		Bitmap bitmap1 = BitmapLoader.getInstance().getBitmap(
				animation.getContext(), 1795001, R.drawable.switch_moon);
		FirstPageSwitchAdyNightAnimation.getSunImage(animation)
				.setImageBitmap(bitmap);
		FirstPageSwitchAdyNightAnimation.getMoonImage(animation)
				.setImageBitmap(bitmap1);
		// The step is seeded from ThemeUtil's current day/night progress, and the branch below
		// toggles from that value.
		FirstPageSwitchAdyNightAnimation.setAnimStep(animation,
				ThemeUtil.getDayNightProgress());
		DisplayMetrics displaymetrics = new DisplayMetrics();
		ComponentHost2 componenthost2 = AppHolder.getContextHolder();
		// Without a host the metrics stay at zero, so the incoming image starts at sunHalfWidth
		// instead of below the screen.
		if (componenthost2 != null) {
			componenthost2.getActivity().getWindowManager()
					.getDefaultDisplay().getMetrics(displaymetrics);
			// The half width is subtracted from both axes to centre the image. On a 1080×1920
			// screen with a 60 px half width, X is 480 and Y is 900.
			FirstPageSwitchAdyNightAnimation.setProgressX(animation,
					displaymetrics.widthPixels / 2
							- FirstPageSwitchAdyNightAnimation
									.getSunHalfWidth(animation));
			FirstPageSwitchAdyNightAnimation.setProgressY(animation,
					displaymetrics.heightPixels
							/ 2
							- FirstPageSwitchAdyNightAnimation
									.getSunHalfWidth(animation));
		}
		AlphaAnimation alphaanimation = new AlphaAnimation(1F, 0F);
		alphaanimation.setDuration(1000L);
		alphaanimation.setFillAfter(true);
		AlphaAnimation alphaanimation1 = new AlphaAnimation(0F, 1F);
		alphaanimation1.setDuration(1000L);
		alphaanimation1.setFillAfter(true);
		// Outgoing image moves from the centre to above the screen
		float x1 = FirstPageSwitchAdyNightAnimation.getProgressX(animation);
		float x2 = FirstPageSwitchAdyNightAnimation.getProgressX(animation);
		float y1 = FirstPageSwitchAdyNightAnimation.getProgressY(animation);
		float y2 = -FirstPageSwitchAdyNightAnimation.getSunHalfWidth(animation);
		TranslateAnimation translateanimation = new TranslateAnimation(x1, x2, y1,
				y2);
		translateanimation.setDuration(1000L);
		translateanimation.setFillAfter(true);
		// Incoming image moves from below the screen to the centre
		x1 = FirstPageSwitchAdyNightAnimation.getProgressX(animation);
		x2 = FirstPageSwitchAdyNightAnimation.getProgressX(animation);
		y1 = displaymetrics.heightPixels
				+ FirstPageSwitchAdyNightAnimation.getSunHalfWidth(animation);
		y2 = FirstPageSwitchAdyNightAnimation.getProgressY(animation);
		TranslateAnimation translateanimation1 = new TranslateAnimation(x1, x2, y1,
				y2);
		translateanimation1.setDuration(1000L);
		translateanimation1.setFillAfter(true);
		// Both sets run their fade and move together for 1000 ms, and fillAfter leaves each image
		// at its end state.
		AnimationSet animationset = new AnimationSet(false);
		animationset.addAnimation(alphaanimation);
		animationset.addAnimation(translateanimation);
		animationset.setFillAfter(true);
		AnimationSet animationset1 = new AnimationSet(false);
		animationset1.addAnimation(alphaanimation1);
		animationset1.addAnimation(translateanimation1);
		animationset1.setFillAfter(true);
		// The background fades over 1200 ms, the same delay after which NightModeResetTask hides
		// the view and re-enables the switch.
		AlphaAnimation alphaanimation2 = new AlphaAnimation(0.8F, 0F);
		alphaanimation2.setDuration(1200L);
		alphaanimation2.setFillAfter(true);
		animation.setVisibility(View.VISIBLE);
		FirstPageSwitchAdyNightAnimation.getBgView(animation).startAnimation(
				alphaanimation2);
		FirstPageSwitchAdyNightAnimation.getAnimHandler(animation).postDelayed(
				new NightModeResetTask(this), 1200L);
		// Step 0 becomes 1, with the sun animating out and the moon in. Otherwise step 1 becomes 0
		// and the roles swap. The value saved to preferences is the new step.
		if (FirstPageSwitchAdyNightAnimation.getAnimStep(animation) == 0) {
			FirstPageSwitchAdyNightAnimation
					.setAnimStep(animation, 1);
			PreferenceHelper
					.saveInt(
							animation.getContext(),
							"_sp_system_theme",
							"system_theme",
							FirstPageSwitchAdyNightAnimation
									.getAnimStep(animation));
			ThemeUtil.applyThemeChange();
			switchView.setBackgroundResource(R.drawable.switch_item_sun);
			// The switch is disabled so a second tap cannot start an overlapping animation;
			// NightModeResetTask enables it again.
			switchView.setClickable(false);
			FirstPageSwitchAdyNightAnimation.getSunImage(animation)
					.startAnimation(animationset);
			FirstPageSwitchAdyNightAnimation.getMoonImage(animation)
					.startAnimation(animationset1);
		} else {
			FirstPageSwitchAdyNightAnimation
					.setAnimStep(animation, 0);
			PreferenceHelper
					.saveInt(
							animation.getContext(),
							"_sp_system_theme",
							"system_theme",
							FirstPageSwitchAdyNightAnimation
									.getAnimStep(animation));
			ThemeUtil.applyThemeChange();
			switchView.setBackgroundResource(R.drawable.switch_item_moon);
			switchView.setClickable(false);
			FirstPageSwitchAdyNightAnimation.getSunImage(animation)
					.startAnimation(animationset1);
			FirstPageSwitchAdyNightAnimation.getMoonImage(animation)
					.startAnimation(animationset);
		}
		String cbasurl = "tonightmode.%s";
		// For step 1 this yields "tonightmode.1".
		String cbasData = cbasurl.replace("%s", ""
				+ FirstPageSwitchAdyNightAnimation.getAnimStep(animation));
		animation.sendCbasData(cbasData);
	}
}

/*
 * Supplies header colors and button backgrounds from a singleton that holds the application
 * context. Each method branches on isCustomThemeApplied, and since that returns false, every
 * caller gets the default resources: the dark blue header color, the R.dimen.value_3dp corner
 * radius and the green button background.
 */
package com.talsadex.patient.Manager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.core.content.ContextCompat;

import com.talsadex.patient.R;
import com.talsadex.patient.Utility.IHHPatientApplication;

public class ThemeManager {

    private static ThemeManager instance;
    private Context context;

    public static ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
            instance.context = IHHPatientApplication.getAppContext();
        }
        return instance;

    }

    /**
     * Returns false in every case, so each method below takes its default branch.
     */
    public Boolean isCustomThemeApplied() {
        return false;
    }

    /**
     * Returns a resolved color int, not a resource id.
     */
    public int setBackgroundMessageThemeHeader() {
        if (isCustomThemeApplied()) {
            return ContextCompat.getColor(context, R.color.app_title_bar_color);
        }
        else
            return ContextCompat.getColor(context, R.color.dark_blue_color);
    }

    public Drawable getVVButtonBackground() {
        // mutate gives this drawable its own state, so the corner radius set here does not change
        // other drawables loaded from the same resource. The cast needs the resource to be a shape
        // drawable, or a ClassCastException is thrown.
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.blue_button_rounded_corner_background).mutate();
        if (isCustomThemeApplied()) {
            gradientDrawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.global_value_60));
        } else  {
            gradientDrawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.value_3dp));
        }
        return gradientDrawable;
    };

    public Drawable getAcceptVVButtonBackground() {
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.yellow_button_rounded_corner_background).mutate();
        if (isCustomThemeApplied()) {
            gradientDrawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.global_value_60));
        } else  {
            gradientDrawable.setCornerRadius(context.getResources().getDimensionPixelOffset(R.dimen.value_3dp));
        }
        return gradientDrawable;
    };

    /**
     * The returned drawable comes from getResources().getDrawable in either branch, the green
     * rounded background by default, and not from the yellow drawable loaded on the first line.
     */
    public Drawable getButtonBackground() {
        GradientDrawable gradientDrawable = (GradientDrawable) ContextCompat.getDrawable(context, R.drawable.yellow_button_rounded_corner_background).mutate();
        if (isCustomThemeApplied()) {
            return context.getResources().getDrawable(R.drawable.ic_round_button_shape);
        } else  {
            return context.getResources().getDrawable(R.drawable.green_button_rounded_corner_background);
        }
    };

}

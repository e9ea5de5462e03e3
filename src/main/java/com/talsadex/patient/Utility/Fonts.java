/*
 * Applies one of five bundled Roboto typefaces to text widgets, loading each from the app's assets
 * under "fonts/". Every setFont overload maps the style code to a file name with getFontName,
 * builds the asset path, creates a Typeface and sets it on the widget; the four overloads differ
 * only in the widget type they take.
 */
package com.talsadex.patient.Utility;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class Fonts {

    /**
     * Style codes passed as fontStyle; getFontName handles exactly these five values, 0 to 4.
     */
    public static final int ROBOTO_LIGHT           = 0;
    public static final int ROBOTO_MEDIUM          = 1;
    public static final int ROBOTO_REGULAR         = 2;
    public static final int ROBOTO_THIN            = 3;
    public static final int ROBOTO_BOLD            = 4;


    private static final String FONTS_FOLDER     = "fonts/";

    private static final String ROBOTO_LIGHT_NAME           = "Roboto-Light.ttf";
    private static final String ROBOTO_MEDIUM_NAME          = "Roboto-Medium.ttf";
    private static final String ROBOTO_REGULAR_NAME         = "Roboto-Regular.ttf";
    private static final String ROBOTO_THIN_NAME            = "Roboto-Thin.ttf";
    private static final String ROBOTO_BOLD_NAME            = "Roboto-Bold.ttf";

    /**
     * Creates a new Typeface from the asset on every call; nothing is cached between calls.
     */
    public static void setFont(Context context, TextView textView, int fontStyle){

        String fontName     = getFontName(fontStyle);
        String fontFileName = FONTS_FOLDER+fontName;

        Typeface font = Typeface.createFromAsset(context.getAssets(), fontFileName);
        textView.setTypeface(font);

    }


    public static void setFont(Context context, Button textView, int fontStyle){

        String fontName     = getFontName(fontStyle);
        String fontFileName = FONTS_FOLDER+fontName;

        Typeface font = Typeface.createFromAsset(context.getAssets(), fontFileName);
        textView.setTypeface(font);
    }


    public static void setFont(Context context, EditText textView, int fontStyle){

        String fontName     = getFontName(fontStyle);
        String fontFileName = FONTS_FOLDER+fontName;

        Typeface font = Typeface.createFromAsset(context.getAssets(), fontFileName);
        textView.setTypeface(font);
    }

    public static void setFont(Context context, CheckBox textView, int fontStyle){

        String fontName     = getFontName(fontStyle);
        String fontFileName = FONTS_FOLDER+fontName;

        Typeface font = Typeface.createFromAsset(context.getAssets(), fontFileName);
        textView.setTypeface(font);
    }


    /**
     * Any code outside 0 to 4 returns an empty name, so the path becomes a bare "fonts/", which
     * names no font file.
     */
    private static String getFontName(int fontStyle){

        String fontName = "";
        switch (fontStyle){

            case ROBOTO_LIGHT:
                fontName = ROBOTO_LIGHT_NAME;
                break;

            case ROBOTO_MEDIUM:
                fontName = ROBOTO_MEDIUM_NAME;
                break;

            case ROBOTO_REGULAR:
                fontName = ROBOTO_REGULAR_NAME;
                break;

            case ROBOTO_THIN:
                fontName = ROBOTO_THIN_NAME;
                break;

            case ROBOTO_BOLD:
                    fontName = ROBOTO_BOLD_NAME;
                break;

            default:
                fontName = "";
                break;
        }

        return fontName;
    }
}

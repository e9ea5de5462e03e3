/*
 * Shows a transparent, title-less dialog with a special-instruction text and a therapist photo in
 * a bordered circle. Callers must set the text and therapist before the dialog is created, because
 * onCreateDialog reads both only then. The circle first shows a placeholder bitmap; a photo
 * fetched with the session's authorization headers replaces it when a non-null bitmap arrives.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.IHHAPI_Therapist;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CircularImageView;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.regex.Pattern;

public class SpecialInstructionsDialogFragment extends DialogFragment {

    private IHHAPI_Therapist therapist;
    /**
     * Defaults to empty, so the description is blank when no text was set.
     */
    private String instructionText = "";

    /**
     * This color and the value below are passed with every bitmap to setImageBitmapWithBorder, so
     * the placeholder and the fetched photo get the same ring.
     */
    private String WHITE_COLOR = "#EEEEEE";
    private int IMAGE_RING_BORDER_RADIUS = 8;

    private CircularImageView circularClippedImageView;

    public void setInstructionText(String desc) {
        this.instructionText = desc;
    }

    public void setTherapist(IHHAPI_Therapist therapist) {
        this.therapist = therapist;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.fragment_workout_special_instructions);
        Button buttonClose = (Button) dialog.findViewById(R.id.fragment_special_inst_cancel_btn);
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView textDescription = (TextView) dialog.findViewById(R.id.workout_special_instructions_text);
        textDescription.setText(instructionText);

        TextView textTitle = (TextView) dialog.findViewById(R.id.workout_special_instructions_title);

        // drop the query string and make the protocol-relative URL absolute
        String thumbnailUrl = therapist != null ? therapist.getThumbnailUrl() : null;
        // A null therapist or null URL falls back to an empty string, so the split below always
        // has a string to work on.
        if (thumbnailUrl == null) thumbnailUrl = "";
        // Pattern.quote keeps "?" literal, because TextUtils.split treats its second argument as a
        // regex. A value of the form //host/path?size=x splits into two parts and keeps
        // //host/path; a value with no "?" is kept whole.
        String[] parts = TextUtils.split(thumbnailUrl, Pattern.quote("?"));
        thumbnailUrl = parts.length > 1 ? parts[0] : thumbnailUrl;
        thumbnailUrl = "https:" + thumbnailUrl;

        circularClippedImageView = (CircularImageView) dialog.findViewById(R.id.special_instruction_therapist_image);
        Bitmap placeHolderImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_user_placeholder);
        circularClippedImageView.setImageBitmapWithBorder(placeHolderImage, IMAGE_RING_BORDER_RADIUS, WHITE_COLOR);

        // Requests a 180 by 180 bitmap for the URL rewritten by getRedirectQueryParamUrl. A null
        // result leaves the placeholder in place.
        new ImageLoader(getActivity(), UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders())
                .fetchImageBitmap(Common.getRedirectQueryParamUrl(thumbnailUrl), 180, 180, new ImageLoader.BitmapFetchedListener() {
            @Override
            public void bitmapFetched(Bitmap image) {
                if (image != null)
                    circularClippedImageView.setImageBitmapWithBorder(image, IMAGE_RING_BORDER_RADIUS, WHITE_COLOR);
            }
        }, getActivity());

        Fonts.setFont(getActivity(), textTitle, 1);
        Fonts.setFont(getActivity(), textDescription, 2);
        Fonts.setFont(getActivity(), buttonClose, 1);

        return dialog;
    }
}

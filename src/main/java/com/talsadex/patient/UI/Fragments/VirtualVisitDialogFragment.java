/*
 * Shows a modal, title-less dialog with a loading animation while a video room is posted for an
 * episode, then reports the outcome when the user taps Close. The caller must show the dialog
 * before postRTCRoom's callback arrives, because the callback writes to views created in
 * onCreateDialog. The caller must also set a VirtualVisitDelegate before Close is tapped. An
 * AppError code of 0 on completion counts as success.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.AppError;

public class VirtualVisitDialogFragment extends DialogFragment {

    private TextView message;
    private Button buttonClose;
    private ImageView loadingIndicatorImage;
    private AnimationDrawable loadingAnimation;
    private IHHAPI_Episode episode;
    /**
     * Stays false until the post completes with error code 0, so tapping Close before completion
     * reports false.
     */
    private boolean apiSuccess;
    private VirtualVisitDelegate virtualVisitDelegate;

    public interface VirtualVisitDelegate {
        public void onCloseClicked(boolean apiSuccess, IHHAPI_Episode episode);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Neither the back button nor a tap outside dismisses the dialog. The Close handler only
        // calls the delegate, so dismissing is left to it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        View rootView = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.fragment_virtual_visit_dialog, null, false);
        setupViews(rootView);
        dialog.setContentView(rootView);
        return dialog;
    }

    private void setupViews(View root) {
        message = (TextView) root.findViewById(R.id.fragment_virtual_visit_text_message);
        buttonClose = (Button) root.findViewById(R.id.fragment_virtual_visit_button_close);
        loadingIndicatorImage = (ImageView) root.findViewById(R.id.fragment_virtual_visit_loading_image);
        // The layout must give this image an AnimationDrawable background, or the cast fails.
        loadingAnimation = (AnimationDrawable) loadingIndicatorImage.getBackground();
        loadingAnimation.start();
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualVisitDelegate.onCloseClicked(apiSuccess, episode);
            }
        });
    }

    public void postRTCRoom(IHHAPI_Episode episode) {
        this.episode = episode;
        VideoChatManager.getSharedInstance().postRTCRoom(episode.getObjectId(), new VideoChatManager.PostRTCRoomListener() {
            @Override
            public void onComplete(AppError error) {
                hideSpinner();
                // error code 0 means success
                setApiSuccess(error.getErrorCode() == 0);
                buttonClose.setEnabled(true);
                // On failure the message text is replaced; on success it keeps the text from the
                // layout.
                if (error.getErrorCode() != 0)
                    message.setText(getResources().getString(R.string.virtual_visit_error_message));
            }
        });
    }

    public void hideSpinner() {
        loadingIndicatorImage.setVisibility(View.GONE);
        loadingAnimation.stop();
    }

    public void setVirtualVisitDelegate(VirtualVisitDelegate virtualVisitDelegate) {
        this.virtualVisitDelegate = virtualVisitDelegate;
    }

    public void setApiSuccess(boolean apiSuccess) {
        this.apiSuccess = apiSuccess;
    }
}

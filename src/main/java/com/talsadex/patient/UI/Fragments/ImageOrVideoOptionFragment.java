/*
 * Shows a title-less choice dialog for attaching media: capture or pick an image, capture or pick
 * a video, pick a PDF, or cancel. The host context must implement ImageOrVideoSelectionDelegate,
 * because onAttach casts it to that type. onCreate reads the "isPDFFlagEnabled" argument.
 * onCreateView shows the PDF button only when that flag is set, and hides the video-capture button
 * and its divider while VideoChatManager reports an ongoing room. Every button routes to onClick,
 * which passes the matching selection to the delegate unless Cancel was pressed, then dismisses.
 */
package com.talsadex.patient.UI.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.Manager.VideoChatManager;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.MessageViewActivity;

/**
 * Dialog that lets the user choose to capture or pick an image, video or PDF.
 */
public class ImageOrVideoOptionFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Callback the hosting activity implements to receive the user's choice.
     */
    public interface ImageOrVideoSelectionDelegate {

        void setSelection(MessageViewActivity.ImageOrVideoSelection imageOrVideoSelection);
    }

    /**
     * Assigned in onAttach. Attaching to a context that does not implement the interface throws
     * ClassCastException there.
     */
    private ImageOrVideoSelectionDelegate imageOrVideoSelectionDelegate;

    /**
     * Stays false when no arguments are supplied or the key is absent.
     */
    private Boolean isPDFFlagEnabled = false;

    public ImageOrVideoOptionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        imageOrVideoSelectionDelegate = (ImageOrVideoSelectionDelegate) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isPDFFlagEnabled = getArguments().getBoolean("isPDFFlagEnabled", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title area is removed here, before the inflated view becomes the dialog's content,
        // as requestFeature requires.
        this.getDialog().getWindow().requestFeature(STYLE_NO_TITLE);
        View v =  inflater.inflate(R.layout.fragment_choose_image_or_video,container);

        if(isPDFFlagEnabled){
            ((Button) v.findViewById(R.id.selectPdfButton)).setVisibility(View.VISIBLE);
        }
        else {
            ((Button) v.findViewById(R.id.selectPdfButton)).setVisibility(View.GONE);
        }

        // Video capture is hidden during an ongoing video chat room, while picking an existing
        // video stays available.
        if(VideoChatManager.getSharedInstance().getOnGoingRoom() != null) {
            ((Button) v.findViewById(R.id.captureVideoButton)).setVisibility(View.GONE);
            v.findViewById(R.id.videoViewLine).setVisibility(View.GONE);
        }
        else {
            ((Button) v.findViewById(R.id.captureVideoButton)).setVisibility(View.VISIBLE);
            v.findViewById(R.id.videoViewLine).setVisibility(View.VISIBLE);
        }

        ((Button) v.findViewById(R.id.captureImageButton)).setOnClickListener(this);
        ((Button) v.findViewById(R.id.selectImageButton)).setOnClickListener(this);
        ((Button) v.findViewById(R.id.captureVideoButton)).setOnClickListener(this);
        ((Button) v.findViewById(R.id.selectVideoButton)).setOnClickListener(this);
        v.findViewById(R.id.selectPdfButton).setOnClickListener(this);
        ((Button) v.findViewById(R.id.cancelButton)).setOnClickListener(this);

        return v;

    }


    @Override
    public void onClick(View view) {
        // This initial value only satisfies definite assignment. Each of the six buttons
        // registered above has its own case below.
        MessageViewActivity.ImageOrVideoSelection selection = MessageViewActivity.ImageOrVideoSelection.ImageCapture;
        boolean isCancel = false;
        switch(view.getId()) {
            case R.id.captureImageButton:
                selection = MessageViewActivity.ImageOrVideoSelection.ImageCapture;
                break;
            case R.id.selectImageButton:
                selection = MessageViewActivity.ImageOrVideoSelection.ImageFromGallery;
                break;
            case R.id.captureVideoButton:
                selection = MessageViewActivity.ImageOrVideoSelection.VideoCapture;
                break;
            case R.id.selectVideoButton:
                selection = MessageViewActivity.ImageOrVideoSelection.VideoFromGallery;
                break;
            case R.id.selectPdfButton:
                selection = MessageViewActivity.ImageOrVideoSelection.PdfFromFiles;
                break;
            case R.id.cancelButton:
                isCancel = true;
                break;
        }
        // Cancel skips the delegate, so the host receives no selection at all.
        if(!isCancel) {
            imageOrVideoSelectionDelegate.setSelection(selection);

        }
        // Dismisses after every choice, cancel included.
        this.dismiss();

    }
}

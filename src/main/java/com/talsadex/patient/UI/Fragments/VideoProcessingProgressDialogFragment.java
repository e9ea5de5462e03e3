package com.talsadex.patient.UI.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.databinding.DialogVideoCroppingProgressBinding;

/**
 * Non-cancelable dialog with a progress bar, shown while a recorded video is processed. Cancel
 * tells the listener and closes the dialog.
 */
public class VideoProcessingProgressDialogFragment extends DialogFragment {

    private DialogVideoCroppingProgressBinding binding;
    private VideoProcessingProgressListener videoProcessingProgressListener;
    /**
     * Progress may arrive before the dialog's views exist; it is applied when they are created.
     */
    private int progress;

    public interface VideoProcessingProgressListener {
        void onDialogCancelled();
    }

    public void setVideoProcessingProgressListener(VideoProcessingProgressListener videoProcessingProgressListener) {
        this.videoProcessingProgressListener = videoProcessingProgressListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Set on the fragment, which applies it to the dialog: Back and outside taps are ignored.
        setCancelable(false);
        binding = DialogVideoCroppingProgressBinding.inflate(LayoutInflater.from(getActivity()));
        binding.videoCropProgressBar.setProgress(progress);
        binding.videoCropCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoProcessingProgressListener != null) {
                    videoProcessingProgressListener.onDialogCancelled();
                }
                dismiss();
            }
        });
        dialog.setContentView(binding.getRoot());
        return dialog;
    }

    /**
     * Progress in percent, 0 to 100.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (binding != null) {
            binding.videoCropProgressBar.setProgress(progress);
        }
    }
}

/*
 * Shows a modal dialog whose title, resume text and button label all come from the fragment
 * arguments, then reports which of its two clickable views was tapped. The creator must supply
 * arguments under title_text, resume_text and button_text and must set the delegate before the
 * dialog is shown. Each tap passes the tapped view's current text to the matching delegate method
 * and then dismisses, so the delegate receives the same label that was supplied in the arguments.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.R;

public class ActivitySessionDialogFragment extends DialogFragment implements View.OnClickListener
{
   private Button buttonComplete;
   private TextView textViewTitle;
   private TextView textViewResume;

   private ActivitySessionDelegate activitySessionDelegate;

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = new Dialog(getActivity());
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
      View view = inflater.inflate(R.layout.fragment_activity_session_dialog, null, false);
      setupViews(view);
      dialog.setContentView(view);
      return dialog;
   }

   private void setupViews(View view)
   {
      buttonComplete = (Button) view.findViewById(R.id.activity_session_button_complete);
      textViewTitle = (TextView) view.findViewById(R.id.activity_session_text_title);
      textViewResume = (TextView) view.findViewById(R.id.activity_session_text_resume);
      // getArguments() must be non-null here. The title is read as a CharSequence, so any styled
      // spans are kept, while the other two values are read as plain strings.
      textViewTitle.setText(getArguments().getCharSequence("title_text"));
      textViewResume.setText(getArguments().getString("resume_text"));
      buttonComplete.setText(getArguments().getString("button_text"));

      buttonComplete.setOnClickListener(this);
      // The resume line is a plain TextView, but it gets this listener so that it acts as a second
      // button.
      textViewResume.setOnClickListener(this);

   }

   @Override
   public void onClick(View view)
   {
      switch (view.getId())
      {
         case R.id.activity_session_button_complete:
            activitySessionDelegate.onCompleteClicked(buttonComplete.getText().toString());
            break;

         case R.id.activity_session_text_resume:
            activitySessionDelegate.onResumeClicked(textViewResume.getText().toString());
            break;
      }
      // dismiss runs after either branch. Because only these two views carry this listener, no
      // other id reaches it.
      dismiss();
   }

   public interface ActivitySessionDelegate {
      void onCompleteClicked(String tappedItemText);
      void onResumeClicked(String tappedItemText);
   }

   public void setActivitySessionDelegate (ActivitySessionDelegate activitySessionDelegate) {
      this.activitySessionDelegate = activitySessionDelegate;
   }

}

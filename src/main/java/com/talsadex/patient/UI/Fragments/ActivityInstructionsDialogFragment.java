/*
 * Shows a modal, untitled instructions dialog with a Continue button, a Cancel text and a
 * do-not-show-again checkbox. The checkbox writes its state to UsageDataManager on every toggle,
 * whichever view later closes the dialog. Continue notifies the delegate and then dismisses, while
 * Cancel only dismisses. The host must call setActivityInstructionsDelegate before the user can
 * tap Continue, because the delegate is used without a null check.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.R;

public class ActivityInstructionsDialogFragment extends DialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{

   private TextView textViewCancel;
   private Button buttonContinue;
   private CheckBox checkBox;

   private ActivityInstructionsDelegate activityInstructionsDelegate;

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Dialog dialog = new Dialog(getActivity());
      dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      // With cancel and outside-touch both turned off, the back key and taps outside do nothing,
      // so the two clickable views are the only way to close the dialog.
      dialog.setCancelable(false);
      dialog.setCanceledOnTouchOutside(false);
      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
      View view = inflater.inflate(R.layout.fragment_activity_instructions_dialog, null, false);
      setupViews(view);
      dialog.setContentView(view);
      return dialog;
   }

   private void setupViews(View view)
   {
      buttonContinue = (Button) view.findViewById(R.id.activity_instructions_button_continue);
      buttonContinue.setOnClickListener(this);
      textViewCancel = (TextView) view.findViewById(R.id.activity_instructions_text_cancel);
      textViewCancel.setOnClickListener(this);

      checkBox = (CheckBox) view.findViewById(R.id.activity_instructions_checkbox);
      checkBox.setOnCheckedChangeListener(this);
   }

   @Override
   public void onClick(View v)
   {
      // Only Continue reaches the delegate; any other click, which here means Cancel, goes
      // straight to dismiss.
      if (v.getId() == R.id.activity_instructions_button_continue)
      {
         activityInstructionsDelegate.onContinueClicked();
      }
      dismiss();
   }

   @Override
   public void onCheckedChanged(CompoundButton compoundButton, boolean checked)
   {
      // Each toggle is saved at once, so checking and then unchecking before closing leaves false
      // stored.
      UsageDataManager.getSharedInstance().setActivityInstructionsDoNotShowChecked(checked);
   }

   public interface ActivityInstructionsDelegate {
      void onContinueClicked();
   }

   public void setActivityInstructionsDelegate (ActivityInstructionsDelegate activityInstructionsDelegate) {
      this.activityInstructionsDelegate = activityInstructionsDelegate;
   }

}

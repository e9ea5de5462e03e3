/*
 * Offers a choice of the production, feature, qa or others URLSelection for LoginActivity and
 * reports the choice to the hosting context. The host must implement
 * EasterEggURLSelectionDelegate, because onAttach casts the context to it. Each option button maps
 * to one URLSelection value, and the cancel button dismisses without reporting anything.
 */
package com.talsadex.patient.UI.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.Activities.LoginActivity;

public class EasterEggURLOptionsFragment extends DialogFragment implements View.OnClickListener
{

   public interface EasterEggURLSelectionDelegate {
      void setSelection(LoginActivity.URLSelection urlSelection);
   }
   private EasterEggURLSelectionDelegate easterEggURLSelectionDelegate;

   /**
    * The public no-argument constructor lets the framework re-create the fragment when it restores
    * state.
    */
   public EasterEggURLOptionsFragment()
   {

   }

   @Override
   public void onAttach(Context context)
   {
      super.onAttach(context);
      // A host that does not implement the interface fails here with a ClassCastException as soon
      // as the fragment attaches.
      easterEggURLSelectionDelegate = (EasterEggURLSelectionDelegate) context;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // Removing the title has to be requested before the returned view becomes the dialog's
      // content, which is why it comes first in onCreateView.
      getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
      View view = inflater.inflate(R.layout.fragment_choose_easter_egg_url,container);

      Button productionButton = (Button) view.findViewById(R.id.easter_egg_productionButton);
      productionButton.setOnClickListener(this);
      Button featureButton = (Button) view.findViewById(R.id.easter_egg_featureButton);
      featureButton.setOnClickListener(this);
      Button qaButton = (Button) view.findViewById(R.id.easter_egg_qaButton);
      qaButton.setOnClickListener(this);
      Button othersButton = (Button) view.findViewById(R.id.easter_egg_othersButton);
      othersButton.setOnClickListener(this);
      Button cancelButton = (Button) view.findViewById(R.id.easter_egg_cancelButton);
      cancelButton.setOnClickListener(this);

      return view;
   }

   @Override
   public void onClick(View view) {
      // Production is the fallback value, so a click from any id not matched below would report
      // production.
      LoginActivity.URLSelection urlSelection = LoginActivity.URLSelection.production;
      boolean didUserCancel = false;

      switch (view.getId())
      {
         case R.id.easter_egg_productionButton:
            urlSelection = LoginActivity.URLSelection.production;
            break;

         case R.id.easter_egg_featureButton:
            urlSelection = LoginActivity.URLSelection.feature;
            break;

         case R.id.easter_egg_qaButton:
            urlSelection = LoginActivity.URLSelection.qa;
            break;

         case R.id.easter_egg_othersButton:
            urlSelection = LoginActivity.URLSelection.others;
            break;

         case R.id.easter_egg_cancelButton:
            didUserCancel = true;
            break;
      }

      // Cancel skips the delegate but still goes on to dismiss.
      if (!didUserCancel)
      {
         easterEggURLSelectionDelegate.setSelection(urlSelection);
      }

      dismiss();
   }
}

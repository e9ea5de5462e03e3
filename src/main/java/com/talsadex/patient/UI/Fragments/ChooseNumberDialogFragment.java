/*
 * Shows an untitled list dialog whose rows come from one of three string arrays, chosen by the
 * integer type argument, and reports the tapped row to a delegate. The delegate receives the row
 * position, not the row text, and the dialog closes after each pick.
 */
package com.talsadex.patient.UI.Fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.talsadex.patient.R;

public class ChooseNumberDialogFragment extends DialogFragment
{
	private NumberSelectedDelegate numberSelectedDelegate;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = new Dialog(getActivity());
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.choose_number_fragment);
		
		ListView numberList = (ListView)dialog.findViewById(R.id.number_listview);

		// The array starts empty, so a type that matches no case shows an empty list instead of
		// failing. A missing argument counts as such a type, since getInt reads it as 0.
		String[] choices = new String[0];
		int type = getArguments().getInt("type");

		switch(type)
		{
			case 11:
				choices = getResources().getStringArray(R.array.show_overview_count);
				break;

			case 19:
				choices = getResources().getStringArray(R.array.cadence_for_reps);
				break;

			case 15:
				choices = getResources().getStringArray(R.array.exercise_directions);
				break;


		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1,choices);
		
		numberList.setAdapter(adapter);
		numberList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id)
			{
				// The position is zero-based, so tapping the third row sends 2. The delegate must
				// have been set through setDelegate before this click.
				numberSelectedDelegate.numberSelected(position);
				ChooseNumberDialogFragment.this.dismiss();
			}
		});

		return dialog;
	}

	public interface NumberSelectedDelegate {
		void numberSelected(int number);
	}

	public void setDelegate(NumberSelectedDelegate numberSelectedDelegate) {
		this.numberSelectedDelegate = numberSelectedDelegate;
	}
	
}

/*
 * Binds the listview_message_pdf_row layout, a LinearLayout root with a button and a text view.
 * Both inflate overloads end in bind. bind finds the two children by id under the root and either
 * returns a binding holding them or throws, naming the first missing id.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;

public final class ListviewMessagePdfRowBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button listviewRowPdfButton;

  @NonNull
  public final TextView listviewRowPdfText;

  private ListviewMessagePdfRowBinding(@NonNull LinearLayout rootView,
      @NonNull Button listviewRowPdfButton, @NonNull TextView listviewRowPdfText) {
    this.rootView = rootView;
    this.listviewRowPdfButton = listviewRowPdfButton;
    this.listviewRowPdfText = listviewRowPdfText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListviewMessagePdfRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewMessagePdfRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here; the explicit addView below is what attaches, and it dereferences
    // parent, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.listview_message_pdf_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewMessagePdfRowBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which the error below reports.
    int id;
    missingId: {
      // The button is looked up before the text, so if both are absent the error reports
      // listview_row_pdf_button.
      id = R.id.listview_row_pdf_button;
      Button listviewRowPdfButton = rootView.findViewById(id);
      if (listviewRowPdfButton == null) {
        break missingId;
      }

      id = R.id.listview_row_pdf_text;
      TextView listviewRowPdfText = rootView.findViewById(id);
      if (listviewRowPdfText == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null; the root must be a LinearLayout or the
      // cast throws ClassCastException.
      return new ListviewMessagePdfRowBinding((LinearLayout) rootView, listviewRowPdfButton,
          listviewRowPdfText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

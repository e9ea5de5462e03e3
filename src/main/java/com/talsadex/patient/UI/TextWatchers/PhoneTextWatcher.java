/*
 * Formats a phone number as the user types, rewriting the digits as (XXX) XXX-XXXX with at most
 * ten digits and the cursor at the end. onTextChanged flags edits that add no characters, and
 * afterTextChanged then skips formatting once, so backspace can remove the parentheses, space and
 * dash. The watcher detaches itself around its own setText so the rewrite does not re-enter it. It
 * then reattaches and reports the formatted text, along with the position given to
 * setPositionInList.
 */
package com.talsadex.patient.UI.TextWatchers;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class PhoneTextWatcher implements TextWatcher
{
    public interface PhoneTextWatcherListener
    {
        void phoneNumberUpdated(String phoneNumber, int position);
    }


    private EditText numberEditText  ;
    private int     positionInList   ;
    public PhoneTextWatcherListener phoneTextWatcherListener;
    private boolean isBackSpaceTapped;

    public PhoneTextWatcher( EditText editText )
    {
        this.numberEditText = editText;
    }

    /**
     *
     * @param position - position of the view in List
     */
    public void setPositionInList( int position )
    {
        positionInList = position;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        //No characters added means characters were deleted, e.g. backspace was tapped
        if( i2 == 0 )
            isBackSpaceTapped = true;

    }

    @Override
    public void afterTextChanged(Editable editable) {

        //no modification while backspace
        if( isBackSpaceTapped )
        {
            isBackSpaceTapped = false;
            return;
        }

        // Detached first, otherwise the setText calls below would trigger afterTextChanged again
        // and format recursively.
        numberEditText.removeTextChangedListener(this);

        // Every non-digit is dropped, so earlier formatting is discarded before rebuilding; for
        // example "(555) 12" becomes "55512".
        String contents = editable.toString().replaceAll("[^0-9]", "");
        int length      = contents.length();

        if( length == 3 )
        {
            numberEditText.setText("("+ contents + ")");
        }
        else if ( length > 3 && length < 6 )
        {
            // Four or five digits: "5551" becomes "(555) 1".
            numberEditText.setText("(" + contents.substring(0, 3) + ") " + contents.substring(3));
        }
        else if ( contents.length() == 6 )
        {
            numberEditText.setText("(" + contents.substring(0, 3) + ") " + contents.substring(3) + "-");
        }
        else if ( length > 6 && length <= 10 )
        {
            // Seven to ten digits: "5551234567" becomes "(555) 123-4567".
            numberEditText.setText( "(" + contents.substring(0, 3) + ") " + contents.substring(3, 6) + "-" + contents.substring(6) );
        }
        else if ( contents.length() > 10 )
        {
            // Digits after the tenth are dropped.
            numberEditText.setText("(" + contents.substring(0, 3) + ") " + contents.substring(3, 6) + "-" + contents.substring(6, 10));
        }
        else
        {
            // Zero to two digits are left unformatted.
            numberEditText.setText(contents);
        }

        // setText replaces the whole text, so the cursor is placed after the last character.
        numberEditText.setSelection(numberEditText.getText().length());
        numberEditText.addTextChangedListener(this);

        // The listener is optional and receives the formatted text, not only the digits.
        if( phoneTextWatcherListener != null )
            phoneTextWatcherListener.phoneNumberUpdated( numberEditText.getText().toString(), positionInList );

    }
}

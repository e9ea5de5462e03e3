/*
 * Drives an editable profile list made of one user-details row, one row per phone number, and
 * three button rows for adding a phone, saving and resetting the password. setPersonObject wraps
 * each phone with a separate edited-number field, so that typing changes the wrapper rather than
 * the phone model. Text watchers write first and last name edits into the person object, and phone
 * edits into the wrapper and into the ProfileManager shared instance. Button taps and taps on the
 * profile picture go to the delegate. Before saving, the names are copied to ProfileManager and
 * every edited number must have exactly ten digits.
 */
package com.talsadex.patient.UI.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talsadex.patient.Manager.ProfileManager;
import com.talsadex.patient.Manager.ThemeManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.IHHAPI_Person;
import com.talsadex.patient.Model.IHHAPI_Phone;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.RoundRectCornerImageView;
import com.talsadex.patient.UI.TextWatchers.PhoneTextWatcher;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProfileDetailsListAdapter extends BaseAdapter {

	public static final String DEBUG_TAG = "ProfileManager";

	/**
	 * Position of the first button row, which is always phone count plus one: 1 for no phones, or
	 * 3 for two phones, giving add at 3, save at 4 and reset at 5. The starting value of 1 already
	 * matches an empty phone list, so it holds when the constructor gets a null person.
	 */
	private int buttonSectionStartPosition = 1;

	private ProfileDetailsListAdapterDelegate adapterDelegate;

	/**
	 * Interface definition for a callback to be invoked by a
	 * ProfileDetailsListAdapter
	 */
	public interface ProfileDetailsListAdapterDelegate {
		/**
		 * Call when profile image is updated(Save the image)
		 */
		public void updateProfileImage();

		/**
		 * Call when add phone is clicked
		 */
		public void addPhone();

		/**
		 * Call when reset password is clicked
		 */
		public void resetPassword();

		/**
		 * Call when save button is clicked
		 */
		public void saveProfile();

		/**
		 * Call when a phone is deleted
		 * 
		 * @param phoneObject
		 */
		public void phoneNumberDeleted(String phoneObject);

	}

	/**
	 * Path of the profile picture
	 */
	String profilePicPath;

	/**
	 * Holds the views of the single user-details row, plus the watchers currently attached to the
	 * name fields so they can be detached when the row is bound again.
	 */
	private class ViewHolderForUserDetails {

		public RoundRectCornerImageView profilePicImageView;
		public TextView usernameTextView;
		public EditText firstNameEditText;
		public EditText lastNameEditText;

		public TextView firstNameTextView;
		public TextView lastNameTextView;
		public TextView usernameTextViewLabel;
		private TextWatcherForUserDetails firstNameTextWatcher;
		private TextWatcherForUserDetails lastNameTextWatcher;

	}

	/**
	 * ViewHolder for Buttons
	 */
	private class ViewHolderForButtons {
		public TextView titleTextView;
		public Button rowButton; // Either (Add button) or (Save, Reset)
									// buttons

	}

	private class ViewHolderForPhones {
		private PhoneTextWatcher phoneTextWatcher;

		public TextView phoneTypeTextView;
		public EditText phoneNumberEditText;
		private ImageButton deleteButton;

	}

	/**
	 * Pairs a phone model with the number as last edited in the list. The save check and row
	 * rebinding read newPhoneValue, so typed changes survive scrolling without the adapter writing
	 * into the phone object.
	 */
	private class PhoneListObject { // Keeping track of new phone number
									// separately in the list

		private IHHAPI_Phone phoneObject;
		private String newPhoneValue;

		public PhoneListObject(IHHAPI_Phone phoneObjectItem, String number) {
			newPhoneValue = number;
			phoneObject = phoneObjectItem;
		}

		public IHHAPI_Phone getPhoneObject() {
			return phoneObject;
		}

		public void setPhoneObject(IHHAPI_Phone phoneObject) {
			this.phoneObject = phoneObject;
		}

		public String getNewPhoneValue() {
			return newPhoneValue;
		}

		public void setNewPhoneValue(String newPhoneValue) {
			this.newPhoneValue = newPhoneValue;
		}

	}

	private IHHAPI_Person personObject;
	private List<PhoneListObject> phonesArray;
	private Context context;

	private final int ROW_TYPE_USERDETAILS = 0;
	private final int ROW_TYPE_PHONE = 1;
	private final int ROW_TYPE_BUTTON = 2;

	/**
	 * Kept as a field rather than a local, so the holder built or fetched for the user-details row
	 * stays reachable after getView returns.
	 */
	private ViewHolderForUserDetails viewHolderForUserDetails;

	/**
	 * Initializes with the specified context and IHHAPI_Person object.
	 * 
	 * @param context
	 *            to inflate the child layout
	 * @param person
	 *            IHHAPI_Person object
	 */
	public ProfileDetailsListAdapter(Context context, IHHAPI_Person person,
			ProfileDetailsListAdapterDelegate delegate) {

		// With a null person, personObject stays null and the phone list stays empty, so only the
		// user-details shell and the three button rows appear.
		adapterDelegate = delegate;
		this.context = context;
		phonesArray = new ArrayList<ProfileDetailsListAdapter.PhoneListObject>();
		if (person != null) {
			setPersonObject(person);
		}

	}

	/**
	 * To set the current person object to manage.
	 * 
	 * @param personObjectItem
	 *            IHHAPI_Person object
	 */
	public void setPersonObject(IHHAPI_Person personObjectItem) {

		personObject = personObjectItem;

		// A fresh list replaces the old wrappers, so numbers edited for a previously set person
		// are dropped here.
		phonesArray = new ArrayList<ProfileDetailsListAdapter.PhoneListObject>();

		if (personObject.getPhones() != null) {

			for (IHHAPI_Phone phoneObject : personObject.getPhones()) {
				PhoneListObject phoneListObject = new PhoneListObject(
						phoneObject, phoneObject.getNumber());
				phonesArray.add(phoneListObject);
			}
		}
		// Recomputed after every rebuild, because the button rows always come right after the last
		// phone row.
		buttonSectionStartPosition = phonesArray.size() + 1;

	}

	/**
	 * The count is one details row, n phone rows and three button rows; for example, two phones
	 * give 6 rows.
	 */
	@Override
	public int getCount() {

		// userDetails + PhoneNumbers + buttonRows(Add/correct/ or
		// save/reset)
		return 1 + phonesArray.size() + 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Start: User details(Image, name,email)
		if (position == 0) {
			return ROW_TYPE_USERDETAILS;
		}

		// Start: Phone numbers
		else if (position > 0 && position < phonesArray.size() + 1) {
			return ROW_TYPE_PHONE;
		}

		// Buttons (Add Phone)/ (save, reset) buttons Row
		else {
			return ROW_TYPE_BUTTON;
		}

	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Log.d(DEBUG_TAG, "profile cell for position:" + position);
		// The row type decides which layout is inflated and which holder type the recycled view's
		// tag is cast to; the framework only hands back views of the same type.
		final int rowViewType = getItemViewType(position);

		if (rowViewType == ROW_TYPE_USERDETAILS) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(
						R.layout.profile_details_list_row_user_details, parent,
						false);

				viewHolderForUserDetails = new ViewHolderForUserDetails();

				viewHolderForUserDetails.profilePicImageView = (RoundRectCornerImageView) convertView
						.findViewById(R.id.profile_row_imageview_picture);
				viewHolderForUserDetails.usernameTextView = (TextView) convertView
						.findViewById(R.id.profile_row_textview_username);
				viewHolderForUserDetails.firstNameEditText = (EditText) convertView
						.findViewById(R.id.profile_row_edittext_firstname);
				viewHolderForUserDetails.lastNameEditText = (EditText) convertView
						.findViewById(R.id.profile_row_edittext_lastname);

				viewHolderForUserDetails.usernameTextViewLabel = (TextView) convertView
						.findViewById(R.id.profile_row_textview_username_label);
				viewHolderForUserDetails.firstNameTextView = (TextView) convertView
						.findViewById(R.id.profile_row_textview_firstname);
				viewHolderForUserDetails.lastNameTextView = (TextView) convertView
						.findViewById(R.id.profile_row_textview_lastname);

				convertView.setTag(viewHolderForUserDetails);

			} else {
				viewHolderForUserDetails = (ViewHolderForUserDetails) convertView
						.getTag();

			}

			// Load user details(Image, name, email)
			if (personObject != null) {

				// A leading space is added before the username.
				viewHolderForUserDetails.usernameTextView.setText(" "
						+ personObject.getUsername());
				viewHolderForUserDetails.firstNameEditText.setText(personObject
						.getFirstName());
				viewHolderForUserDetails.lastNameEditText
						.setText(personObject.getLastName());

				// A bitmap already held by ProfileManager takes priority. Otherwise the thumbnail
				// URL is built from the person's id and thumbnail and loaded with the session's
				// authorization headers, and the placeholder shows until the image arrives.
				if (ProfileManager.getSharedInstance().getProfileImage() == null) {

					String profilePicThumbnailUrl = Common
							.getRedirectQueryParamUrl(Constants.getBaseUrl()
									+ Constants.getProfileImageUrl(
											personObject.getObjectId(),
											personObject.getThumbnail()));

					// Loading the image
					ImageLoader imageLoader = new ImageLoader(
							context,
							UserSessionManager.getSharedUserSessionManager()
									.getAuthorizationHeaders());

					imageLoader.loadImage(profilePicThumbnailUrl,
							R.drawable.ic_profile_placeholder,
							viewHolderForUserDetails.profilePicImageView,
							context); // Loading Profile PIC

				} else {
					Bitmap profileImageFromHomeActivity = ProfileManager
							.getSharedInstance().getProfileImage();
					viewHolderForUserDetails.profilePicImageView
							.setImageBitmap(profileImageFromHomeActivity);

				}

				Fonts.setFont(context,
						viewHolderForUserDetails.usernameTextViewLabel,
						4);
				Fonts.setFont(context,
						viewHolderForUserDetails.usernameTextView,
						2);
				Fonts.setFont(context,
						viewHolderForUserDetails.firstNameTextView,
						1);
				Fonts.setFont(context,
						viewHolderForUserDetails.lastNameTextView,
						1);
				Fonts.setFont(context,
						viewHolderForUserDetails.firstNameEditText,
						2);
				Fonts.setFont(context,
						viewHolderForUserDetails.lastNameEditText,
						2);

				// The previous watcher is detached before a new one is attached, so a reused row
				// keeps exactly one watcher per field. Without this, each bind would add another
				// watcher and every keystroke would set the name repeatedly. The setText calls
				// above still run while the old watcher is attached, and it writes the same name
				// back into personObject.
				viewHolderForUserDetails.firstNameEditText
						.removeTextChangedListener(viewHolderForUserDetails.firstNameTextWatcher);
				viewHolderForUserDetails.firstNameTextWatcher = new TextWatcherForUserDetails(
						viewHolderForUserDetails.firstNameEditText);
				viewHolderForUserDetails.firstNameEditText
						.addTextChangedListener(viewHolderForUserDetails.firstNameTextWatcher); // Providing
																				// Text
																				// Watcher
																				// for
																				// tracking
																				// the
																				// changes
																				// in
																				// Profile
																				// object
				viewHolderForUserDetails.lastNameEditText
						.removeTextChangedListener(viewHolderForUserDetails.lastNameTextWatcher);
				viewHolderForUserDetails.lastNameTextWatcher = new TextWatcherForUserDetails(
						viewHolderForUserDetails.lastNameEditText);
				viewHolderForUserDetails.lastNameEditText
						.addTextChangedListener(viewHolderForUserDetails.lastNameTextWatcher);

				viewHolderForUserDetails.profilePicImageView
						.setOnClickListener(profileImageOnClickListener);

			}

		} else if (rowViewType == ROW_TYPE_PHONE) {

			// Row position minus one gives the phone index: row 1 shows the first phone.
			final PhoneListObject phoneToDisplay = phonesArray
					.get(position - 1);

			final ViewHolderForPhones viewHolderForPhones;

			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.profile_details_list_row_phone, parent, false);

				viewHolderForPhones = new ViewHolderForPhones();
				viewHolderForPhones.phoneTypeTextView = (TextView) convertView
						.findViewById(R.id.profile_row_textview_phone_type);
				viewHolderForPhones.phoneNumberEditText = (EditText) convertView
						.findViewById(R.id.profile_row_edittext_phone_number);

				// The watcher and its listener are built only when the row is first inflated, then
				// reused for whatever phone the recycled view shows later. The listener therefore
				// relies on the position the watcher reports, which setPositionInList refreshes on
				// every bind, rather than on the captured position.
				viewHolderForPhones.phoneTextWatcher = new PhoneTextWatcher(
						viewHolderForPhones.phoneNumberEditText);

				viewHolderForPhones.deleteButton = (ImageButton) convertView
						.findViewById(R.id.profile_row_imagebutton_phone_number_delete);

				viewHolderForPhones.phoneTextWatcher.phoneTextWatcherListener = new PhoneTextWatcher.PhoneTextWatcherListener() {

					// Calling save method in textWatcher interface
					@Override
					public void phoneNumberUpdated(String result,
							int positionInList) {

						// Converts the reported row position back to a phone index. It stores the
						// edit box's current text, not the result argument, as the new value, and
						// passes the same text with the phone model to ProfileManager.
						PhoneListObject phoneToUpdate = phonesArray
								.get(positionInList - 1);
						phoneToUpdate
								.setNewPhoneValue(viewHolderForPhones.phoneNumberEditText
										.getText().toString());
						phonesArray.set(positionInList - 1, phoneToUpdate);
						ProfileManager
								.getSharedInstance()
								.updatePhone(
										phoneToUpdate.getPhoneObject(),
										viewHolderForPhones.phoneNumberEditText
												.getText().toString());
					}
				};

				viewHolderForPhones.phoneNumberEditText
						.addTextChangedListener(viewHolderForPhones.phoneTextWatcher);

				Log.d(DEBUG_TAG,
						"Delete button :"
								+ phoneToDisplay.getPhoneObject().getObjectId()
								+ " - "
								+ phoneToDisplay.getPhoneObject().getNumber()
								+ " at position:" + position);

				Fonts.setFont(context, viewHolderForPhones.phoneTypeTextView,
						1);
				Fonts.setFont(context,
						viewHolderForPhones.phoneNumberEditText,
						2);

				convertView.setTag(viewHolderForPhones);
			} else {
				// Then just get the old one
				viewHolderForPhones = (ViewHolderForPhones) convertView.getTag();

			}

			// Update position i.e to keep track of the position of the list
			// after deleting items
			viewHolderForPhones.phoneTextWatcher.setPositionInList(position);
			// The row's position is set on the watcher first, so any callback the attached watcher
			// makes while the text is set below refers to this row rather than to the view's
			// previous one.
			viewHolderForPhones.phoneTypeTextView.setText(phoneToDisplay
					.getPhoneObject().getType());
			viewHolderForPhones.phoneNumberEditText.setText(phoneToDisplay
					.getNewPhoneValue());

			// A new listener is attached on each bind, so a recycled view deletes the phone it
			// currently shows rather than the one it was inflated for.
			viewHolderForPhones.deleteButton
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Handle the click and call the delegate

							Log.d(DEBUG_TAG,
									"Request delete :"
											+ phoneToDisplay.getPhoneObject()
													.getObjectId()
											+ " - "
											+ phoneToDisplay.getPhoneObject()
													.getNumber()
											+ " at position:" + position);

							new AlertDialog.Builder(context)
									.setTitle(
											context.getResources()
													.getString(
															R.string.alert_dialog_title_delete_phone_number))
									.setMessage(
											context.getResources()
													.getString(
															R.string.alert_dialog_message_confirm_delete_phone_number))
									.setPositiveButton(
											context.getResources()
													.getString(
															R.string.alert_dialog_button_yes),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {

													// Runs only when the dialog is confirmed. The
													// adapter does not remove the row itself; the
													// delegate receives the phone's object id and must
													// handle the removal.
													adapterDelegate
															.phoneNumberDeleted(phoneToDisplay
																	.getPhoneObject()
																	.getObjectId());

												}

											})
									.setNegativeButton(
											context.getResources()
													.getString(
															R.string.alert_dialog_button_cancel),
											null).show();

						}
					});

		} else if (rowViewType == ROW_TYPE_BUTTON) {

			ViewHolderForButtons viewHolderForButtons;

			if (convertView == null) {

				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(
						R.layout.profile_details_list_row_button, parent, false);

				viewHolderForButtons = new ViewHolderForButtons();

				viewHolderForButtons.rowButton = (Button) convertView
						.findViewById(R.id.profile_row_button);
				viewHolderForButtons.titleTextView = (TextView) convertView
						.findViewById(R.id.profile_detalis_button_row_textView);

				Fonts.setFont(context, viewHolderForButtons.titleTextView,
						1);

				convertView.setTag(viewHolderForButtons);

			} else {

				viewHolderForButtons = (ViewHolderForButtons) convertView
						.getTag();

			}

			// The button's role comes from its offset from the first button row. Each branch sets
			// its own text, background and title visibility, because a recycled button row may
			// previously have shown a different one of the three buttons.
			if (buttonSectionStartPosition == position) {
				viewHolderForButtons.rowButton.setText("");
				viewHolderForButtons.rowButton.setBackground(context
						.getResources()
						.getDrawable(R.drawable.ic_btn_add));
				viewHolderForButtons.titleTextView.setVisibility(View.VISIBLE);

			} else if (buttonSectionStartPosition + 1 == position) {

				viewHolderForButtons.rowButton.setText(context.getResources()
						.getString(R.string.activity_profile_button_save_text));

				viewHolderForButtons.rowButton.setBackground(ThemeManager
						.getInstance().getButtonBackground());

				viewHolderForButtons.rowButton.setTextColor(Color.WHITE);
				viewHolderForButtons.rowButton.setTypeface(Typeface.create(
						"sans-serif-medium", Typeface.NORMAL));

				viewHolderForButtons.titleTextView.setVisibility(View.GONE);

			} else {

				viewHolderForButtons.rowButton.setText(context.getResources()
						.getString(R.string.activity_profile_button_reset_text));
				viewHolderForButtons.rowButton.setBackgroundColor(Color.TRANSPARENT);

				viewHolderForButtons.rowButton.setTextColor(context.getResources()
						.getColor(R.color.button_text_color_green));// Changing
																	// the
																	// color
																	// of
																	// Reset
																	// text
				Fonts.setFont(context, viewHolderForButtons.rowButton,
						2);
				viewHolderForButtons.titleTextView.setVisibility(View.GONE);

			}

			// The position is checked again when the button is clicked, using the position
			// captured at this bind.
			viewHolderForButtons.rowButton
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (buttonSectionStartPosition == position) { // Add Button

								adapterDelegate.addPhone();

							} else if ((buttonSectionStartPosition + 1) == position) { // Save
																						// Button

								// Check for Valid Phone length
								ProfileManager.getSharedInstance().setFirstName(
										personObject.getFirstName());
								ProfileManager.getSharedInstance().setLastName(
										personObject.getLastName());
								// The names have already been passed to ProfileManager at this
								// point, so they are set even when the phone check below fails and
								// the save stops. An empty phone list passes straight to
								// saveProfile.
								for (PhoneListObject phoneList : phonesArray) {

									// Keeps only the digits and requires exactly ten. For example,
									// "(555) 123-4567" passes with 10 digits, and "555-1234" fails
									// with 7. The value checked is the number as last edited in
									// this list.
									if (phoneList.getNewPhoneValue()
											.replaceAll("[^0-9]", "").length() != 10) {

										new AlertDialog.Builder(context)
												.setTitle(
														context.getResources()
																.getString(
																		R.string.alert_dialog_title_error))
												.setMessage(
														context.getResources()
																.getString(
																		R.string.alert_dialog_message_invalid_phone))
												.setPositiveButton(
														context.getResources()
																.getString(
																		R.string.alert_dialog_button_ok),
														null).show();
										// Stops at the first invalid number, so only one error
										// dialog appears and saveProfile is not called.
										return;

									}

								}

								adapterDelegate.saveProfile();

							} else { // reset Button
								adapterDelegate.resetPassword();

							}

						}
					});
		}

		return convertView;
	}

	// // Text Watcher

	private class TextWatcherForUserDetails implements TextWatcher {

		private EditText editTextAssignedTo;

		public TextWatcherForUserDetails(EditText editText) {

			editTextAssignedTo = editText;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {

			// The watcher picks which name to update from the id of the EditText it was built for;
			// any other id changes nothing. The Save handler reads the names back from
			// personObject.
			switch (editTextAssignedTo.getId()) {
			case R.id.profile_row_edittext_firstname: {
				personObject.setFirstName(s.toString());
				break;
			}
			case R.id.profile_row_edittext_lastname: {
				personObject.setLastName(s.toString());
				break;

			}

			}

		}
	}

	/**
	 * One listener instance is shared by every bind of the picture view and only forwards the tap
	 * to the delegate.
	 */
	private OnClickListener profileImageOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			adapterDelegate.updateProfileImage();

		}
	};

}

/*
 * Gives typed access to every required view of the list_item_episode layout: a button, labels,
 * badge text views, image buttons with their containers, a loading area and a CircularImageView.
 * inflate builds the tree and passes its root to bind, which can also take a tree inflated
 * elsewhere. bind looks up twenty-five children by ID, treats the root itself as
 * episodeItemRootContainer, and only then constructs the binding. A failed lookup stops the
 * sequence there and throws an exception naming the ID, so any binding that is returned has every
 * field non-null. Instances hold only these view references and no other state.
 */
package com.talsadex.patient.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CircularImageView;

public final class ListItemEpisodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button episodeButtonAction;

  @NonNull
  public final TextView episodeItemClinicName;

  @NonNull
  public final LinearLayout episodeItemDoughnutContainer;

  @NonNull
  public final TextView episodeItemEpisodeGoal;

  @NonNull
  public final TextView episodeItemEpisodeName;

  @NonNull
  public final ImageView episodeItemMessagesBtn;

  @NonNull
  public final LinearLayout episodeItemMessagesBtnView;

  @NonNull
  public final TextView episodeItemMotivationTextView;

  @NonNull
  public final ImageView episodeItemResourcesBtn;

  @NonNull
  public final LinearLayout episodeItemResourcesBtnView;

  /**
   * Same object as the root, because bind casts the root instead of looking it up; changes here
   * affect the whole inflated tree.
   */
  @NonNull
  public final LinearLayout episodeItemRootContainer;

  @NonNull
  public final ImageView episodeItemStatsBtn;

  @NonNull
  public final LinearLayout episodeItemStatsBtnView;

  /**
   * Typed as the app's CircularImageView, so the layout must declare that class or a subclass at
   * this ID. findViewById's generic result is cast on assignment, and any other view type fails
   * with ClassCastException in bind. The same holds for every typed field here, including the two
   * RelativeLayouts.
   */
  @NonNull
  public final CircularImageView episodeItemTherapistImage;

  @NonNull
  public final TextView episodeItemTherapistName;

  @NonNull
  public final LinearLayout episodeMainLayout;

  @NonNull
  public final TextView episodeTextviewMessages;

  @NonNull
  public final TextView episodeTextviewResources;

  @NonNull
  public final TextView episodeTextviewStats;

  @NonNull
  public final RelativeLayout exerciseSetLayoutMessages;

  @NonNull
  public final RelativeLayout exerciseSetLayoutResources;

  @NonNull
  public final ImageView imageViewLoading;

  @NonNull
  public final LinearLayout loadingContainer;

  /**
   * A plain TextView, so whatever the badge shows is set as text by the caller; this binding keeps
   * no count of its own.
   */
  @NonNull
  public final TextView messageBadgeView;

  @NonNull
  public final TextView resourceBadgeView;

  @NonNull
  public final TextView textViewLoadingText;

  /**
   * Takes all twenty-six views positionally. Many parameters share a type, so a swapped pair of
   * TextViews or LinearLayouts would still compile. The argument order in bind must match this
   * list exactly.
   */
  private ListItemEpisodeBinding(@NonNull LinearLayout rootView,
      @NonNull Button episodeButtonAction, @NonNull TextView episodeItemClinicName,
      @NonNull LinearLayout episodeItemDoughnutContainer,
      @NonNull TextView episodeItemEpisodeGoal, @NonNull TextView episodeItemEpisodeName,
      @NonNull ImageView episodeItemMessagesBtn,
      @NonNull LinearLayout episodeItemMessagesBtnView,
      @NonNull TextView episodeItemMotivationTextView,
      @NonNull ImageView episodeItemResourcesBtn,
      @NonNull LinearLayout episodeItemResourcesBtnView,
      @NonNull LinearLayout episodeItemRootContainer, @NonNull ImageView episodeItemStatsBtn,
      @NonNull LinearLayout episodeItemStatsBtnView,
      @NonNull CircularImageView episodeItemTherapistImage,
      @NonNull TextView episodeItemTherapistName, @NonNull LinearLayout episodeMainLayout,
      @NonNull TextView episodeTextviewMessages, @NonNull TextView episodeTextviewResources,
      @NonNull TextView episodeTextviewStats,
      @NonNull RelativeLayout exerciseSetLayoutMessages,
      @NonNull RelativeLayout exerciseSetLayoutResources, @NonNull ImageView imageViewLoading,
      @NonNull LinearLayout loadingContainer, @NonNull TextView messageBadgeView,
      @NonNull TextView resourceBadgeView, @NonNull TextView textViewLoadingText) {
    this.rootView = rootView;
    this.episodeButtonAction = episodeButtonAction;
    this.episodeItemClinicName = episodeItemClinicName;
    this.episodeItemDoughnutContainer = episodeItemDoughnutContainer;
    this.episodeItemEpisodeGoal = episodeItemEpisodeGoal;
    this.episodeItemEpisodeName = episodeItemEpisodeName;
    this.episodeItemMessagesBtn = episodeItemMessagesBtn;
    this.episodeItemMessagesBtnView = episodeItemMessagesBtnView;
    this.episodeItemMotivationTextView = episodeItemMotivationTextView;
    this.episodeItemResourcesBtn = episodeItemResourcesBtn;
    this.episodeItemResourcesBtnView = episodeItemResourcesBtnView;
    this.episodeItemRootContainer = episodeItemRootContainer;
    this.episodeItemStatsBtn = episodeItemStatsBtn;
    this.episodeItemStatsBtnView = episodeItemStatsBtnView;
    this.episodeItemTherapistImage = episodeItemTherapistImage;
    this.episodeItemTherapistName = episodeItemTherapistName;
    this.episodeMainLayout = episodeMainLayout;
    this.episodeTextviewMessages = episodeTextviewMessages;
    this.episodeTextviewResources = episodeTextviewResources;
    this.episodeTextviewStats = episodeTextviewStats;
    this.exerciseSetLayoutMessages = exerciseSetLayoutMessages;
    this.exerciseSetLayoutResources = exerciseSetLayoutResources;
    this.imageViewLoading = imageViewLoading;
    this.loadingContainer = loadingContainer;
    this.messageBadgeView = messageBadgeView;
    this.resourceBadgeView = resourceBadgeView;
    this.textViewLoadingText = textViewLoadingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the top of the inflated tree, the object a list adapter or container actually adds.
    return rootView;
  }

  @NonNull
  public static ListItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller is responsible for placing getRoot
    // into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from the parent without
    // attaching. The return value is then this layout's root, which bind needs, rather than the
    // parent.
    View root = inflater.inflate(R.layout.list_item_episode, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemEpisodeBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one jumps to the error below.
    int id;
    missingId: {
      // The checks run in a fixed order, so when several views are missing only the first in this
      // sequence is reported. Fixing that view may then reveal the next one.
      id = R.id.episode_button_action;
      Button episodeButtonAction = rootView.findViewById(id);
      if (episodeButtonAction == null) {
        break missingId;
      }

      id = R.id.episode_item_clinic_name;
      TextView episodeItemClinicName = rootView.findViewById(id);
      if (episodeItemClinicName == null) {
        break missingId;
      }

      id = R.id.episode_item_doughnut_container;
      LinearLayout episodeItemDoughnutContainer = rootView.findViewById(id);
      if (episodeItemDoughnutContainer == null) {
        break missingId;
      }

      id = R.id.episode_item_episode_goal;
      TextView episodeItemEpisodeGoal = rootView.findViewById(id);
      if (episodeItemEpisodeGoal == null) {
        break missingId;
      }

      id = R.id.episode_item_episode_name;
      TextView episodeItemEpisodeName = rootView.findViewById(id);
      if (episodeItemEpisodeName == null) {
        break missingId;
      }

      id = R.id.episode_item_messages_btn;
      ImageView episodeItemMessagesBtn = rootView.findViewById(id);
      if (episodeItemMessagesBtn == null) {
        break missingId;
      }

      id = R.id.episode_item_messages_btn_view;
      LinearLayout episodeItemMessagesBtnView = rootView.findViewById(id);
      if (episodeItemMessagesBtnView == null) {
        break missingId;
      }

      id = R.id.episode_item_motivation_textView;
      TextView episodeItemMotivationTextView = rootView.findViewById(id);
      if (episodeItemMotivationTextView == null) {
        break missingId;
      }

      id = R.id.episode_item_resources_btn;
      ImageView episodeItemResourcesBtn = rootView.findViewById(id);
      if (episodeItemResourcesBtn == null) {
        break missingId;
      }

      id = R.id.episode_item_resources_btn_view;
      LinearLayout episodeItemResourcesBtnView = rootView.findViewById(id);
      if (episodeItemResourcesBtnView == null) {
        break missingId;
      }

      // No lookup here and no change to id: the root itself is cast. This runs only after the ten
      // lookups above have passed. A root that is not a LinearLayout throws ClassCastException
      // instead of the missing-view exception.
      LinearLayout episodeItemRootContainer = (LinearLayout) rootView;

      id = R.id.episode_item_stats_btn;
      ImageView episodeItemStatsBtn = rootView.findViewById(id);
      if (episodeItemStatsBtn == null) {
        break missingId;
      }

      id = R.id.episode_item_stats_btn_view;
      LinearLayout episodeItemStatsBtnView = rootView.findViewById(id);
      if (episodeItemStatsBtnView == null) {
        break missingId;
      }

      id = R.id.episode_item_therapist_image;
      CircularImageView episodeItemTherapistImage = rootView.findViewById(id);
      if (episodeItemTherapistImage == null) {
        break missingId;
      }

      id = R.id.episode_item_therapist_name;
      TextView episodeItemTherapistName = rootView.findViewById(id);
      if (episodeItemTherapistName == null) {
        break missingId;
      }

      // R.id constants must match the layout's IDs exactly, including case, as here and at
      // imageView_Loading and textView_LoadingText. A renamed ID in the layout stops this line
      // compiling.
      id = R.id.episodeMainLayout;
      LinearLayout episodeMainLayout = rootView.findViewById(id);
      if (episodeMainLayout == null) {
        break missingId;
      }

      id = R.id.episode_textview_messages;
      TextView episodeTextviewMessages = rootView.findViewById(id);
      if (episodeTextviewMessages == null) {
        break missingId;
      }

      id = R.id.episode_textview_resources;
      TextView episodeTextviewResources = rootView.findViewById(id);
      if (episodeTextviewResources == null) {
        break missingId;
      }

      id = R.id.episode_textview_stats;
      TextView episodeTextviewStats = rootView.findViewById(id);
      if (episodeTextviewStats == null) {
        break missingId;
      }

      id = R.id.exercise_set_layout_messages;
      RelativeLayout exerciseSetLayoutMessages = rootView.findViewById(id);
      if (exerciseSetLayoutMessages == null) {
        break missingId;
      }

      id = R.id.exercise_set_layout_resources;
      RelativeLayout exerciseSetLayoutResources = rootView.findViewById(id);
      if (exerciseSetLayoutResources == null) {
        break missingId;
      }

      id = R.id.imageView_Loading;
      ImageView imageViewLoading = rootView.findViewById(id);
      if (imageViewLoading == null) {
        break missingId;
      }

      id = R.id.loadingContainer;
      LinearLayout loadingContainer = rootView.findViewById(id);
      if (loadingContainer == null) {
        break missingId;
      }

      id = R.id.message_badge_view;
      TextView messageBadgeView = rootView.findViewById(id);
      if (messageBadgeView == null) {
        break missingId;
      }

      id = R.id.resource_badge_view;
      TextView resourceBadgeView = rootView.findViewById(id);
      if (resourceBadgeView == null) {
        break missingId;
      }

      id = R.id.textView_LoadingText;
      TextView textViewLoadingText = rootView.findViewById(id);
      if (textViewLoadingText == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeed. rootView is passed first and again, as
      // episodeItemRootContainer, in the twelfth position.
      return new ListItemEpisodeBinding((LinearLayout) rootView, episodeButtonAction,
          episodeItemClinicName, episodeItemDoughnutContainer, episodeItemEpisodeGoal,
          episodeItemEpisodeName, episodeItemMessagesBtn, episodeItemMessagesBtnView,
          episodeItemMotivationTextView, episodeItemResourcesBtn, episodeItemResourcesBtnView,
          episodeItemRootContainer, episodeItemStatsBtn, episodeItemStatsBtnView,
          episodeItemTherapistImage, episodeItemTherapistName, episodeMainLayout,
          episodeTextviewMessages, episodeTextviewResources, episodeTextviewStats,
          exerciseSetLayoutMessages, exerciseSetLayoutResources, imageViewLoading, loadingContainer,
          messageBadgeView, resourceBadgeView, textViewLoadingText);
    }
    // If, say, episode_item_stats_btn is absent, id still holds that constant when the break lands
    // here. The message then ends in id/episode_item_stats_btn. The lookups before it passed, and
    // none after it ran.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding escapes; callers get either a fully populated instance or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Supplies rows for a list view with one row per episode-of-care message thread. Each row shows an
 * exercise-set title, a message preview, a last-message time, an unread marker, the first
 * therapist's name and picture, and the clinic name. getView reuses convertView and keeps a
 * MessageViewHolder in the view's tag. Every bind sets each view, including empty values, so a
 * recycled row does not keep text from an earlier thread. Unread state is looked up from
 * MessageManager for each row as it is drawn.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Manager.UserSessionManager;
import com.talsadex.patient.Model.EpisodeOfCareMessage;
import com.talsadex.patient.Model.IHHAPI_Episode;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.CustomViews.CircularImageView;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;
import com.talsadex.patient.Utility.NetworkImageLoader.ImageLoader;

import java.util.List;
import java.util.regex.Pattern;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Messages shown in the list
     */
    private List<EpisodeOfCareMessage> episodeOfCareMessages;

    /**
     * Context of the adapter
     */

    private Context adapterContext;


    public MessageListAdapter(Context context, List<EpisodeOfCareMessage> episodeOfCareMessages) {
        this.adapterContext = context;
        this.episodeOfCareMessages = episodeOfCareMessages;
    }

    /**
     * Only swaps the list reference. It does not call notifyDataSetChanged, so the caller must do
     * that for the list view to redraw.
     */
    public void setEpisodeOfCareMessages(List<EpisodeOfCareMessage> episodeOfCareMessages) {
        this.episodeOfCareMessages = episodeOfCareMessages;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView and getItem, which do not check for null,
        // are not reached through the list view.
        if (episodeOfCareMessages == null) {
            return 0;
        }
        return episodeOfCareMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return episodeOfCareMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        final EpisodeOfCareMessage episodeOfCareMessage = (EpisodeOfCareMessage) getItem(position);

        MessageViewHolder messageViewHolder = null;

        // Inflation and view lookups happen only for a new row. A recycled row takes its holder
        // from the tag set below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) adapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.listview_row_episode_messages, parent, false);
            messageViewHolder = new MessageViewHolder();

            /**
             * Assigned all elements to variables
             */

            messageViewHolder.conversationTitle = view.findViewById(R.id.message_view_conv_title_textview);
            messageViewHolder.conversationDetails = view.findViewById(R.id.message_view_conv_detail_textview);
            messageViewHolder.lastMessageTime = view.findViewById(R.id.message_view_last_msg_time_textview);
            messageViewHolder.messageStatusImage = view.findViewById(R.id.message_view_online_button);

            /**
             * Views for therapist and Clinic
             */
            messageViewHolder.therapistName = view.findViewById(R.id.message_view_therapist_name_textview);
            messageViewHolder.clinicName = view.findViewById(R.id.message_view_clinic_name_textview);
            messageViewHolder.therapistImage = view.findViewById(R.id.message_view_therapist_image);


            // Stores the holder on the view so the else branch can get it back when this row is
            // recycled.
            view.setTag(messageViewHolder);
        } else {
            view = convertView;
            messageViewHolder = (MessageViewHolder) view.getTag();
        }

        /**
         * The exercise set name is used as conversation title. If no exercise set is assigned, a default title is shown.
         */

        if (episodeOfCareMessage.getExerciseSet() != null) {
            messageViewHolder.conversationTitle.setText(episodeOfCareMessage.getExerciseSet().getName());
        } else {
            messageViewHolder.conversationTitle.setText(this.adapterContext.getResources().getString(R.string.exercise_set_card_label_empty));
        }


        // When the content is null the text is cleared, so a recycled row does not show another
        // thread's message.
        if (episodeOfCareMessage.getMessageContent() != null) {
            messageViewHolder.conversationDetails.setText(episodeOfCareMessage.getMessageContent());
        } else {
            messageViewHolder.conversationDetails.setText("");
        }

        // The date text is shown as the model gives it, with no formatting here.
        messageViewHolder.lastMessageTime.setText(episodeOfCareMessage.getDateOfLastMessage());

        // The marker shows only when an episode exists and the manager reports more than zero
        // unread messages for that episode's object id. With a null episode, short-circuit
        // evaluation skips the lookup.
        if (episodeOfCareMessage.getEpisode() != null && MessageManager.getSharedInstance(). getUnreadMessageCountForEpisodeId(adapterContext, episodeOfCareMessage.getEpisode().getObjectId()) > 0) {
            messageViewHolder.messageStatusImage.setVisibility(View.VISIBLE);
        } else {
            messageViewHolder.messageStatusImage.setVisibility(View.INVISIBLE);
        }

        /**
         *  Therapist and Clinic Name
         */


        IHHAPI_Episode episode = episodeOfCareMessage.getEpisode();

        // With no episode, the therapist and clinic views are cleared and the image shows the
        // placeholder.
        if (episode != null) {
            // Only the first therapist in the list is named. An empty or null list clears the
            // name.
            if (episode.getTherapists() != null && !episode.getTherapists().isEmpty()){
                messageViewHolder.therapistName.setText(episode.getTherapists().get(0).getFirstName() + " " +  episode.getTherapists().get(0).getLastName());
            }else{
                messageViewHolder.therapistName.setText("");
            }

            messageViewHolder.clinicName.setText(episode.getClinic().getName());
            String url = episode.getTherapists() != null && !episode.getTherapists().isEmpty() ? episode.getTherapists().get(0).getThumbnailUrl() : "";
            if (url == null){
                url = "";
            }
            // Drop the query string, if any, and prefix the scheme
            String[] urlParts = TextUtils.split(url, Pattern.quote("?"));
            String imageUrl = "https:" + (urlParts.length > 1 ? urlParts[0] : url);
            ImageLoader imageLoader = new ImageLoader(adapterContext, UserSessionManager.getSharedUserSessionManager().getAuthorizationHeaders());
            imageLoader.loadImage(Common.getRedirectQueryParamUrl(imageUrl), R.drawable.ic_user_placeholder, messageViewHolder.therapistImage, adapterContext);
        } else {
            messageViewHolder.therapistName.setText("");
            messageViewHolder.clinicName.setText("");
            messageViewHolder.therapistImage.setImageResource(R.drawable.ic_user_placeholder);
        }

        // Fonts are applied on every bind, for both new and recycled rows.
        Fonts.setFont(adapterContext, messageViewHolder.therapistName, 1);
        Fonts.setFont(adapterContext, messageViewHolder.clinicName, 0);
        Fonts.setFont(adapterContext, messageViewHolder.conversationTitle, 1);
        Fonts.setFont(adapterContext, messageViewHolder.conversationDetails, 2);
        Fonts.setFont(adapterContext, messageViewHolder.lastMessageTime, 2);

        return view;
    }

    /**
     * View Holder Class for consisting all elemens.
     */
    private class MessageViewHolder {
        TextView conversationTitle;
        TextView conversationDetails;
        TextView lastMessageTime;
        TextView therapistName;
        TextView clinicName;
        View messageStatusImage;

        CircularImageView therapistImage;
    }

}

/*
 * Adapts a list of sections, each holding its own message list, to SectionHeaderListView: each
 * section becomes a header and each message becomes a row. Most per-row decisions are delegated to
 * the owning MessageViewActivity, reached by casting the context, so the context must be that
 * activity. A row gets the left or right layout by sender side, optional subclass backgrounds, a
 * sender name shown only when the sender changes, and either a subclass-built subview or a default
 * one inflated by message type. updateMessagesList swaps the whole list and notifies observers.
 */
package com.talsadex.custommessenger;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderBaseAdapter;

import java.util.ArrayList;

public class MessagesListAdapter extends SectionHeaderBaseAdapter {
    private static final String DEBUG_TAG = "MessagesListAdapter";
    private Context context;
    private ArrayList<MessageListSectionObject> messagesObjectArrayList;
    /**
     * Returned unchanged as the header height; the activity passes 45.
     */
    private int height;

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up on
     * the next redraw.
     */
    public void updateMessagesList(ArrayList<MessageListSectionObject> messagesObjectArrayList){
        this.messagesObjectArrayList = messagesObjectArrayList;
        this.notifyDataSetChanged();
    }

    public MessagesListAdapter(Context context, ArrayList<MessageListSectionObject> messagesObjectArrayList, int height){
        this.context = context;
        this.messagesObjectArrayList = messagesObjectArrayList;
        this.height = height;
    }

    /**
     * Both item getters return null; rows are built from section and row indices instead.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public Object getRowItem(int section, int row) {
        return null;
    }

    @Override
    public int numberOfSections() {
        return messagesObjectArrayList.size();
    }

    @Override
    public int numberOfRowsInSection(int section) {
        // With an empty list this returns 0; otherwise the section index must be within the list.
        if(messagesObjectArrayList.size()==0){
            return 0;
        }
        return messagesObjectArrayList.get(section).getMessageObjectArrayList().size();
    }

    @Override
    public int getHeightForHeaderView() {
        return this.height;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        return ((MessageViewActivity)context).getListViewHeader(section);
    }

    @Override
    public int getRowViewTypeCount() {
        return 10;
    }

    /**
     * Left messages map to odd numbers and right messages to even ones, paired by type. For
     * example, an image from the right user gives 4 and audio from the left gives 5. Types outside
     * the switch give 0.
     */
    @Override
    public int getRowViewType(int section, int row) {

        MessageObject messageObject = messagesObjectArrayList.get(section).getMessageObjectArrayList().get(row);

        int returnVal = 5;

        switch (messageObject.getMessageType()) {
            case MessageTypeString:
                returnVal = messageObject.getIsLeftUser() ? 1 : 2;
                break;
            case MessageTypeImage:
                returnVal = messageObject.getIsLeftUser() ? 3 : 4;
                break;
            case MessageTypeAudio:
                returnVal = messageObject.getIsLeftUser() ? 5 : 6;
                break;
            case MessageTypeVideo:
                returnVal = messageObject.getIsLeftUser() ? 7 : 8;
                break;
            case MessageTypePDF:
                returnVal = messageObject.getIsLeftUser() ? 9 : 10;
                break;
            default:
                returnVal = 0;
                break;
        }
        return returnVal;
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {

        MessageObject messageObject = messagesObjectArrayList.get(section).getMessageObjectArrayList().get(row);


        // A fresh holder is created each call but is replaced by the stored tag when convertView
        // is reused.
        MessageItemViewHolder holder = new MessageItemViewHolder();

        // Sender side picks the left or right layout only when a new view is inflated; a reused
        // view keeps its layout.
        if(convertView==null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (messageObject.getIsLeftUser()) {
                convertView = inflater.inflate(R.layout.message_item_left, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.message_item_right, parent, false);
            }

            holder.chatContainerView = (LinearLayout) convertView.findViewById(R.id.chat_item_container);
            holder.chatThumbnail = (CircularImageView) convertView.findViewById(R.id.chat_item_profile_image);
            holder.chatUsername = (TextView) convertView.findViewById(R.id.chat_item_label_username);
            convertView.setTag(holder);

        }else {
            holder = (MessageItemViewHolder) convertView.getTag();
        }

        // Both the row background and the bubble container image come from activity hooks; right
        // rows also pass whether the message is not a string or PDF.
        if(((MessageViewActivity)context).shouldSetCustomWidgetBackgrounds){
            if(messageObject.getIsLeftUser()){
                convertView.setBackgroundResource(((MessageViewActivity)context).getBackgroundImageForLeftUserRow());
                holder.chatContainerView.setBackgroundResource(((MessageViewActivity)context).getMessageContainerImageForLeftUser(messageObject.isSystem()));
            }else{
                convertView.setBackgroundResource(((MessageViewActivity)context).getBackgroundImageForRightUserRow());
                // For example, an audio message gives true, while a PDF or string message gives
                // false.
                boolean isImage = (!messageObject.getMessageType().equals(MessageObject.MessageType.MessageTypeString) && !messageObject.getMessageType().equals(MessageObject.MessageType.MessageTypePDF));
                holder.chatContainerView.setBackgroundResource(((MessageViewActivity)context).getMessageContainerImageForRightUser(isImage,messageObject.isSystem()));
            }
        }



        // Only left-user rows touch the name label; right rows leave it in whatever state the view
        // already had.
        if(messageObject.getIsLeftUser()){
            // The name is hidden when the previous row has the same sender id. If the comparison
            // throws, for example on a null id, the sender name is shown.
            if(row>0){
                MessageObject previousMessage = messagesObjectArrayList.get(section).getMessageObjectArrayList().get(row-1);
                try {
                    if (previousMessage.getMessageSenderId().equals(messageObject.getMessageSenderId())) {
                        holder.chatUsername.setVisibility(View.GONE);
                    } else {
                        holder.chatUsername.setVisibility(View.VISIBLE);
                        holder.chatUsername.setText(messageObject.getMessageSenderName());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    holder.chatUsername.setVisibility(View.VISIBLE);
                    holder.chatUsername.setText(messageObject.getMessageSenderName());
                }
            }else if(row==0){
                // A non-system first row always shows the name. A system message at row 0 of
                // section 0 changes nothing, so the label keeps the state of the reused view.
                if(messageObject.isSystem()){
                    // Compare with the last message of the previous section
                    if(section>0) {
                        // The index is the previous section's size minus one, so an empty previous
                        // section makes get throw; this lookup sits outside the try.
                        MessageObject previousSectionMessage = messagesObjectArrayList.get(section - 1).getMessageObjectArrayList().get(messagesObjectArrayList.get(section - 1).getMessageObjectArrayList().size() - 1);

                        try {
                            if (previousSectionMessage.getMessageSenderId().equals(messageObject.getMessageSenderId())) {
                                holder.chatUsername.setVisibility(View.GONE);
                            } else {
                                holder.chatUsername.setVisibility(View.VISIBLE);
                                holder.chatUsername.setText(messageObject.getMessageSenderName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.chatUsername.setVisibility(View.VISIBLE);
                            holder.chatUsername.setText(messageObject.getMessageSenderName());
                        }
                    }
                }else{
                    holder.chatUsername.setVisibility(View.VISIBLE);
                    holder.chatUsername.setText(messageObject.getMessageSenderName());
                }
            }
        }


        ((MessageViewActivity)context).setProfileImageForMessage(holder.chatThumbnail, section, row);

        // The container is handed over as the default subview, so a subclass can fill it directly.
        View subView = ((MessageViewActivity)context).getCustomRowSubviewFor(section,row,holder.chatContainerView);

        // Clearing first matters because a reused container still holds the previous row's
        // subview; without it, content would pile up. Each listed type maps to one layout, for
        // example audio to message_sub_view_audio, inflated with no parent and then added. A
        // non-null subclass view leaves the container untouched here.
        if(subView==null) {
            Log.d(DEBUG_TAG, "Using default chat subviews.");
            holder.chatContainerView.removeAllViews();

            LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (messageObject.getMessageType()) {
                case MessageTypeString:
                    subView = inflater1.inflate(R.layout.message_sub_view_string, null);
                    break;
                case MessageTypeImage:
                    subView = inflater1.inflate(R.layout.message_sub_view_image, null);
                    break;
                case MessageTypeAudio:
                    subView = inflater1.inflate(R.layout.message_sub_view_audio, null);
                    break;
                case MessageTypeVideo:
                    subView = inflater1.inflate(R.layout.message_sub_view_video, null);
                    break;
                case MessageTypePDF:
                    subView = inflater1.inflate(R.layout.message_sub_view_pdf, null);
                    break;
            }
            holder.chatContainerView.addView(subView);
        }

        return convertView;
    }

    /**
     * Caches the three looked-up views on the row via setTag, so reused rows skip findViewById.
     */
    public class MessageItemViewHolder {
        CircularImageView chatThumbnail;
        LinearLayout chatContainerView;
        TextView chatUsername;


    }
}

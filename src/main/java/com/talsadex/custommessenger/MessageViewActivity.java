/*
 * An abstract chat screen that inflates the message layout and wires up a section-header message
 * list, a text field, left and right image buttons, a virtual-visit button, audio record controls
 * and a pull-to-refresh container. Every tap and touch is forwarded to an abstract hook that a
 * subclass implements. Message data comes only from getListObjects, which onCreate calls twice and
 * refreshMesages calls again. MessagesListAdapter casts its context back to this activity to fetch
 * headers, row backgrounds, profile images and custom row content. The list scrolls to the newest
 * rows whenever its data changes.
 */
package com.talsadex.custommessenger;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talsadex.custommessenger.customeview.SectionHeaderListView.MessageAudioVisualizer;
import com.talsadex.custommessenger.customeview.SectionHeaderListView.SectionHeaderListView;

import java.util.ArrayList;

public abstract class MessageViewActivity extends AppCompatActivity {

    private LinearLayout linearLayoutMessagePullToRefresh;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SectionHeaderListView messagesListView;
    private MessagesListAdapter listAdapter;
    /**
     * MessagesListAdapter unboxes this on every row to decide whether subclass backgrounds are
     * applied, and onCreate never assigns it, so a subclass sets it before rows are drawn.
     */
    public Boolean shouldSetCustomWidgetBackgrounds;
    /**
     * Set to true as the last step of onCreate.
     */
    public Boolean shouldShowProfilePicture;
    public int listHeaderHeight;
    public TextView audioLengthTextView;
    public MessageAudioVisualizer audioVisualizer;
    public RelativeLayout messengerContentLayout;
    public LinearLayout messengerAudioControls;
    public EditText messageEdittext;
    public ImageButton leftButton;
    public ImageButton rightButton;
    public Button virtualVisitButton;
    public RelativeLayout virtualVisitLayout;

    private Button audioPlayButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_view);

        messagesListView = (SectionHeaderListView) findViewById(R.id.message_view_sectionlistView_chats);
        // The adapter receives this activity as its context because it casts the context back to
        // MessageViewActivity to call the abstract hooks. The 45 is returned unchanged as the
        // section header height.
        listAdapter = new MessagesListAdapter(this, getListObjects(), 45);
        messagesListView.setAdapter(listAdapter);
        // Stacking from the bottom together with always-scroll transcript mode keeps the last rows
        // on screen and scrolls down whenever the adapter reports new data.
        messagesListView.mListView.setStackFromBottom(true);
        messagesListView.mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        messagesListView.setHeaderFreeze(false);

        messengerContentLayout = (RelativeLayout) findViewById(R.id.message_view_layout_message_content);
        messengerAudioControls = (LinearLayout) findViewById(R.id.message_audio_controls);
        messageEdittext = (EditText) findViewById(R.id.message_view_edittext_message);
        audioVisualizer = (MessageAudioVisualizer) findViewById(R.id.message_view_audio_visualizer);


        leftButton = (ImageButton) findViewById(R.id.message_view_button_left);
        rightButton = (ImageButton) findViewById(R.id.message_view_button_right);
        virtualVisitButton = findViewById(R.id.message_view_button_virtual_visit);
        virtualVisitLayout = findViewById(R.id.message_view_layout_virtual_visit);


        // Initial button images come from subclass hooks; updateRightButtonImage can later replace
        // the right one.
        leftButton.setImageResource(getLeftbuttonImage());
        rightButton.setImageResource(getRightbuttonImage());

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftButtonTapped();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightButtonTapped();
            }
        });

        virtualVisitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                virtualVisitButtonTapped();
            }
        });

        linearLayoutMessagePullToRefresh = (LinearLayout) findViewById(R.id.message_view_linear_pull_to_refresh);

        // The label is looked up inside the audio controls layout rather than across the whole
        // window.
        audioLengthTextView = (TextView) messengerAudioControls.findViewById(R.id.audio_record_size_label);

        Button sendAudioButton = (Button) findViewById(R.id.audio_record_send);
        sendAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioControlSendTapped();
            }
        });

        audioPlayButton = (Button) findViewById(R.id.audio_record_play);
        audioPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioControlPlayPauseTapped();
            }
        });

        Button cancelAudioButton = (Button) findViewById(R.id.audio_record_cancel);
        cancelAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioControlCancelTapped();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.message_refresh_layout);
        // getListObjects is called again here rather than reusing the list given to the adapter,
        // so a subclass that builds a new list per call yields two separate lists.
        ArrayList<MessageListSectionObject> bObjects = getListObjects();

        System.out.println("Message pull to refresh oncreate " + bObjects);

        // The check counts sections, not messages: null or zero sections enables the swipe, while
        // one section with no messages disables it. Unlike refreshMesages, this leaves the
        // pull-to-refresh placeholder visibility as the layout defines it.
        if(bObjects==null || bObjects.size()==0){
            swipeRefreshLayout.setEnabled(true);
        }else{
            swipeRefreshLayout.setEnabled(false);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pullToRefreshPerformed();
            }
        });

        // Returning false leaves the event unconsumed, so the click listener above still fires on
        // release. The long-tap hooks run on every press and release, not only long ones, and
        // ACTION_CANCEL or moves call neither hook.
        leftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        leftButtonLongTap();
                        break;
                    case MotionEvent.ACTION_UP:
                        leftButtonLongTapReleased();break;
                }
                return false;
            }
        });

        // Same press and release forwarding as the left button, again leaving the click listener
        // active.
        rightButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        rightButtonLongTap();
                        break;
                    case MotionEvent.ACTION_UP:
                        rightButtonLongTapReleased(); break;
                }
                return false;
            }
        });
        shouldShowProfilePicture=true;
    }

    /**
     * Shows the pause icon when true and the play icon when false. It only works after onCreate,
     * which assigns audioPlayButton.
     */
    public void setAudioRecorderPlaying(boolean playState) {
        if (playState) {
            audioPlayButton.setBackgroundResource(R.drawable.pause_icon);
        } else {
            audioPlayButton.setBackgroundResource(R.drawable.ic_msg_button_play);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_message_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed with no action; other items go to the superclass.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each element is one section whose messages become rows; the adapter indexes these by section
     * and row.
     */
    public abstract ArrayList<MessageListSectionObject> getListObjects();

    /**
     * The adapter returns this view directly as the section header and never passes it a recycled
     * view.
     */
    public abstract View getListViewHeader(int section);

    /**
     * Returning null makes the adapter clear defaultSubview and fill it with a layout chosen by
     * message type. A non-null return is not added anywhere by the adapter, so this hook must
     * place its own content in defaultSubview.
     */
    public abstract View getCustomRowSubviewFor(int section, int row, View defaultSubview);

    public abstract int getMessageContainerImageForLeftUser(boolean isSystem);

    public abstract int getBackgroundImageForLeftUserRow();

    /**
     * The adapter passes true for isText on image, audio and video messages and false on string
     * and PDF messages.
     */
    public abstract int getMessageContainerImageForRightUser(boolean isText, boolean isSystem);

    public abstract int getBackgroundImageForRightUserRow();

    public abstract void getProfileImageForUserAt(int section, int row, ProfilePicListener profilePicListener);

    /**
     * Called for every row, on both sides, with the row's thumbnail view.
     */
    public abstract void setProfileImageForMessage(ImageView iv, int section, int row);

    public abstract int getLeftbuttonImage();

    /**
     * Read only by updateRightButtonImage.
     */
    public abstract int getUpdatedRightButtonImageForVirtualVisit();

    public abstract void leftButtonTapped();

    /**
     * Runs on each ACTION_DOWN of the left button, before any click is reported.
     */
    public abstract void leftButtonLongTap();
    public abstract void leftButtonLongTapReleased();

    public abstract void virtualVisitButtonTapped();

    public abstract int getRightbuttonImage();

    public abstract void rightButtonTapped();

    public abstract void rightButtonLongTap();

    public abstract void rightButtonLongTapReleased();

    public abstract void audioControlCancelTapped();

    public abstract void audioControlPlayPauseTapped();

    public abstract void audioControlSendTapped();

    /**
     * Triggered by the swipe gesture; refreshMesages stops the spinner afterwards.
     */
    public abstract void pullToRefreshPerformed();

    public abstract Bitmap getMessageImageBitmap(String imagePath);


    /**
     * Re-reads the sections, switches pull-to-refresh and its placeholder, stops the spinner, and
     * gives the new list to the adapter, which notifies the list. A subclass calls this after its
     * data changes, including to end a pull to refresh.
     */
    public void refreshMesages(){
        ArrayList<MessageListSectionObject> bObjects = getListObjects();
        System.out.println("Message pull to refresh refreshMesages" + bObjects);

        // Pull to refresh is only offered while there are no messages
        if(bObjects==null || bObjects.size()==0){
            swipeRefreshLayout.setEnabled(true);
            linearLayoutMessagePullToRefresh.setVisibility(View.VISIBLE);
        }else{
            swipeRefreshLayout.setEnabled(false);
            linearLayoutMessagePullToRefresh.setVisibility(View.GONE);
        }
        // Called in both branches, so the spinner stops even when the list is still empty.
        swipeRefreshLayout.setRefreshing(false);

        listAdapter.updateMessagesList(bObjects);
        messagesListView.mListView.setStackFromBottom(true);
        messagesListView.mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    public RelativeLayout getMessageInputView(){
        return messengerContentLayout;
    }

    /**
     * Overwrites the image set from getRightbuttonImage in onCreate; call it after whatever state
     * the hook depends on changes.
     */
    public void updateRightButtonImage(){
        rightButton.setImageResource(getUpdatedRightButtonImageForVirtualVisit());
    }

    /**
     * Callback that delivers a bitmap; it appears only in the signature of
     * getProfileImageForUserAt.
     */
    public interface ProfilePicListener{
        public void bitmapDownloaded(Bitmap bitmap);
    }
}

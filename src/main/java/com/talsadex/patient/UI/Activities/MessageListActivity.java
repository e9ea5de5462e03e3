/*
 * Lists the episode-of-care messages and opens the message view for the chosen episode, skipping
 * the list entirely when there is exactly one. The list is fetched at creation and again on every
 * resume. The adapter and the click handler both read the same field, so positions line up.
 */
package com.talsadex.patient.UI.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsadex.patient.Manager.MessageManager;
import com.talsadex.patient.Model.EpisodeOfCareMessage;
import com.talsadex.patient.Model.IHHAPI_ExerciseSet;
import com.talsadex.patient.R;
import com.talsadex.patient.UI.Adapters.MessageListAdapter;

import java.util.List;

public class MessageListActivity extends IHH_BaseActivity {

    private List<EpisodeOfCareMessage> episodeOfCareMessages;
    private MessageListAdapter messageListAdapter;

    // Screen name
    private static final String screenTitle = "Message Picker View";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Fetched here so the single-message shortcut below can test the size; onResume, which
        // follows creation, fetches it again.
        episodeOfCareMessages = MessageManager.getSharedInstance().fetchEpisodeOfCareMessages(this);

        messageListAdapter = new MessageListAdapter(this, episodeOfCareMessages);

        ListView messageListView = (ListView) findViewById(R.id.activity_messages_listview);
        messageListView.setAdapter(messageListAdapter);
        messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                openMessagesAtPosition(pos);
            }
        });

        // Screen name
        screenName = screenTitle;

        // If there is only one episode of care message, open it directly
        if (episodeOfCareMessages.size() == 1) {
            // Calling finish right after starting the message view keeps this picker out of the
            // back stack, so going back from the message skips it. An empty list falls through and
            // shows an empty picker.
            openMessagesAtPosition(0);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Update the list
        episodeOfCareMessages = MessageManager.getSharedInstance().fetchEpisodeOfCareMessages(this);
        // The field and the adapter are given the same new list, which keeps click positions valid
        // for what is drawn.
        messageListAdapter.setEpisodeOfCareMessages(episodeOfCareMessages);
        messageListAdapter.notifyDataSetChanged();
    }

    private void openMessagesAtPosition(int position) {

        IHHAPI_ExerciseSet exerciseSet = episodeOfCareMessages.get(position).getExerciseSet();
        Intent intent = new Intent(this, MessageViewActivity.class);
        // The episode id is always sent; the name extra is added only when the message has an
        // exercise set.
        intent.putExtra(MessageViewActivity.EPISODE_ID_INTENT, episodeOfCareMessages.get(position).getEpisode().getObjectId());

        if (exerciseSet != null)
            intent.putExtra(MessageViewActivity.EPISODE_NAME_INTENT, exerciseSet.getName());

        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Falls through without a break to the superclass handler.
                finish();
        }

        return super.onOptionsItemSelected(item);
    }
}

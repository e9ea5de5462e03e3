/*
 * Binds a list of alerts to rows showing heading, message, time, an unread marker and optional
 * more-info text, and turns raw touches on each row into swipes or taps. A leftward swipe past a
 * density-scaled threshold sets the alert's swipedForDeletion flag to reveal delete and share
 * buttons, and a rightward swipe clears it. A short touch either toggles the row's checkbox in
 * edit mode or reports a tap. Per-row state lives on the IHHAPI_Alert models, not the views, so
 * every rebind after notifyDataSetChanged redraws buttons and checkboxes from those flags. User
 * actions leave through three listener interfaces supplied to the constructor.
 */
package com.talsadex.patient.UI.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsadex.patient.Manager.PushNotificationManager;
import com.talsadex.patient.Manager.UsageDataManager;
import com.talsadex.patient.Model.IHHAPI_Alert;
import com.talsadex.patient.R;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Fonts;

import java.util.List;

public class AlertListAdapter extends BaseAdapter {

    private boolean inEditMode;
    private List<IHHAPI_Alert> alerts;
    private AlertTapListener alertTapListener;
    private DeleteAlertListener deleteAlertListener;
    private AlertAcknowledgeListener alertAcknowledgeListener;
    private Context adapterContext;

    public AlertListAdapter(Context mContext, List<IHHAPI_Alert> alerts,
                            AlertTapListener alertTapListener, DeleteAlertListener deleteAlertListener,
                            AlertAcknowledgeListener alertAcknowledgeListener) {
        this.adapterContext = mContext;
        this.alerts = alerts;
        this.alertTapListener = alertTapListener;
        this.deleteAlertListener = deleteAlertListener;
        this.alertAcknowledgeListener = alertAcknowledgeListener;
        // 50dp swipe threshold converted to pixels
        REL_SWIPE_MIN_DISTANCE = (int) ((mContext.getResources().getDisplayMetrics().densityDpi * 50.0f) / 160.0f + 0.5);

    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
        // Refreshes so every row shows or hides its checkbox for the new mode.
        notifyDataSetChanged();
    }

    public void setAlerts(List<IHHAPI_Alert> alerts) {
        // Only swaps the reference; callers must trigger notifyDataSetChanged themselves for the
        // list to redraw.
        this.alerts = alerts;

    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return (null == alerts) ? 0 : alerts.size();
    }

    @Override
    public Object getItem(int position) {
        return alerts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; rows are identified by position through the view id set in
        // getView instead.
        return 0;
    }

    public View getView(final int alertPosition, View rowView, ViewGroup parent) {

        final IHHAPI_Alert alert = (IHHAPI_Alert) getItem(alertPosition);

        final AlertViewHolder holder;
        // Rows are recycled: a view holder is created and tagged only on first inflation, and
        // later calls reuse the tagged holder.
        if (null == rowView) {
            LayoutInflater inflater = (LayoutInflater) adapterContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.listview_row_alerts, parent, false);

            holder = new AlertViewHolder();

            holder.alertMessage = (TextView) rowView.findViewById(R.id.alerts_message_textView);
            holder.alertTime = (TextView) rowView.findViewById(R.id.alerts_time_textView);
            holder.alertStatusImage = rowView.findViewById(R.id.alerts_message_unread_view);
            holder.alertHeading = (TextView) rowView.findViewById(R.id.alerts_heading_textView);
            holder.deleteButton = (LinearLayout) rowView.findViewById(R.id.alert_delete_Button);
            holder.shareButton = (LinearLayout) rowView.findViewById(R.id.alert_share_Button);
            holder.checkBox = (CheckBox) rowView.findViewById(R.id.alerts_list_check_box);
            holder.alertMoreInfo = (TextView) rowView.findViewById(R.id.alerts_more_info_textView);

            rowView.setTag(holder);
        } else {
            holder = (AlertViewHolder)rowView.getTag();
        }

        // The row's view id carries its current position, which the touch listener reads at event
        // time so a recycled row reports the alert it is bound to now.
        rowView.setId(alertPosition);
        final AlertViewHolder alertViewHolder = holder;
        // Listeners are reassigned on every bind so they capture the current alert and holder
        // rather than those of an earlier binding.
        rowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int position = view.getId();
                switch(motionEvent.getAction()) {
                    // Consuming ACTION_DOWN is required to receive the matching ACTION_UP. The
                    // down and up positions are stored in adapter-wide fields shared by all rows.
                    case MotionEvent.ACTION_DOWN: {
                        mDownX = motionEvent.getX();
                        return true;
                    }
                    case MotionEvent.ACTION_UP: {
                        mUpX = motionEvent.getX();

                        float deltaX = mUpX - mDownX;

                        // Example with a 150-pixel threshold: down at x=400 and up at x=200 gives
                        // deltaX = -200, a leftward swipe that reveals the buttons. A move of only
                        // 100 is treated as a tap.
                        if (Math.abs(deltaX) > REL_SWIPE_MIN_DISTANCE) {
                            // Right to left swipe action
                            if (deltaX < 0) {
                                onSwipeItem(false, position);
                            }
                            // Left to right swipe action
                            else if (deltaX > 0) {
                                onSwipeItem(true, position);
                            }

                        } else {
                            if (isInEditMode()) {
                                // In edit mode a tap toggles the checkbox directly and mirrors its
                                // new state onto the alert model.
                                alertViewHolder.checkBox.setChecked(!alertViewHolder.checkBox.isChecked());
                                markAlert(alertViewHolder.checkBox.isChecked(), position);
                            } else {
                                alertTapListener.onAlertClicked(alerts.get(position));
                            }
                        }
                        return true;
                    }
                }
                // Other actions, such as moves, are not consumed.
                return false;
            }
        });

        holder.alertHeading.setText(alert.getHeading());
        holder.alertMessage.setText(alert.getMessage());
        // issued must hold a numeric timestamp string, since parseLong throws on anything else.
        long messageTimeStamp = Long.parseLong(alert.getIssued());
        long lastViewedTimeStamp = UsageDataManager.getSharedInstance().getAlertsLastViewedTime();
        holder.alertTime.setText(Common.formatTimeStamp(messageTimeStamp));

        // The unread marker is hidden only when the last view is strictly later than the alert, so
        // equal timestamps still show as unread.
        if (lastViewedTimeStamp > messageTimeStamp) {
            holder.alertStatusImage.setVisibility(View.GONE);

        } else {
            holder.alertStatusImage.setVisibility(View.VISIBLE);
        }

        if(alert.isSwipedForDeletion()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.shareButton.setVisibility(View.VISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.GONE);
        }

        // The button held as deleteButton acknowledges the alert through the acknowledge listener
        // rather than the delete listener.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                acknowledgeAlert(alert);
            }
        });

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset delete button
                alert.setSwipedForDeletion(false);
                // Clearing the flag and refreshing hides both revealed buttons before the share
                // listener runs.
                notifyDataSetChanged();
                alertTapListener.onAlertShareClicked(alerts.get(alertPosition));
            }
        });


        if(inEditMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // Checkbox state is restored from the model, since a recycled row may still carry another
        // alert's check.
        if(alert.isMarkedForDeletion()) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // More info is shown when the alert's data map contains either the external or the
        // resource action value.
        if (alert.getData() != null) {
            if ((alert.getData().containsValue(PushNotificationManager.NotificationAction.ACTION.getExternal())) ||
                    (alert.getData().containsValue(PushNotificationManager.NotificationAction.ACTION.getResource()))) {
                holder.alertMoreInfo.setVisibility(View.VISIBLE);
            } else {
                holder.alertMoreInfo.setVisibility(View.GONE);
            }
        } else {
            holder.alertMoreInfo.setVisibility(View.GONE);
        }

        Fonts.setFont(adapterContext,holder.alertHeading, 1);
        Fonts.setFont(adapterContext,holder.alertMessage, 1);
        Fonts.setFont(adapterContext,holder.alertTime, 2);
        Fonts.setFont(adapterContext,holder.alertMoreInfo, 2);

        return rowView;
    }

    private class AlertViewHolder {
        TextView alertMessage;
        TextView alertTime;
        View alertStatusImage;
        TextView alertHeading;
        LinearLayout deleteButton;
        LinearLayout shareButton;
        CheckBox checkBox;
        TextView alertMoreInfo;
    }

    /**
     * Touch coordinates from the most recent ACTION_DOWN and ACTION_UP on any row.
     */
    float mDownX;
    float mUpX;
    private int REL_SWIPE_MIN_DISTANCE;

    /**
     * When undo is true the row's buttons are hidden, and when it is false they are revealed; the
     * refresh redraws the row from the changed flag.
     */
    public void onSwipeItem(boolean undo, int position) {

        IHHAPI_Alert alert = (IHHAPI_Alert)getItem(position);

        if(undo) {
            alert.setSwipedForDeletion(false);
        } else {
            alert.setSwipedForDeletion(true);
        }

        notifyDataSetChanged();
    }

    private void acknowledgeAlert(IHHAPI_Alert alert) {
        alertAcknowledgeListener.onAlertAcknowledgeClicked(alert);
    }

    /**
     * Does nothing when no delete listener was supplied or the position is past the end of the
     * list. Unlike a swipe it does not refresh the list, since the checkbox was already toggled on
     * the view.
     */
    private void markAlert(boolean markedForDeletion, int position) {
        if(null != deleteAlertListener) {
            if(position >= alerts.size())
                return;

            IHHAPI_Alert alert = (IHHAPI_Alert)getItem(position);
            alert.setMarkedForDeletion(markedForDeletion);
            if(markedForDeletion) {
                deleteAlertListener.onAlertMarkedForDeletion(alert);
            } else {
                deleteAlertListener.onAlertUnmarkedForDeletion(alert);
            }
        }
    }


    /**
     * Receives row taps made outside edit mode, and share button taps.
     */
    public interface AlertTapListener {
        void onAlertClicked(IHHAPI_Alert alert);
        void onAlertShareClicked(IHHAPI_Alert alert);
    }

    /**
     * Told each time edit mode checks or unchecks an alert.
     */
    public interface DeleteAlertListener {
        void onAlertMarkedForDeletion(IHHAPI_Alert alert);
        void onAlertUnmarkedForDeletion(IHHAPI_Alert alert);
    }

    public interface AlertAcknowledgeListener {
        void onAlertAcknowledgeClicked(IHHAPI_Alert alert);
    }

}

/*
 * Turns a list of progress messages into dated sections for display and collects image URLs for a
 * time-lapse view. getSectionItems copies the messages, sorts the copy oldest first and rebuilds
 * the time-lapse list from it. It then groups the messages by calendar day, orders the sections
 * newest day first and orders items within each day by a status rank. Text marked *NEW*, *NO* or
 * *CURRENT* becomes an aligner label. The shared instance keeps both lists between calls, so
 * getTimeLapseImages reflects the most recent getSectionItems call.
 */
package com.talsadex.patient.Manager;

import com.talsadex.patient.Model.IHHAPI_Message;
import com.talsadex.patient.Model.MyProgressItem;
import com.talsadex.patient.Model.MyProgressSection;
import com.talsadex.patient.Utility.Common;
import com.talsadex.patient.Utility.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MyProgressManager {

    private static final String SECTION_DATE_FORMAT = "MMMM dd, yyyy";

    private static MyProgressManager myProgressManager;
    private List<String> timeLapseImageList;
    private List<IHHAPI_Message> systemMessageList;

    public MyProgressManager() {
        timeLapseImageList = new ArrayList<>();
        systemMessageList = new ArrayList<>();
    }

    public static MyProgressManager getSharedInstance() {
        if (myProgressManager == null) {
            myProgressManager = new MyProgressManager();
        }
        return myProgressManager;
    }

    public List<MyProgressSection> getSectionItems(List<IHHAPI_Message> progressList) {

        // The sorted working copy is kept. The input list is not reordered, and the grouping below
        // iterates it in its given order.
        systemMessageList.clear();
        systemMessageList.addAll(progressList);
        Collections.sort(systemMessageList, new SectionComparatorAscending());
        generateTimeLapseImageList();

        List<MyProgressSection> sectionList;
        HashMap<String, MyProgressSection> sectionMap = new HashMap<>();
        for (IHHAPI_Message systemMessage : progressList) {
            // Messages are keyed by their day string in the default locale and time zone, so all
            // messages from one day, whatever their time, land in one section.
            String sectionDate = getSectionDateString(systemMessage.getTimestamp());
            if (sectionMap.containsKey(sectionDate)) {
                MyProgressSection section = sectionMap.get(sectionDate);
                section.getItemArrayList().add(getProgressItem(systemMessage));
            } else {
                ArrayList<MyProgressItem> itemArrayList = new ArrayList<>();
                itemArrayList.add(getProgressItem(systemMessage));
                sectionMap.put(sectionDate, getProgressSection(sectionDate, itemArrayList));
            }
        }
        // HashMap order is arbitrary, so both levels are sorted here: sections by parsed date,
        // descending, and items by sortIndex, descending.
        sectionList = new ArrayList<>(sectionMap.values());
        if (!sectionList.isEmpty()) {
            Collections.sort(sectionList, new SectionComparator());
            for (MyProgressSection section : sectionList) {
                if(!section.getItemArrayList().isEmpty()) {
                    Collections.sort(section.getItemArrayList(), new SectionItemsComparator());
                }
            }
        }
        return sectionList;
    }

    private MyProgressSection getProgressSection(String sectionDate, ArrayList<MyProgressItem> itemArrayList) {

        return new MyProgressSection(getSectionLabel(sectionDate), getSectionDate(sectionDate), itemArrayList);
    }

    private MyProgressItem getProgressItem(IHHAPI_Message systemMessage) {

        // Markers are checked case-insensitively in the order *NEW*, *NO*, *CURRENT*, and text
        // containing several takes the first match. Example: "*no* aligners today" becomes NO
        // ALIGNERS with sortIndex 2. Plain text is upper-cased and gets index 0. After the
        // descending item sort, a day therefore shows CURRENT (3), NO (2), NEW (1), then plain
        // messages.
        String label = systemMessage.getText();
        String alignerStatus = "";
        int sortIndex = 0;

        if (label.toUpperCase().contains("*NEW*")) {
            alignerStatus = "NEW ALIGNERS";
            label = alignerStatus;
            sortIndex = 1;
        }
        else if (label.toUpperCase().contains("*NO*")) {
            alignerStatus = "NO ALIGNERS";
            label = alignerStatus;
            sortIndex = 2;
        }
        else if (label.toUpperCase().contains("*CURRENT*")) {
            alignerStatus = "CURRENT ALIGNERS";
            label = alignerStatus;
            sortIndex = 3;
        }
        else {
            label = label.toUpperCase();
        }
        return new MyProgressItem(label, getMediaURL(systemMessage), getMediaType(systemMessage), sortIndex);
    }

    private String getMediaURL(IHHAPI_Message systemMessage) {
        String urlString = null;
        // Images take priority over video, and only the first entry of either array is used. A
        // message with neither gets a null URL, which matches the null media type from
        // getMediaType.
        if(systemMessage.getImages() != null && systemMessage.getImages().length > 0) {
            urlString = Constants.getBaseUrl() + Constants.getMessageThumbnailImageUrl(
                    UserSessionManager.getSharedUserSessionManager().getPersonId(), systemMessage.getEpisodeId(),
                    systemMessage.getObjectId(), systemMessage.getImages()[0]);
            urlString = Common.getRedirectQueryParamUrl(urlString);
        } else if (systemMessage.getVideo() != null && systemMessage.getVideo().length > 0) {
            urlString = Constants.getBaseUrl() + Constants.getMessageVideoUrl(
                    UserSessionManager.getSharedUserSessionManager().getPersonId(), systemMessage.getEpisodeId(),
                    systemMessage.getObjectId(), systemMessage.getVideo()[0]);
            urlString = Common.getRedirectQueryParamUrl(urlString);
        }
        return urlString;
    }

    private MyProgressItem.MediaType getMediaType(IHHAPI_Message systemMessage) {
        if(systemMessage.getImages() != null && systemMessage.getImages().length > 0) {
           return MyProgressItem.MediaType.IMAGE;
        }
        if(systemMessage.getVideo() != null && systemMessage.getVideo().length > 0) {
            return MyProgressItem.MediaType.VIDEO;
        }
        return null;
    }

    private String getSectionDateString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(SECTION_DATE_FORMAT, Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Parses a day string back into a Date at the start of that day, for sorting sections. Returns
     * null if the text cannot be parsed.
     */
    private Date getSectionDate(String sectionDateText) {
        SimpleDateFormat sdf = new SimpleDateFormat(SECTION_DATE_FORMAT, Locale.getDefault());
        Date formatDate = null;
        try {
            formatDate = sdf.parse(sectionDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate;
    }

    public List<String> getTimeLapseImages() {
        return timeLapseImageList;
    }

    /**
     * Reads the chronologically sorted copy, so URLs come out oldest first. Only messages marked
     * *NO* that have at least one image contribute, each with its first image's thumbnail URL.
     */
    public void generateTimeLapseImageList() {

        timeLapseImageList.clear();
        for (IHHAPI_Message message : systemMessageList) {

            if(message.getText().toUpperCase().contains("*NO*") && message.getImages() != null && message.getImages().length > 0) {
                String urlString = Constants.getBaseUrl() + Constants.getMessageThumbnailImageUrl(
                        UserSessionManager.getSharedUserSessionManager().getPersonId(), message.getEpisodeId(),
                        message.getObjectId(), message.getImages()[0]);

                urlString = Common.getRedirectQueryParamUrl(urlString);

                timeLapseImageList.add(urlString);
            }
        }
    }

    /**
     * The icon needs at least three images; two or fewer return false.
     */
    public Boolean shouldShowTimeLapseIcon() {
        if(timeLapseImageList != null && timeLapseImageList.size() > 2) {
            return true;
        }
        return false;
    }

    private String getSectionLabel(String sectionDateText) {
        return sectionDateText;
    }

    private class SectionComparatorAscending implements Comparator<IHHAPI_Message> {
        @Override
        public int compare(IHHAPI_Message systemMessage, IHHAPI_Message newSystemMessage) {
            // Orders messages by timestamp, ascending; applied only to the working copy.
            return systemMessage.getTimestamp().compareTo(newSystemMessage.getTimestamp());
        }
    }

    private class SectionComparator implements Comparator<MyProgressSection> {
        @Override
        public int compare(MyProgressSection systemMessage, MyProgressSection newSystemMessage) {
            // The arguments are reversed relative to natural order, which puts the newest section
            // first.
            return newSystemMessage.getSectionDate().compareTo(systemMessage.getSectionDate());
        }
    }

    private class SectionItemsComparator implements Comparator<MyProgressItem> {
        @Override
        public int compare(MyProgressItem systemMessage, MyProgressItem newSystemMessage) {
            return newSystemMessage.getSortIndex().compareTo(systemMessage.getSortIndex());
        }
    }
}

/*
 * A slide entry holding a position, a numeric media type and a media URL, which Android components
 * can pass to one another as a Parcelable.
 */
package com.talsadex.patient.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class SlideImageVideo implements Parcelable{

    /**
     * The no-argument constructor leaves the URL null and both ints at 0.
     */
    public SlideImageVideo() {
    }

    public SlideImageVideo(int position, int mediaType, String mediaUrl) {
        this.position = position;
        this.mediaType = mediaType;
        this.mediaUrl = mediaUrl;
    }

    private int mediaType;
    private String mediaUrl;
    private int position;

    /**
     * Reads in the same order writeToParcel writes: position, URL, then type. Changing one order
     * without the other puts values into the wrong fields.
     */
    private SlideImageVideo(Parcel in) {
        position = in.readInt();
        mediaUrl = in.readString();
        mediaType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeString(mediaUrl);
        dest.writeInt(mediaType);
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of them.
     */
    public static final Parcelable.Creator<SlideImageVideo> CREATOR = new Parcelable.Creator<SlideImageVideo>() {

        @Override
        public SlideImageVideo createFromParcel(Parcel source) {
            return new SlideImageVideo(source);
        }

        @Override
        public SlideImageVideo[] newArray(int size) {
            return new SlideImageVideo[size];
        }
    };

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}

/*
 * Holds one progress media entry, made of a label, a media URL, an image or video type and an
 * optional sort index, and makes it Parcelable so it can pass between Android components.
 * writeToParcel and the Parcel constructor must keep the same order: label, URL, type name, then a
 * presence byte and the index.
 */
package com.talsadex.patient.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class MyProgressItem implements Parcelable {
    public enum MediaType {
        IMAGE, VIDEO
    }

    private String itemLabel;
    private String mediaURL;
    private com.talsadex.patient.Model.MyProgressItem.MediaType mediaType;
    private Integer sortIndex;

    public MyProgressItem(String itemLabel, String mediaURL, com.talsadex.patient.Model.MyProgressItem.MediaType mediaType, Integer sortIndex) {
        this.itemLabel = itemLabel;
        this.mediaURL = mediaURL;
        this.mediaType = mediaType;
        this.sortIndex = sortIndex;
    }


    /**
     * Reads fields in the order writeToParcel wrote them; a type name that is null or matches
     * neither enum constant leaves mediaType null.
     */
    protected MyProgressItem(Parcel in) {
        itemLabel = in.readString();
        mediaURL = in.readString();
        String mediaTypeName = in.readString();
        if(mediaTypeName != null){
            if(mediaTypeName.contentEquals(com.talsadex.patient.Model.MyProgressItem.MediaType.VIDEO.name())){
                mediaType = com.talsadex.patient.Model.MyProgressItem.MediaType.VIDEO;
            }
            else if(mediaTypeName.contentEquals(com.talsadex.patient.Model.MyProgressItem.MediaType.IMAGE.name())){
                mediaType = com.talsadex.patient.Model.MyProgressItem.MediaType.IMAGE;
            }
        }
        // The byte flags whether an int follows: 0 means sortIndex was null and no int was
        // written, so reading one anyway would misalign the parcel.
        if (in.readByte() == 0) {
            sortIndex = null;
        } else {
            sortIndex = in.readInt();
        }
    }

    public static final Creator<com.talsadex.patient.Model.MyProgressItem> CREATOR = new Creator<com.talsadex.patient.Model.MyProgressItem>() {
        @Override
        public com.talsadex.patient.Model.MyProgressItem createFromParcel(Parcel in) {
            return new com.talsadex.patient.Model.MyProgressItem(in);
        }

        @Override
        public com.talsadex.patient.Model.MyProgressItem[] newArray(int size) {
            return new com.talsadex.patient.Model.MyProgressItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemLabel);
        dest.writeString(mediaURL);
        // The type travels as its enum name, which the Parcel constructor matches back with
        // contentEquals.
        dest.writeString(mediaType.name());
        // Example: sortIndex 3 writes byte 1 then int 3, while null writes only byte 0.
        if (sortIndex == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sortIndex);
        }
    }

    public String getItemLabel() {
        return itemLabel;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public com.talsadex.patient.Model.MyProgressItem.MediaType getMediaType() {
        return mediaType;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }
}

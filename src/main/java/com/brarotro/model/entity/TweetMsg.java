/*
 * Parcelable value object for one posted message, holding its author, text, date string, device,
 * language and the reply, like and dislike counts, plus three comparators that order lists of
 * them. writeToParcel and the Parcel constructor must write and read the fields in the same order,
 * and that order differs from the main constructor's argument order. All three comparators sort in
 * descending order: most likes first, most replies first, or newest date first.
 */
package com.brarotro.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

public class TweetMsg implements Parcelable{

    /**
     * Android looks up CREATOR to rebuild instances from a Parcel; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TweetMsg> CREATOR = new Parcelable.Creator<TweetMsg>() {
        @Override
        public TweetMsg createFromParcel(Parcel source) {
        return new TweetMsg(source);
        }

        @Override
        public TweetMsg[] newArray(int size) {
            return new TweetMsg[size];
        }
    };
    private String objectId;
    private String nom;
    private String message;
    /**
     * Date kept as text; comparatorData parses it as dd/MM/yyyy.
     */
    private String data;
    private String dispositu;
    private String language;
    private int replies;
    private int likes;
    private int notlikes;

    /**
     * objectId is the first argument here but the fourth value in the parcel layout, so the two
     * orders have to be kept apart when fields are added.
     */
    public TweetMsg(String objectId, String nom, String message, String data, String language, String dispositu, int replies, int likes, int notlikes) {
        this.nom = nom;
        this.message = message;
        this.data = data;
        this.objectId = objectId;
        this.language = language;
        this.dispositu = dispositu;
        this.replies = replies;
        this.likes = likes;
        this.notlikes = notlikes;
    }

    public String getDispositiu() {
        return dispositu;
    }

    public void setDispositiu(String dispositu) {
        this.dispositu = dispositu;
    }

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public int getReplies() {
        return replies;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getNotlikes() {
        return notlikes;
    }

    public void setNotlikes(int notlikes) {
        this.notlikes = notlikes;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nom);
        dest.writeString(this.message);
        dest.writeString(this.data);
        dest.writeString(this.objectId);
        dest.writeString(this.language);
        dest.writeString(this.dispositu);
        dest.writeInt(this.replies);
        dest.writeInt(this.likes);
        dest.writeInt(this.notlikes);
    }

    public TweetMsg(Parcel in) {
        this.nom = in.readString();
        this.message = in.readString();
        this.data = in.readString();
        this.objectId = in.readString();
        this.language = in.readString();
        this.dispositu = in.readString();
        this.replies = in.readInt();
        this.likes = in.readInt();
        this.notlikes = in.readInt();
    }

    /**
     * Descending by likes. If tm1 has 5 likes and tm2 has 3, the result is -1, so 5 sorts first.
     * Equal counts return 0, which leaves a stable sort's earlier order in place.
     */
    public static final Comparator<TweetMsg> comparatorLikes = new Comparator<TweetMsg>() {
        public int compare(TweetMsg tm1, TweetMsg tm2) {
            if (tm1.likes == tm2.likes){
                return 0;
            }else if (tm1.likes > tm2.likes){
                return -1;
            }else{
                return 1;
            }
        }};

    /**
     * Same descending pattern, applied to the reply count.
     */
    public static final Comparator<TweetMsg> comparatorNumMsgs = new Comparator<TweetMsg>() {
        public int compare(TweetMsg tm1, TweetMsg tm2) {
            if (tm1.replies == tm2.replies){
                 return 0;
            }else if (tm1.replies > tm2.replies){
                return -1;
            }else{
                return 1;
            }
        }};

    /**
     * Newest first, because comparing data2 to data1 reverses the natural date order. A new
     * formatter is made on each call, so calls share no SimpleDateFormat, which is not
     * thread-safe. A date that fails to parse makes the pair compare as equal.
     */
    public static final Comparator<TweetMsg> comparatorData = new Comparator<TweetMsg>() {
        public int compare(TweetMsg tm1, TweetMsg tm2) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale("es"));
            try {
                Date data1 = sdf.parse(tm1.getData());
                Date data2 = sdf.parse(tm2.getData());
                return data2.compareTo(data1);
            }catch (ParseException e){
                Log.e("Error","Error convertint String a Date");
            }
            return 0;
        }};
}

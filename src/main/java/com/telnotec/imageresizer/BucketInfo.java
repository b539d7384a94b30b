/*
 * Carries an id, a name and details of one image (id, file path, orientation, timestamp) between
 * Android components as a Parcelable. writeToParcel writes the six fields in a fixed order, and
 * the Parcel constructor reads them back in that same order so CREATOR can rebuild the object. Any
 * field added or moved must change in both places.
 */
package com.telnotec.imageresizer;

import android.os.Parcel;
import android.os.Parcelable;

public final class BucketInfo implements Parcelable {
	private long id;
	private String name;
	private long thumbnailId;
	private String thumbnailPath;
	private int thumbnailOrientation;
	private long thumbnailDateInMIllis;
	public BucketInfo(){

	}

	/**
	 * Reads long, string, long, string, int, long, matching writeToParcel exactly; a reordering on
	 * either side shifts every later field into the wrong member.
	 */
	protected BucketInfo(Parcel in) {
		id = in.readLong();
		name = in.readString();
		thumbnailId = in.readLong();
		thumbnailPath = in.readString();
		thumbnailOrientation = in.readInt();
		thumbnailDateInMIllis = in.readLong();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getThumbnailId() {
		return thumbnailId;
	}

	public void setThumbnailId(long thumbnailId) {
		this.thumbnailId = thumbnailId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public long getThumbnailDateInMIllis() {
		return thumbnailDateInMIllis;
	}

	public void setThumbnailDateInMIllis(long thumbnailDateInMIllis) {
		this.thumbnailDateInMIllis = thumbnailDateInMIllis;
	}

	public int getThumbnailOrientation() {
		return thumbnailOrientation;
	}

	public void setThumbnailOrientation(int thumbnailOrientation) {
		this.thumbnailOrientation = thumbnailOrientation;
	}

	@Override
	public int describeContents() {
		// Zero tells Android the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(name);
		dest.writeLong(thumbnailId);
		dest.writeString(thumbnailPath);
		dest.writeInt(thumbnailOrientation);
		dest.writeLong(thumbnailDateInMIllis);
	}

	/**
	 * Android finds this public static field by name when unparcelling; newArray supplies typed
	 * arrays for parcelled lists.
	 */
	public static final Creator<BucketInfo> CREATOR = new Creator<BucketInfo>() {
		@Override
		public BucketInfo createFromParcel(Parcel in) {
			return new BucketInfo(in);
		}

		@Override
		public BucketInfo[] newArray(int size) {
			return new BucketInfo[size];
		}
	};

	@Override
	public String toString() {
		// Quoting name and path makes a null show as 'null' and an empty value as '' in log
		// output.
		return "BucketInfo{" +
				"id=" + id +
				", name='" + name + '\'' +
				", thumbnailId=" + thumbnailId +
				", thumbnailPath='" + thumbnailPath + '\'' +
				", thumbnailOrientation=" + thumbnailOrientation +
				", thumbnailDateInMIllis=" + thumbnailDateInMIllis +
				'}';
	}
}

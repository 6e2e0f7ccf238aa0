/*
 * Holds one photo size entry, filled from JSON through Gson's SerializedName keys and passed
 * between activities as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * seven fields in the same order: title and content first, then the five ints.
 */
package com.ixrovan.qdy.app.activity.idphoto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PhotoDataInfo  implements Parcelable {
	
	@SerializedName("title")
	private String mTitle;
	@SerializedName("content")
	private String mContent;
	@SerializedName("type")
	private int mType;
	@SerializedName("mm_width")
	private int mMmWidth; // 毫米单位
	@SerializedName("mm_height")
	private int mMmHeight; // 毫米单位
	@SerializedName("pixel_width")
	private int mPixelWidth; // 像素单位
	@SerializedName("pixel_height")
	private int mPixelHeight; // 像素单位
	
	/**
	 * No-argument constructor, used by Gson and by code that fills the entry through the setters.
	 */
	public PhotoDataInfo() {
		
	}

	public String getContent() {
		return mContent;
	}

	public int getMmHeight() {
		return mMmHeight;
	}
	
	public int getMmWidth() {
		return mMmWidth;
	}
	
	public int getPixelHeight() {
		return mPixelHeight;
	}
	
	public int getPixelWidth() {
		return mPixelWidth;
	}
	
	public String getTitle() {
		return mTitle;
	}

	public int getType() {
		return mType;
	}
	
	public void setContent(String content) {
		mContent = content;
	}

	public void setMmHeight(int mmHeight) {
		mMmHeight = mmHeight;
	}
	
	public void setMmWidth(int mmWidth) {
		mMmWidth = mmWidth;
	}
	
	public void setPixelHeight(int pixelHeight) {
		mPixelHeight = pixelHeight;
	}
	
	public void setPixelWidth(int pixelWidth) {
		mPixelWidth = pixelWidth;
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}

	public void setType(int type) {
		mType = type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes title, content, type, mm width, mm height, pixel width and pixel height, in that
	 * order. The Parcel constructor below reads them back in exactly this order, so a new field
	 * must be added at the same place in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		dest.writeString(mContent);
		dest.writeInt(mType);
		dest.writeInt(mMmWidth);
		dest.writeInt(mMmHeight);
		dest.writeInt(mPixelWidth);
		dest.writeInt(mPixelHeight);
	}
	
	/**
	 * getParcelableExtra needs this to rebuild the entry in the activity that receives it.
	 */
	public static final Parcelable.Creator<PhotoDataInfo> CREATOR = new Parcelable.Creator<PhotoDataInfo>() {
		@Override
		public PhotoDataInfo createFromParcel(Parcel in) {
			return new PhotoDataInfo(in);
		}

		@Override
		public PhotoDataInfo[] newArray(int size) {
			return new PhotoDataInfo[size];
		}
	};
	
	public PhotoDataInfo(Parcel in) {	
		mTitle = in.readString();
		mContent = in.readString();
		mType = in.readInt();
		mMmWidth = in.readInt();
		mMmHeight = in.readInt();
		mPixelWidth = in.readInt();
		mPixelHeight = in.readInt();
	}
}

/*
 * Carries the settings of one job: input size and output size, each in millimetres and in pixels,
 * a unit mode flag for each side, mPaintPhotoNum, dpi, and the mIsUserOriSize, GPU and box line
 * flags. It moves between activities as a Parcelable. writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.ixrovan.qdy.app.activity.idphoto.params;

import android.os.Parcel;
import android.os.Parcelable;

public class IDPhotoParams implements Parcelable {
	private String mTitle;
	
	/**
	 * Input size, stored in millimetres and in pixels side by side. Each setter changes one value
	 * only, and nothing here converts between the two pairs.
	 */
	private int mInMmWidth;
	private int mInMmHeight;
	private int mInPixelWidth;
	private int mInPixelHeight;
	
	/**
	 * Output size, laid out the same way as the input fields.
	 */
	private int mOutMmWidth;
	private int mOutMmHeight;
	private int mOutPixelWidth;
	private int mOutPixelHeight;
	private boolean mIsUserOriSize;
	
	private int mPaintPhotoNum;
	private int mDpi;
	
	private boolean mInIsMMMode;
	private boolean mOutIsMMMode;
	private boolean mUseGpu;
	
	private boolean mIsDisplayBoxLine;
	
	/**
	 * Defaults are millimetre mode on both sides, 10 for mPaintPhotoNum, an output of 297 by 210
	 * mm, box lines on and GPU off. Every other field keeps Java's default until it is set: dpi,
	 * the input sizes and the output pixel size start at 0, and mIsUserOriSize starts as false.
	 */
	public IDPhotoParams() {
		mTitle = "";
		mInIsMMMode = true;
		mOutIsMMMode = true;
		mPaintPhotoNum = 10;
		mOutMmWidth = 297;
		mOutMmHeight = 210;
		mUseGpu = false;
		mIsDisplayBoxLine = true;
	}
	
	public int getDpi() {
		return mDpi;
	}
	
	public int getInMmHeight() {
		return mInMmHeight;
	}
	
	public int getInMmWidth() {
		return mInMmWidth;
	}
	
	public int getInPixelHeight() {
		return mInPixelHeight;
	}
	
	public int getInPixelWidth() {
		return mInPixelWidth;
	}
	
	public int getOutMmHeight() {
		return mOutMmHeight;
	}
	
	public int getOutMmWidth() {
		return mOutMmWidth;
	}
	
	public int getOutPixelHeight() {
		return mOutPixelHeight;
	}
	
	public int getOutPixelWidth() {
		return mOutPixelWidth;
	}
	
	public int getPaintPhotoNum() {
		return mPaintPhotoNum;
	}
	
	public String getTitle() {
		return mTitle;
	}

	public boolean isInIsMMMode() {
		return mInIsMMMode;
	}
	
	public boolean isIsDisplayBoxLine() {
		return mIsDisplayBoxLine;
	}
	
	public boolean isOutIsMMMode() {
		return mOutIsMMMode;
	}
	
	public boolean isUseGpu() {
		return mUseGpu;
	}
	
	public boolean isUserOriSize() {
		return mIsUserOriSize;
	}

	public void setDpi(int dpi) {
		mDpi = dpi;
	}
	
	public void setInIsMMMode(boolean inIsMMMode) {
		mInIsMMMode = inIsMMMode;
	}
	
	public void setInMmHeight(int inMmHeight) {
		mInMmHeight = inMmHeight;
	}
	
	public void setInMmWidth(int inMmWidth) {
		mInMmWidth = inMmWidth;
	}

	public void setInPixelHeight(int inPixelHeight) {
		mInPixelHeight = inPixelHeight;
	}
	
	public void setInPixelWidth(int inPixelWidth) {
		mInPixelWidth = inPixelWidth;
	}

	public void setIsDisplayBoxLine(boolean isDisplayBoxLine) {
		mIsDisplayBoxLine = isDisplayBoxLine;
	}
	
	public void setOutIsMMMode(boolean outIsMMMode) {
		mOutIsMMMode = outIsMMMode;
	}
	
	public void setOutMmHeight(int outMmHeight) {
		mOutMmHeight = outMmHeight;
	}
	
	public void setOutMmWidth(int outMmWidth) {
		mOutMmWidth = outMmWidth;
	}
	
	public void setOutPixelHeight(int outPixelHeight) {
		mOutPixelHeight = outPixelHeight;
	}
	
	public void setOutPixelWidth(int outPixelWidth) {
		mOutPixelWidth = outPixelWidth;
	}
	
	public void setPaintPhotoNum(int paintPhotoNum) {
		mPaintPhotoNum = paintPhotoNum;
	}
	
	public void setTitle(String title) {
		mTitle = title;
	}
	
	public void setUseGpu(boolean useGpu) {
		mUseGpu = useGpu;
	}
	
	public void setUserOriSize(boolean isUserOriSize) {
		mIsUserOriSize = isUserOriSize;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes all 16 fields: the title, then eight size ints (input mm, input px, output mm, output
	 * px, width before height), three flag bytes, the photo count and dpi, and two more flag
	 * bytes. Each boolean is written as one byte, 1 for true and 0 for false.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mTitle);
		
		dest.writeInt(mInMmWidth);
		dest.writeInt(mInMmHeight);
		dest.writeInt(mInPixelWidth);
		dest.writeInt(mInPixelHeight);
		
		dest.writeInt(mOutMmWidth);
		dest.writeInt(mOutMmHeight);
		dest.writeInt(mOutPixelWidth);
		dest.writeInt(mOutPixelHeight);
		
		dest.writeByte((byte) (mInIsMMMode ? 1 : 0));
		dest.writeByte((byte) (mOutIsMMMode ? 1 : 0));
		dest.writeByte((byte) (mIsUserOriSize ? 1 : 0));
		
		dest.writeInt(mPaintPhotoNum);
		dest.writeInt(mDpi);
		dest.writeByte((byte) (mUseGpu ? 1 : 0));
		dest.writeByte((byte) (mIsDisplayBoxLine ? 1 : 0));
	}
	
	public static final Parcelable.Creator<IDPhotoParams> CREATOR = new Parcelable.Creator<IDPhotoParams>() {
		@Override
		public IDPhotoParams createFromParcel(Parcel in) {
			return new IDPhotoParams(in);
		}

		@Override
		public IDPhotoParams[] newArray(int size) {
			return new IDPhotoParams[size];
		}
	};
	
	/**
	 * Reads in the exact order of writeToParcel, and any non-zero byte counts as true. Reordering
	 * either method without the other shifts every later value, for example the dpi would be read
	 * from the photo count's slot.
	 */
	public IDPhotoParams(Parcel in) {
		mTitle = in.readString();
		
		mInMmWidth = in.readInt();
		mInMmHeight = in.readInt();
		mInPixelWidth = in.readInt();
		mInPixelHeight = in.readInt();
		
		mOutMmWidth = in.readInt();
		mOutMmHeight = in.readInt();
		mOutPixelWidth = in.readInt();
		mOutPixelHeight = in.readInt();
		
		mInIsMMMode = in.readByte() != 0;
		mOutIsMMMode = in.readByte() != 0;
		mIsUserOriSize = in.readByte() != 0;
		
		mPaintPhotoNum = in.readInt();
		mDpi = in.readInt();
		mUseGpu = in.readByte() != 0;
		mIsDisplayBoxLine = in.readByte() != 0;
	}
}

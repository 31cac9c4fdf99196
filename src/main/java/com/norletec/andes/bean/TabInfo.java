/*
 * Tab descriptor made of a type, a tag and a count, plus public UI fields: selected, checked,
 * fragment and items. It is Parcelable, but only type, tag, count and checked are written to the
 * parcel. After a round trip, selected, fragment, items and hidden return to their defaults.
 */
package com.norletec.andes.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public class TabInfo implements Parcelable {
	private int type;

	public boolean selected = false;
	private String tag = null;
	private int count;
	public Fragment fragment = null;
	public boolean checked = false;
	public ArrayList items = null;

	private boolean hidden = false;

	public TabInfo(int type, String tag, int count) {
		this.tag = tag;
		this.type = type;
		this.count = count;
	}

	public TabInfo(int type, String tab) {
		// The count defaults to 0.
		this(type, tab, 0);
		this.selected = false;
	}

	public String getTag() {
		return tag;
	}

	public int getCount() {
		return count;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in TabInfo(Parcel), or fields are read back
		// into the wrong slots. checked travels as the int 1 or 0.
		dest.writeInt(type);
		dest.writeString(tag);
		dest.writeInt(count);
		dest.writeInt(checked ? 1 : 0);
	}

	public TabInfo(Parcel source) {
		type = source.readInt();
		tag = source.readString();
		count = source.readInt();
		checked = source.readInt() == 1;
	}

	public static final Creator<TabInfo> CREATOR =
			new Creator<TabInfo>() {
				@Override
				public TabInfo createFromParcel(Parcel source) {
					return new TabInfo(source);
				}

				@Override
				public TabInfo[] newArray(int size) {
					return new TabInfo[size];
				}
			};
}

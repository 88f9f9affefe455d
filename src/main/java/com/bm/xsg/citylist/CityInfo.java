/*
 * City record holding a name, an index, a code and an array of AreaInfo entries; it extends
 * KindInfo and also carries the table name and create statement for a city table. It round-trips
 * through an Android Parcel: writeToParcel writes the fields, the Parcel constructor reads them
 * back in the same order, and CREATOR calls that constructor.
 */
package com.bm.xsg.citylist;

import android.os.Parcel;
import android.os.Parcelable;

import com.bm.xsg.bean.KindInfo;

public class CityInfo extends KindInfo implements Parcelable {
    /**
     * 城市表创建数据表sql
     */
    public static final String SQL = "create table if not exists city(id  "
            + "INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(20), pinyin "
            + "VARCHAR(10),code VARCHAR(15), opDate VARCHAR(15))";
    /**
     * 城市表表名
     */
    public static final String TABLE_NAME = "city";
    /**
     * 定位
     */
    public static final String CURRENT = "当";
    /**
     * 最近访问
     */
    public static final String HISTORY = "近";
    /**
     * 热门城市
     */
    public static final String HOT = "热";
    private String name;
    private String index;
    private String code;
    private AreaInfo[] areaCircleList;
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public AreaInfo[] getAreaCircleList() {
        return areaCircleList;
    }

    public void setAreaCircleList(AreaInfo[] areaCircleList) {
        this.areaCircleList = areaCircleList;
    }

    public CityInfo() {

    }


    /**
     * Returning 0 means the parcelled form holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(index);
        parcel.writeString(code);
        // The count is written separately from the array so the reader knows how many elements to
        // copy; a null list is recorded as 0.
        parcel.writeInt(areaCircleList != null ? areaCircleList.length : 0);
        parcel.writeParcelableArray(areaCircleList, flags);
    }

    public CityInfo(Parcel in) {
        name = in.readString();
        index = in.readString();
        code = in.readString();
        int size = in.readInt();
        // the array is always written, so it must always be read to keep the parcel aligned
        Parcelable[] parcelables = in.readParcelableArray(AreaInfo.class.getClassLoader());
        // With a count of 0, areaCircleList keeps its default null, so an empty array and a
        // missing one both read back as null.
        if (size > 0) {
            areaCircleList = new AreaInfo[size];
            // readParcelableArray returns a Parcelable[], so copy the elements instead of casting the array
            System.arraycopy(parcelables, 0, areaCircleList, 0, size);
        }
    }

    /**
     * Leaves areaCircleList null, which writeToParcel records as a count of 0.
     */
    public CityInfo(String name, String index, String  code) {
        this.name = name;
        this.index = index;
        this.code = code;
    }

    /**
     * Parcelable requires this static field so Android can rebuild CityInfo objects and arrays of
     * them; createFromParcel delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<CityInfo> CREATOR = new Parcelable.Creator<CityInfo>() {
        public CityInfo createFromParcel(Parcel in) {
            return new CityInfo(in);
        }

        public CityInfo[] newArray(int size) {
            return new CityInfo[size];
        }
    };
}

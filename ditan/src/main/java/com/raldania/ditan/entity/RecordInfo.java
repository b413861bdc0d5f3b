/*
 * Serializable holder for a rank string and a list of PersonRecordInfo entries.
 */
package com.raldania.ditan.entity;

import java.io.Serializable;
import java.util.ArrayList;

//作品总信息
public class RecordInfo implements Serializable {
	private String rank;
	private ArrayList<PersonRecordInfo> data;
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public ArrayList<PersonRecordInfo> getData() {
		return data;
	}
	public void setData(ArrayList<PersonRecordInfo> data) {
		this.data = data;
	}
	@Override
	public String toString() {
		return "RecordInfo [rank=" + rank + ", data=" + data + "]";
	}
	

}

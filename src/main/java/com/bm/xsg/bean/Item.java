/*
 * Abstract base for records identified by a single id, which Gson fills from the JSON "uuid" key.
 * Equality and hashing depend on that id alone, so two items with the same id count as one in sets
 * and maps, and a null id equals only another null id.
 */
package com.bm.xsg.bean;

import com.google.gson.annotations.SerializedName;

public abstract class Item {	
	@SerializedName("uuid")
	public final String itemId;

	public Item(String itemId) {
		this.itemId = itemId;
	}

	public String getItemId() {
		return itemId;
	}	

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((itemId == null) ? 0 : itemId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Item other = (Item) obj;
		if (itemId == null) {
			if (other.itemId != null)
				return false;
		} else if (!itemId.equals(other.itemId))
			return false;
		return true;
	}
}

/*
 * Plain holder for one location fix: coordinates, radius, speed, time, error type and address
 * text, with the text fields starting empty rather than null.
 */
package com.bm.xsg.bean;

	public class LocationInfo {
		public double longitude;
		
		public double latitude;
		
		public double radius;
		
		public double speed;
		public String locationTime = "";
		
		public int errorType;
		public String addr = "";
		public String city = "";
		public String cityCode = "";
	}

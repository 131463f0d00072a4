/*
 * Holds one contact row for the list: its id, display name, a single phone number and an optional
 * photo.
 */
package com.app.quick.launch;

import android.graphics.Bitmap;

public class CustomContacts
{
	String ContactNames;
	String PhoneNumbers;
	String contactid;
	int contacturi;
	Bitmap photo;
	
	public CustomContacts(String id, String name, String phone, Bitmap photo)
	{
		contactid = id;
		ContactNames = name;
		PhoneNumbers = phone;
		this.photo = photo;	
	}
}

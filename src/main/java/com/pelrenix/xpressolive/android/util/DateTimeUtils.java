package com.pelrenix.xpressolive.android.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import junit.framework.Assert;

public class DateTimeUtils {
	public static long parseDateString(String date){
		Assert.assertNotNull(date);
		long retDate = 0;
		try{
			// Takes the text inside the first parentheses. "/Date(1357000000000+0100)/" gives
			// 1357000000000 once the offset after '+' or '-' is dropped.
			Matcher m = Pattern.compile("\\(([^)]+)\\)").matcher(date);
			if (m.find())
			{
				try
				{
					retDate = Long.parseLong(m.group(1));
				}
				catch(NumberFormatException n)
				{
					try{
						retDate = Long.parseLong(m.group(1).split("(?<=\\d)[+-]")[0]);
					}
					catch(NumberFormatException n2)
					{

					}
				}
			}
		}
		catch (Exception ex)
		{
			Log.e("failed on parsing", ex);
		}
		// Stays 0 when there are no parentheses or no number inside them.
		return retDate;
	}
}

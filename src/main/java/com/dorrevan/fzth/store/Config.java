/*
 * Builds the in-app purchase catalogue from the InAppPurchases string-array resource of the
 * current Cocos2d-x activity. Each entry is a semicolon-separated record that Parse turns into an
 * Item. Entries with fewer than two fields are dropped, and price and consumability keep their
 * defaults when their fields are missing.
 */
package com.dorrevan.fzth.store;

import android.content.res.Resources;

import com.tatwipe.hobo.R;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Config
{
	public static class Item
	{
		public String name;
		public String id;
		public boolean isNonConsumable = false;
		public double price = 0;
	}
	
	private static Item Parse(String str)
	{
		String[] values = str.split(";");
		
		if(values.length < 2) return null;
		
		Item result = new Item();
		result.name = values[0];
		result.id = values[1];
		
		// A third field that is not a number makes parseDouble throw NumberFormatException, which
		// ends getProducts.
		if(values.length > 2)
			result.price = Double.parseDouble(values[2]);
		
		// For example, "Coins;coins_100;0.99;NonConsumable" gives price 0.99 and isNonConsumable
		// true, and any other fourth field leaves it false.
		if(values.length > 3)
			result.isNonConsumable = values[3].equals("NonConsumable");
		
		return result;
	}
	
	public static Item[] getProducts()
	{
		Resources res = Cocos2dxHelper.getActivity().getResources();
		String[] products = res.getStringArray(R.array.InAppPurchases);
		List<Item> values = new ArrayList<Item>();

		for (String product : products)
		{
			Item value = Parse(product);
			if(value != null) values.add(value);
		}

		return values.toArray(new Item[0]);
	}
}

/*
 * Sends completed Google Play purchases to Tenjin as transactions, using the product's price and
 * currency; the two overloads without a Purchase do nothing.
 */
package com.dorrevan.fzth.statistics;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.tatwipe.hobo.R;
import com.tenjin.android.TenjinSDK;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TenjinReporter implements PurchaseReporter
{
	private TenjinSDK _tenjinSDK;

	public TenjinReporter()
	{
		Context context = Cocos2dxHelper.getActivity();
		// Needs the Cocos2dx activity to exist already, because its context is used to read the
		// API key string.
		this._tenjinSDK = TenjinSDK.getInstance(context, context.getString(R.string.TenjinApiKey));
	}

	@Override
	public void reportPurchase( CharacterInfo characterInfo, Product product, Purchase purchase, String location )
	{
			// Only the first SKU is reported, and the quantity is always one.
			this._tenjinSDK.transaction(
						purchase.getSkus().get(0),
						product.currency,
						1, // quantity
						product.price,
						purchase.getOriginalJson(),
						purchase.getSignature()
				);
	}


	@Override
	public void reportPurchase( CharacterInfo characterInfo, Product product, String location ) { /*do nothing*/ }

	@Override
	public void reportPurchaseUsd ( CharacterInfo characterInfo, Product product, String location )  { /*do nothing*/ }
}

/*
 * Opens the system share chooser for text, an image file, or both, from the current Cocos2d-x
 * activity. The image is passed as a FileProvider content URI under the given authority rather
 * than as a raw file path. Both arguments must be non-null, and if both are empty the call returns
 * without showing anything.
 */
package com.dorrevan.share;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.tatwipe.hobo.R;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Service
{
	public static void share(String text, String imagePath)
	{
		final boolean hasText = !text.isEmpty();
		final boolean hasImage = !imagePath.isEmpty();
		
		if (!hasText && !hasImage) //no content
			return;
		
		final Activity activity = Cocos2dxHelper.getActivity();
		
        final Intent intent = new Intent(Intent.ACTION_SEND);
		
        if (hasText)
			intent.putExtra(Intent.EXTRA_TEXT, text);
		
        if (hasImage)
        {
			intent.putExtra(Intent.EXTRA_STREAM,
                FileProvider.getUriForFile(
					activity,
					"com.tatwipe.hobo.ShareImageProvider",
					new File(imagePath)));
		
			// This flag lets the receiving app read the content URI. setFlags replaces any flags
			// already set on the intent.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
		
		// Mixed content uses a wildcard MIME type. An image alone is always declared as PNG,
		// whatever the file's real format.
		if (hasText && hasImage)
			intent.setType("*/*");
		else if (hasImage)
			intent.setType("image/png");
		else
			intent.setType("text/plain");
		
		activity.startActivity(Intent.createChooser(intent,
			activity.getString(R.string.share_dialog_title)));
	}
}

/*
 * Offers to share an image file and some text with a filtered set of installed apps. open queries
 * every activity that accepts ACTION_SEND with an image type and keeps only three specific package
 * and label pairs. It then shows a two-column grid dialog, shares straight to the single match, or
 * shows a toast when nothing matched. shareTo builds the send intent aimed at the chosen activity.
 * setShareData must run first, because open reads the image name from shared static state.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.util.List;

public class ShareDialog {
	
	/**
	 * Stored by setShareData, but open shares the text passed to it rather than this field.
	 */
	protected static String shareText;
	
	/**
	 * A file name in the app's private files directory; open turns it into a file Uri.
	 */
	protected static String shareImage;
	
	public static void setShareData(String text,String image){
		shareText = text;
		shareImage = image;
	}
	
	public static void open(final Context context,final String text) {
		GridView appView = new GridView(context);
		appView.setNumColumns(2);
        appView.setVerticalSpacing(3);
        appView.setHorizontalSpacing(3);
		
		AppListAdapter adapter = new AppListAdapter(context);
		appView.setAdapter(adapter);
		
		final List<Object> itemList = adapter.getItemList();
		// The cast requires context to be an Activity; any other Context type throws
		// ClassCastException.
		List<ResolveInfo> appList = getShareTargets((Activity)context, "image/*");
		int appCount = (appList!=null? appList.size(): 0);
		for (int i=0; i<appCount; ++i) {
			ResolveInfo item = appList.get(i);

			String appName = item.loadLabel(context.getPackageManager()).toString();
			String packageName = item.activityInfo.packageName;

			// Both the package and the visible activity label must match, so an app exposing
			// several send targets contributes only the one named target.
			if (packageName.compareTo("com.tencent.mm") == 0 && appName.compareTo("发送到朋友圈") == 0) {
				itemList.add(item);
			} else if (packageName.compareTo("com.sina.weibo") == 0 && appName.compareTo("微博") == 0) {
				itemList.add(item);
			} else if (packageName.compareTo("com.tencent.WBlog") == 0 && appName.compareTo("分享到腾讯微博") == 0) {
				itemList.add(item);
			}
 
		}

		// For example, two matches show the picker, while exactly one skips the dialog and shares
		// at once.
		if (itemList.size() > 1) {
			adapter.notifyDataSetChanged();
			
			final AlertDialog alertDialog = new AlertDialog.Builder(context)
					.setTitle("分享").setView(appView).show();
			
			appView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					alertDialog.dismiss();
					ResolveInfo resolveInfo = (ResolveInfo) itemList
							.get(position);

					// The image name is read at click time, so a setShareData call made after open
					// changes what this click shares.
					Uri uriQRCode = Uri.fromFile(context.getFileStreamPath(shareImage));
					shareTo(context, "image/*", text,
							uriQRCode, resolveInfo.activityInfo);
				}
			});
		} else if (itemList.size() == 1) {
			ResolveInfo resolveInfo = (ResolveInfo) itemList.get(0);
			
			Uri uriQRCode = Uri.fromFile(context.getFileStreamPath(shareImage));
			shareTo(context, "image/*", text, uriQRCode, resolveInfo.activityInfo);
		} else {
			Toast.makeText(context, "木有可分享对象", Toast.LENGTH_SHORT).show();
		}
	}

	public static void shareTo(Context context, String type, String text,
			Uri url, ActivityInfo activityInfo) {
		// prepare Intent part
		String title = "share";
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		shareIntent.putExtra(Intent.EXTRA_TITLE, title);
		shareIntent.putExtra(Intent.EXTRA_TEXT, text);
		shareIntent.setType(type);
		if (url != null) {
			shareIntent.putExtra(Intent.EXTRA_STREAM, url);
		}

		// send directly to the chosen app's activity
		if (activityInfo != null) {
			ComponentName componentName = new ComponentName(
					activityInfo.packageName, activityInfo.name);
			shareIntent.setComponent(componentName);
		}
		context.startActivity(Intent.createChooser(shareIntent, title));
	}

	private static List<ResolveInfo> getShareTargets(Activity activity,
			String shareType) {
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType(shareType);

		PackageManager pm = activity.getPackageManager();
		return pm.queryIntentActivities(intent, 0);
	}
}

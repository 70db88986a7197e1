package com.pelmedor.moremenu;

import android.content.Context;
import android.content.Intent;

public class MoreMenuActivity {
	/**
	 * Opens clas for the menu id, with name as its title.
	 */
	public static void StartMoreMenuActivity(Context context, String name, String id, Class<?> clas) {
		Intent intent = new Intent(context, clas);
		intent.putExtra("name", name);
		intent.putExtra("id", id);
		context.startActivity(intent);
	}
}

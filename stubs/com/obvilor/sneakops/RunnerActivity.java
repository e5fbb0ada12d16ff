// Stand-in for the game engine's runner activity, which hosts the extension: only what the
// extension uses of it.
package com.obvilor.sneakops;

import android.app.Activity;
import android.os.Bundle;

public class RunnerActivity extends Activity {
	public static Activity CurrentActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CurrentActivity = this;
	}
}

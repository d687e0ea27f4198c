package com.arcsoft.show.view;

import android.util.Log;
import android.widget.Toast;

public class ToastExpander {
	public static final String TAG = "ToastExpander";
	
	public static void showFor(final Toast aToast, final long durationInMilliseconds)
	{
		/* Always show the toast with LENGTH_LONG. */
		aToast.setDuration(Toast.LENGTH_LONG);

		/* Create an asynchronous thread to handle the timing of the toast. */
		Thread t = new Thread()
		{
			long timeElapsed = 0;
			public void run()
			{
				try {
					// The toast is shown again every 1750 ms, so the real time on screen is
					// rounded up to the next step and then extended by the last LENGTH_LONG
					// display.
					while(timeElapsed <= durationInMilliseconds)
					{
						long start= System.currentTimeMillis();
						
						/* Show the toast and wait before looping again
						 * to see if we've shown it long enough yet.
						 */
						aToast.show();
						sleep(1750);
						
						// Measures the real elapsed time, so a late wake-up counts toward the
						// duration.
						timeElapsed += System.currentTimeMillis() - start;
					}
				} catch(InterruptedException e)	{
					Log.e(TAG, e.toString());
				}
			}
		};
		/* Kick off the thread. */
		t.start();
	}
}

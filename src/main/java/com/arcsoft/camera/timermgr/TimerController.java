/*
 * Runs the self-timer countdown, whose length comes from the self-timer config entry. The timer is
 * enabled only when that entry is supported and non-zero. startTimer loads the seconds into
 * mSeconds and starts a repeating TimerMgr timer. Each tick reaches onNotify, which counts
 * mSeconds down through the callback. Calling startTimer while the timer already exists stops it
 * and reports finished instead.
 */
package com.arcsoft.camera.timermgr;

import android.content.Context;
import android.os.Handler;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.systemmgr.IBase;
import com.arcsoft.camera.systemmgr.TimerMgr;

public class TimerController implements IBase
{
	private static final int TIMER_NOTIFY = 1;
	
	private ConfigMgr mConfigMgr = null;
	
	private TimerMgr mTimerMgr = null;
	
	private TimerCallback mTimerCallback = null;
	
	private int mSeconds = 0;
	
	public TimerController(Context context,Handler handler,ConfigMgr configMgr)
	{
		mConfigMgr = configMgr;
		mTimerMgr = new TimerMgr(this,handler);
	}
	
	public void setTimerCallback(TimerCallback cb)
	{
		mTimerCallback = cb;
	}
	
	public boolean startTimer() 
	{
		if(!isTimerEnabled())
		{
			return false;
		}
		
		// A second start during a countdown acts as a stop: it cancels, clears the count, reports
		// finished and returns false.
		if(mTimerMgr.isTimerExist(TIMER_NOTIFY))
		{
			cancelTimer(false);
			mSeconds = 0;
			
			if (mTimerCallback != null)
			{
				mTimerCallback.onTimerFinished();
			}
			
			return false;
		}
		
		// The config value is both the enable flag and the countdown length, so 0 means disabled.
		mSeconds = (Integer)(mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_SELF_TIMER).value);
		
        mTimerMgr.startTimer(TIMER_NOTIFY, 0, 1000);
        
        if (mTimerCallback != null)
        {
            mTimerCallback.onTimerStarted();
        }
		return true;
	}
	
	/**
	 * Does nothing and returns false when the timer is disabled. When bNotifyCancel is false the
	 * caller reports the outcome itself.
	 */
	public boolean cancelTimer(boolean bNotifyCancel) 
	{
		if(!isTimerEnabled())
		{
			return false;
		}
		
		mTimerMgr.cancelTimer(TIMER_NOTIFY);
		
		if(bNotifyCancel)
		{
		    if (mTimerCallback != null)
		    {
		    	mTimerCallback.onTimerCanceled();
		    }
		}
		
		return true;
	}
	
	public boolean isTimerEnabled()
	{
		boolean bEnable = false;
		
		if ((mConfigMgr != null))
        {
		    final ConfigMgr.MConfigResult res = mConfigMgr.getConfig(ConfigMgr.KEY_CONFIG_SELF_TIMER);
            if (res.bSupported && ((Integer)res.value != 0))
            {
                bEnable = true;
            }
        }
		
		return bEnable;
	}

	@Override
	public int  onNotify(int event,Object obj) 
	{
		switch(event)
		{
			case TIMER_NOTIFY:
			{
				// With a config value of 3, the ticks report 3, 2 and 1. The fourth tick finds 0,
				// cancels and reports finished.
				if(mSeconds == 0)
				{
					cancelTimer(false);
					
                    if (mTimerCallback != null)
                    {
                    	mTimerCallback.onTimerFinished();
                    }
				}
				else
				{
					if (mTimerCallback != null)
					{
						mTimerCallback.onTimerCounting(mSeconds);
					}
					
					mSeconds--;
				}
				
				break;
			}
			default:
				break;
		}
		
		// Always returns 0, whatever the event.
		return 0;
	}
}

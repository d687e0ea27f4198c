/*
 * Receives self-timer events: start, cancel, each second of counting, and finish.
 */
package com.arcsoft.camera.timermgr;

public interface TimerCallback 
{
	public void onTimerStarted();
	
	public void onTimerCanceled();
	
	public void onTimerCounting(int second);
	
	public void onTimerFinished();
}

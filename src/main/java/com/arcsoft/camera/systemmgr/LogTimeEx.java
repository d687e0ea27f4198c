/*
 * Stopwatch with three independent interval marks and one overall start, all in wall-clock
 * milliseconds. Each start_*_TimeAnalysis moves only its own mark, and the get methods read
 * without moving it, so repeated reads keep growing from the same mark.
 */
package com.arcsoft.camera.systemmgr;

public class LogTimeEx
{
	private final static String TAG = "LogTime ";
	private long mStartTime = 0;
	private long mPartTimeI = 0;
	private long mPartTimeII = 0;
	private long mPartTimeIII = 0;
	
	public LogTimeEx()
	{
		reset();
	}
	
	/**
	 * Also resets the overall start, unlike start_All_TimeAnalysis, which leaves getTotalTimeSpace
	 * measuring from construction or the last reset.
	 */
	public void reset()
	{
		mStartTime = System.currentTimeMillis();
		mPartTimeI = mStartTime;
		mPartTimeII = mStartTime;
		mPartTimeIII = mStartTime;
	}
	
	public void start_All_TimeAnalysis()
	{
		start_I_TimeAnalysis();		
		start_II_TimeAnalysis();
		start_III_TimeAnalysis();
	}
		
	public void start_I_TimeAnalysis()
	{
		mPartTimeI = System.currentTimeMillis();
	}	
	
	public long get_I_TimeSpace()
	{
		return System.currentTimeMillis() - mPartTimeI;
	}
	
	public void start_II_TimeAnalysis()
	{
		mPartTimeII = System.currentTimeMillis();
	}
	
	public long get_II_TimeSpace()
	{
		return System.currentTimeMillis() - mPartTimeII;
	}
	
	public void start_III_TimeAnalysis()
	{
		mPartTimeIII = System.currentTimeMillis();
	}
	
	public  long get_III_TimeSpace()
	{
		return System.currentTimeMillis() - mPartTimeIII;
	}
	
	public long getTotalTimeSpace()
	{
		return (System.currentTimeMillis()-mStartTime);
	}
}

package com.arcsoft.show.sns.api;

/**
 * Dialog回调处理接口
 */
public interface SnsDialogListener {

	/**
	 * 未处理
	 */
	public static final int UNPROCCESS = 0;
	/**
	 *处理完成
	 */
	public static final int PROCCESSED = 1;
	/**
	 *dialog处理
	 */
	public static final int DIALOG_PROCCESS = 2;

	/**
	 * 打开页面，准备加载url，在此回调中可以进行url拦截
	 * 
	 * @param url
	 */
	public boolean onPageStart(String url);

	/**
	 * 加载页面错误
	 * 
	 * @param errorCode
	 * @param description
	 * @param failingUrl
	 */
	public void onReceivedError(int errorCode, String description,
			String failingUrl);

	/**
	 * 加载完成
	 * 
	 * @param url
	 */
	public void onPageFinished(String url);
	
	/**
	 * 加载页面之前
	 * 
	 * @param url
	 */
	public int onPageBegin(String url);
}

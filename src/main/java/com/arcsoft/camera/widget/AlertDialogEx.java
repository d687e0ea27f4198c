/*
 * Shows an alert dialog with OK and Cancel buttons and reports the choice to the callback given at
 * construction: true for OK, false for Cancel.
 */
package com.arcsoft.camera.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogEx {

	public interface AlertDialogCallBack {
		void onButtonClicked(boolean flag);
	}
	
	/**
	 * May be null; the buttons then just close the dialog.
	 */
	protected AlertDialogCallBack mDialogCallBack = null;
	protected Context mContext = null;
	/**
	 * Holds the dialog built by the latest showDialog call, which is the only one dismiss can
	 * close.
	 */
	private AlertDialog mAlertDialog = null;
	
	public AlertDialogEx(Context context, AlertDialogCallBack callback) {
		mContext = context;
		mDialogCallBack = callback;
	}
	
	public void dismiss(){
		if(mAlertDialog!=null){
			mAlertDialog.dismiss();
		}
	}
	
	/**
	 * Both arguments are string resource ids. Each call creates a fresh dialog and replaces
	 * mAlertDialog.
	 */
	public void showDialog(int nTitleId, int nContentId) {
		mAlertDialog = new AlertDialog.Builder(mContext).create();
        mAlertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        mAlertDialog.setTitle(nTitleId);
        mAlertDialog.setMessage(mContext.getString((nContentId)));
        mAlertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getString(android.R.string.ok),
        		new DialogInterface.OnClickListener(){
        			public void onClick(DialogInterface dialog, int which){
        				// The dialog is closed before the callback runs, so the callback can open
        				// another dialog without this one still showing.
        				dialog.dismiss();
        				if(mDialogCallBack != null){
        					mDialogCallBack.onButtonClicked(true);
        				}
        			}
        		});
        mAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getString(android.R.string.cancel),
        		new DialogInterface.OnClickListener(){
        			public void onClick(DialogInterface dialog, int which){
        				dialog.dismiss();
        				if(mDialogCallBack != null){
        					mDialogCallBack.onButtonClicked(false);
        				}
        			}
        		});
        mAlertDialog.show();
	}
}

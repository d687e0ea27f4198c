/*
 * Wraps an AlertDialog whose window content is replaced by a custom layout with a title, a growing
 * column of text lines and two buttons. The constructor creates and shows the dialog at once.
 * Callers then fill it with setTitle, addText and the button setters while it is already visible.
 * show, dismiss and isShowing pass straight through to the wrapped dialog.
 */
package com.arcsoft.show.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.show.R;

public class MyAlertDialog { 
	
		private Context context; 
		private AlertDialog alertDialog; 
		private Window window; 
		private TextView tvTitle; 
		private LinearLayout linearLayout; 
		private Button btnOK; 
		private Button btnCancel; 
		
	  
		public MyAlertDialog(Context context) { 
		    this.context = context; 
		  
		    alertDialog = new AlertDialog.Builder(context).create();
		    // The dialog is shown before setContentView because an AlertDialog installs its own
		    // layout when first shown, which would replace content set earlier.
		    alertDialog.show(); 
		    window = alertDialog.getWindow(); 
		    window.setContentView(R.layout.my_alertdialog_layout);  
		    tvTitle = (TextView) window.findViewById(R.id.tvUpdateTitle); 
		    linearLayout = (LinearLayout) window.findViewById(R.id.llUpdateText); 
		    btnOK = (Button) window.findViewById(R.id.btnUpdateOK); 
		    btnCancel = (Button) window.findViewById(R.id.btnUpdateCancel); 
		} 
		  
		public void show() 
		{ 
			alertDialog.show(); 
		} 
		  
		public void setTitle(String title)  
		{ 
			tvTitle.setText(title); 
		} 
		  
		public void setTitle(int resid) 
		{ 
			tvTitle.setText(resid); 
		} 
		  
		/**
		 * Each call appends a new line below the earlier ones and nothing removes them, so
		 * repeated or duplicate strings stack up.
		 */
		public void addText(String string) 
		{ 
		    TextView tvText = new TextView(context); 
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
		    tvText.setLayoutParams(params); 
		    // Without a unit argument this size is in scaled pixels.
		    tvText.setTextSize(12); 
		    tvText.setText(string); 
		    tvText.setTextColor(0xff6c291e); 
		    linearLayout.addView(tvText); 
		} 
		  
		/**
		 * The listener replaces any earlier one and does not close the dialog, so it must call
		 * dismiss itself to close it.
		 */
		public void setPositiveButton(String string, View.OnClickListener listener) 
		{ 
		    btnOK.setText(string); 
		    btnOK.setOnClickListener(listener); 
		} 
		  
		public void setNegativeButton(String string, View.OnClickListener listener) 
		{ 
			btnCancel.setText(string); 
			btnCancel.setOnClickListener(listener);
		} 
		  
		public void dismiss() 
		{ 
			alertDialog.dismiss(); 
		} 
		  
		public boolean isShowing() 
		{ 
			return alertDialog.isShowing(); 
		} 
}

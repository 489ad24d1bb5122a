/*
 * Turns phone links in a TextView into spans that ask for confirmation before opening. swapSpans
 * keeps only URL spans whose number Util.isPhone accepts and replaces each one with a
 * TextViewURLSpan over the same range. Clicking such a span shows a dialog, and its confirm button
 * passes the click on to URLSpan's default handling.
 */
package com.galnovik.travel.hot;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.galnovik.net.tools.Util;

/**
 * 建立一个TextViewURLSpan对象去接收电话号码，然后判断弹出的选择框
 *
 */
public class TextViewURLSpan extends URLSpan{ 
	View mView;
	AlertDialog dialog;
	
	public TextViewURLSpan(URLSpan p) {
        super(p.getURL());
    }
	
	/**
	  * 此处实现点击事件，自定义成功点击后弹出的选择框
	  **/
	@Override
	public void onClick(View widget) {
		// Kept so the confirm button, which runs later, can pass the clicked view to
		// URLSpan.onClick.
		mView = widget;
		// The dialog is built on the first click and reused on later ones.
		if( dialog == null){ 
			AlertDialog.Builder mBuilder = new AlertDialog.Builder(widget.getContext()); 
	        // substring(4) drops the first four characters, the scheme; for example, "tel:12345"
	        // is shown as 12345.
	        mBuilder.setMessage("确定拨打电话: "+getURL().substring(4)+"?");
	        mBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           })
	           .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                       openURL();
	                   }
	               });
	        dialog = mBuilder.create();
		}
		
		dialog.show();
	}
	
	
	public void openURL(){
		super.onClick(mView);
	}
	
	//此处要对Span进行交换
	public void swapSpans(TextView mTextView) {
		// The cast requires the TextView to hold Spannable text.
		Spannable spannable = (Spannable) mTextView.getText();

		URLSpan[] spans = mTextView.getUrls();
		for (URLSpan url : spans) {
			String tempString = url.getURL().toString();
			if(tempString.contains("tel:")){
				tempString = tempString.replace("tel:", "");
			}
			// The check uses the URL with "tel:" removed, while the replacement span keeps the
			// full original URL.
			if(!Util.isPhone(tempString)){ //此处判断是否是电话号码
				spannable.removeSpan(url);
				continue;
			}
			TextViewURLSpan myURLSpan = new TextViewURLSpan(url);
			spannable.setSpan(myURLSpan, 
					spannable.getSpanStart(url), 
					spannable.getSpanEnd(url), 
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			spannable.removeSpan(url);
		}
	}
}

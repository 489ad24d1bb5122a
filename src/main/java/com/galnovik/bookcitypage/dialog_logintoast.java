/*
 * Shows a login prompt dialog as soon as it is constructed and listens to its two buttons. Cancel
 * only closes the dialog. Login sends message 10000 to the caller's Handler and then closes it,
 * leaving the caller to act on that message.
 */
package com.galnovik.bookcitypage;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.galnovik.signaltraveltheworld.R;

//未登录进入该页面弹出
public class dialog_logintoast implements View.OnClickListener{
	Context context;
	LoaginDialog myDialog;
	private View view;
	private Handler handler;
	public dialog_logintoast(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// The dialog is shown inside the constructor, so creating an instance is enough to display
		// it and there is no separate show call.
		myDialog = new LoaginDialog(context, R.style.lookmode);
		view = LayoutInflater.from(context).inflate(
				R.layout.readhint_dialog_view,null);
		/******************弹出dialog***************************/
		myDialog.showDialog(view, 0, 0);
		/****************控件初始化*******************************/
		Button canceldownload = (Button) view.findViewById(R.id.cancellogin);
		Button Login = (Button) view.findViewById(R.id.login);
		canceldownload.setOnClickListener(this);
		Login.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancellogin:{
			myDialog.dismiss();
		}
			break;
		case R.id.login:{
			// The caller's Handler receives only the message code with no data, so any follow-up
			// has to be decided by that Handler.
			handler.sendEmptyMessage(10000);
			myDialog.dismiss();
		}
			break;

		default:
			break;
		}

	}

}

/*
 * Supplies the rows for the contact dialog's list. Each entry other than "取消" is split on ';' into
 * a name and a number and shown as "name: number". The "取消" entry is shown as it is and centered.
 * setNumberList swaps the backing list and tells the attached list to redraw. Row views are reused
 * through a tag that holds the row's TextView.
 */
package com.galnovik.travelgency;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnovik.signaltraveltheworld.R;

import java.util.List;

public class CellPhoneAdapter extends BaseAdapter {
	private Context context;
	private List<String> numberList;

	/**
	 * Replaces the list reference and calls notifyDataSetChanged, so an attached ListView
	 * re-queries getCount and getView with the new entries.
	 */
	public void setNumberList(List<String> numberList) {
		this.numberList = numberList;
		this.notifyDataSetChanged();
	}
	public CellPhoneAdapter(Context context, List<String> numberList) {
		this.context = context;
		this.numberList = numberList;
	}

	@Override
	public int getCount() {
		return numberList.size();
	}

	@Override
	public Object getItem(int postion) {
		return numberList.get(postion);
	}

	@Override
	public long getItemId(int postion) {
		// The row id is simply the position, so ids are stable only while the list order is
		// unchanged.
		return postion;
	}

	@Override
	public View getView(int postion, View view, ViewGroup viewGroup) {
		// A recycled row arrives with its MyView holder in the tag. findViewById therefore runs
		// only when a fresh row is inflated.
		MyView myView;
		if (view == null) {
			myView = new MyView();
			view = LayoutInflater.from(context).inflate(R.layout.contact_item,
					null);
			myView.number = (TextView) view.findViewById(R.id.phoneNumber);
			view.setTag(myView);
		} else {
			myView = (MyView) view.getTag();
		}
		// Gravity is reset on every bind because a recycled view may still be centered from an
		// earlier "取消" row.
		myView.number.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
		if (!numberList.get(postion).equals("取消")) {
			// The entry must contain at least one ';', since index 1 is read. For example,
			// "Office;0101234" gives the name "Office" and the number "0101234".
			String contacts = SplitNumber(numberList.get(postion))[0];
			String number = SplitNumber(numberList.get(postion))[1];
			myView.number.setText("\t\t"+contacts+": "+number+"\t\t");
		}else {
			myView.number.setText(numberList.get(postion));
			myView.number.setGravity(Gravity.CENTER);
		}
		return view;
	}

	public class MyView {
		TextView number;
	}
	public String[] SplitNumber(String number){
		return number.split(";");
	}
}

/*
 * Shows one advertisement picture in a page: the image url given to the two-argument constructor
 * is stored in the fragment arguments, and onCreateView reads it back from there and hands it with
 * the ImageView to Universal Image Loader's display call.
 */
package com.galnovik.signaltraveltheworld;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MyFragment extends Fragment {
	List<NewBookCity_Advert> newbook_advert;
	String getad;
	private int position ;  
    // The image url goes into the arguments too, so a fragment that the system recreates through
    // the empty constructor shows the same picture.
    public MyFragment() {
    }

    public MyFragment(int position,String getad) {  
        super();  
        this.position = position;  
        this.getad = getad;
        Bundle args = new Bundle();
        args.putString("getad", getad);
        setArguments(args);
    }  
   
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        // Inflating with a null parent means the root view's layout attributes are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.activity_newbook_fragment, null);  
        getad = getArguments().getString("getad");
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		ImageLoader.getInstance().displayImage(
				getad, imageView);
        return view;   

    }  
}

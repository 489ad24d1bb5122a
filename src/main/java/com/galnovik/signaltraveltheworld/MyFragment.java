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
    // The image url is passed in the constructor rather than in arguments, so it is lost if the
    // system recreates the fragment.
    public MyFragment(int position,String getad) {  
        super();  
        this.position = position;  
        this.getad = getad;
    }  
   
	@Override  
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
        View view = inflater.inflate(R.layout.activity_newbook_fragment, null);  
		ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
		// The fragment shows one ad image, loaded from getad by the shared ImageLoader.
		ImageLoader.getInstance().displayImage(
				getad, imageView);
        return view;   

    }  
}

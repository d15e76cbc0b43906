package app.quran.offline.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import app.quran.offline.MyImageView;
import app.quran.offline.R;
import app.quran.offline.Utility.Utility;

import java.io.InputStream;

public class ViewPagerAdapter extends PagerAdapter{

	boolean dark;
	MyImageView imgflag;
	int pos;
	Context context;
	LayoutInflater inflater;
	InputStream ims=null;
	
	
	public ViewPagerAdapter(Context context) {
	    this.context =  context;
	    
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		// One pager item per page image, numbered 1 to 604 in assets.
		return 604; 
	}

	@Override
	public boolean isViewFromObject(View view, Object object) { 
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	final View itemView = inflater.inflate(R.layout.page, null);
	// the activity finds the page shown by this tag; the image finds its pointer by its own
	itemView.setTag(position);

	updateContent(itemView, position);

	container.addView(itemView, 0);
	return itemView; }


	private void updateContent(View itemView, int position) {
		imgflag=(MyImageView) itemView.findViewById(R.id.imageView);
		imgflag.setTag(itemView.findViewById(R.id.pointer));
		
		// The mark setting is read on every page bind but is not used in this class.
		pos=Utility.ReadUserSettings( "mark");
		dark=Utility.ReadUserSettingsBoolean("readtype");
	    imgflag.setDark(dark);
	    try {
	    	// pager indices run in reverse, so index 0 shows the last page image
	    	int actualPosition=604-position;
	    	
	    	// Each page replaces the shared stream field, closed once decoded; a missing file is
	    	// only logged and the page stays blank.
	    	ims = context.getAssets().open("files/"+actualPosition+".png");
			 Bitmap bitmap = BitmapFactory.decodeStream(ims);
			 ims.close();
	          imgflag.setImageBitmap(bitmap);
	          
			
		} catch (Exception e) {
			e.printStackTrace();
		
		}
		 
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) { 
		container.removeView((View) object);
	}

	

}

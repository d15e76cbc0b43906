/*
 * Shows search results as list rows and acts on taps. Each row gets its ayah text wrapped in
 * braces and a label built from the surah name and ayah number. Tapping the label or the go button
 * saves the location to settings and closes the search screen with the page as its result; the
 * copy button puts the braced text on the clipboard. The row position travels in the view tags, so
 * listeners on a recycled row look up the result it currently shows.
 */
package app.quran.offline.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import app.quran.offline.R;
import app.quran.offline.SearchTabActivity;
import app.quran.offline.Utility.SearchHolderNote;
import app.quran.offline.Utility.Utility;
import app.quran.offline.varaibles.ayahPixel;

import java.util.List;

public class SearchArrayAdapter extends BaseAdapter{
	LayoutInflater inflater;
	List <ayahPixel>listOfAyah;
	String[] soraname;
	String sornlabel,ayahlabel;
	Context context;
	String StrSearch;
	
	/**
	 * The click handlers cast the context to SearchTabActivity, so it must be that activity; the
	 * list is read again on every call.
	 */
	public SearchArrayAdapter(Context context,List <ayahPixel>listOfAyah,String strSearch)
	{
		this.listOfAyah=listOfAyah;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		soraname=context.getResources().getStringArray(R.array.listsoraname);
		sornlabel=context.getString(R.string.soura);
		ayahlabel=context.getString(R.string.alayah);
		this.context=context;
		StrSearch=strSearch;
	}
	
	int position;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	@Override
	public int getCount() {
		return listOfAyah.size();
	}

	@Override
	public Object getItem(int i) {
		return listOfAyah.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// With no results the view passed in is returned unchanged.
		if(getCount()==0)
			return view;
		SearchHolderNote holder;
		if(view==null)
		{
			view=inflater.inflate(R.layout.itemsearch,viewGroup,false);
			holder=new SearchHolderNote(view);
			view.setTag(holder);
		}else{
			holder= (SearchHolderNote) view.getTag();
		}
		try{
			ayahPixel myayahPixel=listOfAyah.get(i);

			// Surah numbers start at 1, so surah 2, ayah 255 takes soraname[1] and reads as the
			// surah label, that name, the ayah label and then 255.
			String ayahid=sornlabel+" "+soraname[myayahPixel.getSora()-1]+" "+ayahlabel+" "+myayahPixel.getAyah();
		    
		    holder.ayhatext.setText("{"+myayahPixel.getText()+"}");
		    holder.sora.setText(ayahid);
		    // Each clickable view carries its row index, which the listeners read back through
		    // toString and parseInt, so the tag must stay an integer.
		    holder.sora.setTag(i);
		    holder.go.setTag(i);
		    holder.copy.setTag(i);
		    holder.sora.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v.getTag()!=null){
						ayahPixel ayah=listOfAyah.get(Integer.parseInt(v.getTag().toString()));
						 Intent intent = new Intent();
						 intent.putExtra("position", ayah.getPage());
						 intent.putExtra("surahindex", ayah.getAyah());
						 // Page, surah and ayah are written to settings before the activity
						 // finishes; the result intent carries the page as position and the ayah
						 // number as surahindex.
						 Utility.writeSettings("pagepaus", ayah.getPage());
						 Utility.writeSettings("surapaus", ayah.getSora());
						 Utility.writeSettings("ayahpaus", ayah.getAyah());
			                ((SearchTabActivity)context).setResult(Activity.RESULT_OK, intent);
			                ((SearchTabActivity)context).finish();
					}
					
				}
			});
	    // Repeats the label tap exactly, so the two handlers must be changed together.
	    holder.go.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v.getTag()!=null){
						ayahPixel ayah=listOfAyah.get(Integer.parseInt(v.getTag().toString()));
						 Intent intent = new Intent();
						 intent.putExtra("position", ayah.getPage());
						 intent.putExtra("surahindex", ayah.getAyah());
						 Utility.writeSettings("pagepaus", ayah.getPage());
						 Utility.writeSettings("surapaus", ayah.getSora());
						 Utility.writeSettings("ayahpaus", ayah.getAyah());
			                ((SearchTabActivity)context).setResult(Activity.RESULT_OK, intent);
			                ((SearchTabActivity)context).finish();
					}
					
				}
			});
	    holder.copy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(v.getTag()!=null){
						ayahPixel ayah=listOfAyah.get(Integer.parseInt(v.getTag().toString()));
						// Platforms above Honeycomb use the ClipData clipboard, while older ones
						// use the text clipboard; both receive the same braced text.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
							ClipboardManager clipboard = (ClipboardManager) context .getSystemService(Context.CLIPBOARD_SERVICE);
					ClipData clip = ClipData .newPlainText("text", "{"+ayah.getText()+"}");
					clipboard.setPrimaryClip(clip);
					} else {

						android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context .getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setText("{"+ayah.getText()+"}");
					}
					Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();
					}
					
				}
			});
	    
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}

}

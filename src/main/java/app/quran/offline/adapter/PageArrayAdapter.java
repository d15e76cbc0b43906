/*
 * Backs a list of surah rows, each showing a sequence number, a name, a page number and a type
 * label picked from two strings. One constructor keeps the full parallel resource arrays. The
 * other copies only the entries at the given indices into arrays of matching positions. getView
 * reads all four arrays at the same row index, so they must stay equal in length.
 */
package app.quran.offline.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.quran.offline.R;
import app.quran.offline.Utility.MyViewHolder;
import app.quran.offline.varaibles.Marker;
import app.quran.offline.varaibles.sora;

import java.util.ArrayList;
import java.util.List;

public class PageArrayAdapter extends BaseAdapter {
	LayoutInflater inflater;
	int[] seqarray,soatypearray,pagenoarray;
	String[] soarnamearray;
    String makkeyah,madanayah;
    ArrayList<? extends Marker> listMark;
	Context context;
	/**
	 * Keeps the resource arrays whole, so row i shows entry i of each.
	 */
	public PageArrayAdapter(Context context, ArrayList<Marker> listMark)
	{
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		soarnamearray=context.getResources().getStringArray(R.array.listsoraname);
		pagenoarray=context.getResources().getIntArray(R.array.listpageno);
		seqarray=context.getResources().getIntArray(R.array.listseq);
		soatypearray=context.getResources().getIntArray(R.array.listsoratype);
		makkeyah=context.getResources().getString(R.string.makkah);
		madanayah=context.getResources().getString(R.string.madenaih);
		this.listMark=listMark;
	}

	/**
	 * Builds filtered arrays. For indices [4, 9], row 0 takes entry 4 and row 1 takes entry 9 of
	 * every resource array; an index outside the resource range throws from the constructor.
	 */
	public PageArrayAdapter(Context context,List<Integer> listIndex)
	{
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		soarnamearray=new String[listIndex.size()];
		 pagenoarray=new int[listIndex.size()];
		seqarray=new int[listIndex.size()];
		soatypearray=new int[listIndex.size()];
		for(int c=0;c<listIndex.size();c++){
			 // A null element would throw here.
			 int k=listIndex.get(c);
			soarnamearray[c]=context.getResources().getStringArray(R.array.listsoraname)[k];
			pagenoarray[c]=context.getResources().getIntArray(R.array.listpageno)[k];
			seqarray[c]=context.getResources().getIntArray(R.array.listseq)[k];
			soatypearray[c]=context.getResources().getIntArray(R.array.listsoratype)[k];
		}
		makkeyah=context.getResources().getString(R.string.makkah);
		madanayah=context.getResources().getString(R.string.madenaih);
	}

	@Override
	public int getCount() {
		// An empty selection still reports one row, which getView fills with an empty sora and
		// whose text fields it leaves untouched.
		if(soarnamearray.length<=0)
			return 1;
		else
			return soarnamearray.length;
	}

	@Override
	public Object getItem(int i) {
		// Returns the position itself rather than any row data.
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		MyViewHolder viewHolder;
		if(view==null){
			view=inflater.inflate(R.layout.rowpagelist,viewGroup,false);

			viewHolder=new MyViewHolder(view);
			// The sora object is attached only once, when the view is first inflated.
			if(seqarray.length>0)
				viewHolder.setSora(new sora(seqarray[i],soarnamearray[i],0,pagenoarray[i]));
			else
				viewHolder.setSora(new sora());
			view.setTag(viewHolder);
		}else{
			viewHolder=(MyViewHolder)view.getTag();
		}
		// Texts are rewritten on every call so a recycled row shows the current position; any
		// exception is printed and the row is returned as it is.
		try{
			if(seqarray.length>0){
				viewHolder.seq.setText(Integer.toString(seqarray[i]));
				viewHolder.soranem.setText(soarnamearray[i]);
				viewHolder.pageno.setText(Integer.toString(pagenoarray[i]));
				// Type 0 selects the makkah string; any other value selects the second one.
				if(soatypearray[i]==0)
					viewHolder.soatype.setText(makkeyah);
				else
					viewHolder.soatype.setText(madanayah);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return view;
	}
	
}

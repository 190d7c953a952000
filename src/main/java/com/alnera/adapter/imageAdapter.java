/*
 * Turns a list of string maps into rows for one of three list layouts, chosen by the page number
 * given at construction or in setUpdate: page 1 fills a six-field row, page 2 a verse row with a
 * highlight colour and an asset font, and page 3 a language row with a highlighted background.
 * getView inflates a row or reuses a recycled one, then copies the map values for that position
 * into the holder's views. setSelectedIndex and setUpdate both call notifyDataSetChanged, so
 * highlight and data changes are redrawn at once.
 */
package com.alnera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnera.bfullquranalllan.R;

import java.util.ArrayList;
import java.util.HashMap;

public class imageAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Read live by getCount and getView; each map holds the text for one row under keys that
	 * depend on the page.
	 */
	public ArrayList <HashMap<String, String>> list;
	/**
	 * Picks the layout and the keys getView uses; only 1, 2 and 3 produce rows.
	 */
	private int page=0;
	/**
	 * Row drawn highlighted on pages 2 and 3, with -1 highlighting none; it starts at 0, so row 0
	 * is highlighted until this is set.
	 */
	private int selectedIndex = 0;
	private int selectedColor_null;
	
	
	public imageAdapter(Context context, ArrayList <HashMap<String, String>> items,int page) {
		 this.context = context;
		 this.list = items;
		 this.page=page;
		 selectedColor_null = Color.TRANSPARENT;
		
	}
	
	/**
	 * Swaps context, data and layout in one step and redraws; after a page change, rows recycled
	 * from the old layout fail the page check in getView and are inflated again.
	 */
	public void setUpdate(Context context, ArrayList <HashMap<String, String>> items,int page) {
		this.context = context;
		this.list=items;
		this.page=page;
		notifyDataSetChanged();
	}
	
	/**
	 * After setSelectedIndex(3), for example, the redraw gives row 3 the selected background and
	 * resets every other visible row to the plain one.
	 */
	public void setSelectedIndex(int ind) {
        selectedIndex = ind;
        notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		// A recycled convertView from another page's layout is inflated afresh, because only the
		// holder fields that layout set are filled in.
		if(page==1){
			if (convertView == null || ((ViewHolder) convertView.getTag()).page != page) {
				convertView=infalter.inflate(R.layout.listclass_view, null);
				holder = new ViewHolder();
				holder.page=page;
				holder.name=(TextView) convertView.findViewById(R.id.name);
				holder.name_hidden=(TextView) convertView.findViewById(R.id.name_hidden);
				holder.number=(TextView) convertView.findViewById(R.id.number);
				holder.verses=(TextView) convertView.findViewById(R.id.verses);
				holder.area=(TextView) convertView.findViewById(R.id.area);
				holder.arabic=(TextView) convertView.findViewById(R.id.arabic);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
		   	}
			
			HashMap<String, String> item = list.get(position);
			holder.name.setText(item.get("name"));
			holder.name_hidden.setText(item.get("name_hidden"));
			holder.number.setText(item.get("number"));
			holder.verses.setText(item.get("verses"));
			holder.area.setText(item.get("area"));
			holder.arabic.setText(item.get("arabic"));
		}
		
		if(page==2){
			if (convertView == null || ((ViewHolder) convertView.getTag()).page != page) {
				convertView=infalter.inflate(R.layout.show_row_view, null);
				holder = new ViewHolder();
				holder.page=page;
				holder.background=(LinearLayout) convertView.findViewById(R.id.background);
				holder.id=(TextView) convertView.findViewById(R.id.id);
				holder.name=(TextView) convertView.findViewById(R.id.name);
				holder.english=(TextView) convertView.findViewById(R.id.source);
				holder.english_tran=(TextView) convertView.findViewById(R.id.english_tran);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
		   	}
			
			// Both branches set the background because a recycled row keeps the colour of
			// whichever position it last showed.
			if (selectedIndex != -1 && position == selectedIndex) {
			    	holder.background.setBackgroundColor(Color.parseColor("#c0dbff"));
			        
			    }
			    else{
			        holder.background.setBackgroundColor(Color.WHITE);
			        
			    }
			// The same asset font is applied to the verse, transliteration and translation fields
			// of this row.
			Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/b2.TTF");
			holder.name.setTypeface(myFont);
			holder.english.setTypeface(myFont);
			holder.english_tran.setTypeface(myFont);
			
			HashMap<String, String> item = list.get(position);
			holder.id.setText(item.get("id"));
			holder.name.setText(item.get("surah"));
			// The english value is parsed as HTML, so markup in the transliteration is rendered
			// instead of shown as tags.
			holder.english.setText(Html.fromHtml(item.get("english")));
			holder.english_tran.setText(item.get("english_tran"));
		}
		
		if(page==3){
			if (convertView == null || ((ViewHolder) convertView.getTag()).page != page) {
				convertView=infalter.inflate(R.layout.setting_listview, null);
				holder = new ViewHolder();
				holder.page=page;
				holder.background=(LinearLayout) convertView.findViewById(R.id.background);
				holder.id=(TextView) convertView.findViewById(R.id.id);
				holder.name=(TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
		   	}
			
			
			// Same highlight rule as page 2, but with drawables instead of plain colours.
			if (selectedIndex != -1 && position == selectedIndex) {
			    	holder.background.setBackgroundResource(R.drawable.transparentbtn_hver);
			        
			    }
			    else{
			        holder.background.setBackgroundResource(R.drawable.transparentbtn);
			        
			    }
			Typeface myFont = Typeface.createFromAsset(context.getAssets(), "fonts/b2.TTF");
			holder.name.setTypeface(myFont);
			
			HashMap<String, String> item = list.get(position);
			// The id field shows the stored file value as text beside the name.
			holder.id.setText(item.get("file"));
			holder.name.setText(item.get("name"));
			
		}
		// For a page outside 1 to 3 no block runs and the incoming convertView, which may be null,
		// is returned as it came.
		return convertView;
	}

	/**
	 * View lookups cached on each row through setTag; page records which layout filled the holder,
	 * and fields that layout lacks stay null, which is why getView inflates again on a page
	 * mismatch.
	 */
	private class ViewHolder {
		int page;
		TextView name;
		TextView name_hidden; 
		TextView number;
		TextView verses;
		TextView area;
		TextView arabic;
		ImageView icon;
		LinearLayout background;
		TextView id;
		TextView english;
		TextView english_tran;
	}
	 
	
}

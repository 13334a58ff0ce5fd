/*
 * Shows every nature in a full-size ListView, built once and cached. Each row shows the nature's
 * name, its increased stat and its decreased stat, bound to the nature_list_item layout.
 */
package com.pelmerio.pokeinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelmerio.widget.CustomSimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class TabNatures extends Fragment
{
	private Tools activity;
	private ListView listView;
	
	public TabNatures setActivity(Tools pActivity)
	{
		this.activity = pActivity;
		
		return this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Once built, the list is returned as is on later calls.
		if (this.listView != null)
			return this.listView;
		
		this.listView = new ListView(this.activity);
		this.listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Called without a spinner, loadNatures is used only for the rows it returns.
		ArrayList<HashMap<String, String>> data = this.activity.loadNatures(null);
				
		// The keys map in order to the three TextViews of each list item.
		CustomSimpleAdapter adapter = new CustomSimpleAdapter(this.activity, data, R.layout.nature_list_item, new String[]
				{
					"name", "increased_stat", "decreased_stat"
				}, new int[]
				{
					R.id.TVName, R.id.TVIncreasedStat, R.id.TVDecreasedStat
				}
			);
		
		this.listView.setAdapter(adapter);

		return this.listView;
	}
}

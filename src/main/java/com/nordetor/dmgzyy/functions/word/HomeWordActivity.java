/*
 * Shows the word units of the current book as a grid with per-unit progress and a book-wide "total
 * words / learned" line. initView requests the unit list when a login token exists, and the
 * main-thread handler turns the positional JSON rows into WordItem objects and sets the grid
 * adapter. Tapping an open unit stores its id in HtmlUtils.unitId and opens the word list. On
 * return, onResume asks for that unit's studied count, and the handler updates the item and
 * recomputes the totals. Units after the first are locked for users who are neither user type 1
 * nor VIP, and tapping one opens the payment screen.
 */
package com.nordetor.dmgzyy.functions.word;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import gallerio.GridPagerBinding;
import gallerio.TitleBarBinding;

import app.text.HtmlUtils;

import com.nordetor.dmgzyy.R;

import com.nordetor.dmgzyy.alipay.PayDemoActivity;
import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.book.BookActivity;
import com.nordetor.dmgzyy.util.AccountUtil;
import com.nordetor.dmgzyy.http.AsyncHttpPost;
import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.MyGridView;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import statusbar.StatusBarUtil;

/**
 * 单词
 */

public class HomeWordActivity extends BaseActivity
{
	public MyGridView gridView;
	/**
	 * WordItem list shared with UnitAdapter, so changing an item here and calling
	 * notifyDataSetChanged redraws that cell.
	 */
	public ArrayList units;
	public TextView titleView;
	public TextView countText;
	public LinearLayout backButton;
	public ImageOptions imageOptions;
	
	@Override
	public void initImmersionBar()
	{
		super.initImmersionBar();
		// Uses binding, which injectView sets, so binding must be inflated before this runs.
		StatusBarUtil.applyTo(this, binding.header.rootToolbar);
	}
	
	@Override
	public void initView()
	{
		titleView.setText("单词趣背");
		// Cover images are 120dp square with 5dp rounded corners, and the placeholder is shown
		// both while loading and on failure.
		imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120)).setRadius(DensityUtil.dip2px(5)).setImageScaleType(ImageView.ScaleType.FIT_CENTER).setLoadingDrawableId(R.drawable.placeholder).setFailureDrawableId(R.drawable.placeholder).build();
		// Without a token no units are requested and the book screen opens instead.
		if (AccountUtil.getToken(this).length() > 0)
		{
			// Resetting to "0" keeps onResume from asking for studied counts until a unit has been
			// tapped.
			HtmlUtils.unitId = "0";
			AsyncHttpPost.getInstance(handler).wordunits(String.valueOf(myuser.id));
		}
		else
		{
			startActivity(new Intent(getBaseContext(), BookActivity.class));
		}
	}
	
	@Override
	public void setListener()
	{
		backButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				finish();
			}
		});
		
		
	}
	
	public GridPagerBinding binding;
	@Override
	public void injectView()
	{
		super.injectView();
		binding = GridPagerBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		gridView = binding.gridView;
		TitleBarBinding header = binding.header;
		titleView = header.subtitleView;
		countText = binding.titleText;
		backButton = header.headerLayout;
		
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshes only after the unit list has loaded and a unit id above 0 was stored by a tap;
		// parseInt throws if unitId is not numeric.
		if (units != null && units.size() > 0 && Integer.parseInt(HtmlUtils.unitId) > 0)
		{
			AsyncHttpPost.getInstance(handler).unitwordstudied(HtmlUtils.unitId);
		}
	}
	
	/**
	 * Bound to the main looper because the callbacks write to views.
	 */
	public Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg != null)
			{
				switch (msg.what)
				{
					// Each row is a positional array: 1 id, 2 title, 5 learned, 6 word count, 12
					// cover file name, 13 cover URL. Missing values fall back to 0 or "". Example:
					// rows with counts 20 and 30 and learned 5 and 0 give "本册共50个词，已学5个。".
					case AsyncHttpPost.HTTP_FUNC_WORDUNIT:
						JSONArray ja = (JSONArray) msg.obj;
						if (ja != null)
						{
							units = new ArrayList();
							int total = 0;
							int lcount = 0;
							for (int i = 0; i < ja.length(); i++)
							{
								WordItem item = new WordItem();
								JSONArray ja2 = ja.optJSONArray(i);
								int id = ja2.optInt(1, 0);
								String title = ja2.optString(2, "");
								String path = ja2.optString(4, "");
								int learned = ja2.optInt(5, 0);
								int count = ja2.optInt(6, 0);
								String fname = ja2.optString(12, "");
								String url = ja2.optString(13, "");
								item.setUnitId(String.valueOf(id));
								item.setUserId(String.valueOf(myuser.id));
								item.setName(title);
								item.setFileName(fname);
								item.imageUrl = url;
								item.setTotalCount(String.valueOf(count));
								item.setLearnedCount(String.valueOf(learned));
								units.add(item);
								total += count;
								lcount += learned;
							}
							countText.setText("本册共" + total + "个词，已学" + lcount + "个。");
							
							gridView.setAdapter(new UnitAdapter(HomeWordActivity.this, units));
						}

						break;
					// Element 0 is the learned count for the unit in HtmlUtils.unitId; a value of
					// 0 or less leaves everything unchanged.
					case AsyncHttpPost.HTTP_FUNC_UNITSTUDIED:
						JSONArray ja3 = (JSONArray) msg.obj;
						if (ja3 != null && ja3.length() > 0)
						{
							int total = 0;
							int cc = ja3.optInt(0, 0);
							if (cc > 0)
							{
								if (units != null && units.size() > 0)
								{
									int lcount = 0;
									for (int i = 0; i < units.size(); i++)
									{
										WordItem unit = (WordItem) units.get(i);
										if (unit.getUnitId().equals(HtmlUtils.unitId))
										{
											unit.setLearnedCount(String.valueOf(cc));
											((UnitAdapter) gridView.getAdapter()).notifyDataSetChanged();
										}
										// Totals are rebuilt from every unit's stored strings, so
										// the updated unit's new count is included.
										total += Integer.parseInt(unit.getTotalCount());
										lcount += Integer.parseInt(unit.getLearnedCount());
									}
									countText.setText("本册共" + total + "个词，已学" + lcount + "个。");
								}
							}
						}
						break;
					// Any other message code, including a failure code, shows the unit-loading
					// error toast.
					default:
						ToastUtil.showMessage("获取单词单元信息出错！");
						break;
				}
			}
		}
	};
	
	/**
	 * Fills grid cells from WordItem objects and routes taps to either the word list or the
	 * payment screen.
	 */
	public class UnitAdapter extends BaseListAdapter
	{
		public UnitAdapter(Context context, ArrayList datas)
		{
			super(context, datas);
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// View-holder pattern: a recycled cell reuses the views saved in its tag instead of
			// looking them up again.
			UnitViewHolder holder = null;
			if (convertView == null)
			{
				convertView = layoutInflater.inflate(R.layout.word_unit_item, parent, false);
				ImageView cover = convertView.findViewById(R.id.unit_cover);
				TextView name = convertView.findViewById(R.id.unit_name);
				TextView fraction = convertView.findViewById(R.id.unit_progress);
				LinearLayout lockLayout = convertView.findViewById(R.id.lock_layout);
				holder = new UnitViewHolder(name, fraction, cover, lockLayout);
				convertView.setTag(holder);
			}
			else
			{
				holder = (UnitViewHolder) convertView.getTag();
			}
			final WordItem item = (WordItem) datas.get(position);
			
			// Prefers a cached cover named cachePath + user id + "_" + file name. If that file is
			// absent, it loads the cover URL through the app proxy with the file name appended as
			// a query parameter.
			String caseRealPath = MyApplication.cachePath + myuser.id + "_" + item.getFileName();
			if (!new File(caseRealPath).exists()) {
				caseRealPath = MyApplication.getProxy().getProxyUrl(item.imageUrl + "&filename=" + item.getFileName());
			}
			x.image().bind(holder.coverView, caseRealPath, imageOptions, null);
			holder.nameView.setText(item.getName());
			holder.progressView.setText(item.getLearnedCount() + "/" + item.getTotalCount());
			// 第一个单元以外的单元，对未开通的用户锁定
			if (AccountUtil.getUserType(HomeWordActivity.this) != 1 && !AccountUtil.getVipFlag(HomeWordActivity.this).equals("1") && position > 0)
			{
				holder.lockLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.lockLayout.setVisibility(View.GONE);
			}
			convertView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						// The same check is repeated when the cell is tapped, so the account state
						// read at tap time decides where it goes.
						if (AccountUtil.getUserType(HomeWordActivity.this) != 1 && !AccountUtil.getVipFlag(HomeWordActivity.this).equals("1") && position > 0)
						{
							Intent it = new Intent(HomeWordActivity.this, PayDemoActivity.class);
							startActivity(it);
						}
						else
						{
							// Storing the unit id before opening the list lets onResume refresh
							// this unit's count on return.
							HtmlUtils.unitId = item.getUnitId();
							Intent it = new Intent(HomeWordActivity.this, WordListActivity.class);
							it.putExtra("book_id", item.getBookId());
							it.putExtra("unit_id", item.getUnitId());
							it.putExtra("unit_name", item.getName());
							startActivity(it);
						}
					}
				});
			
			return convertView;
		}
	}
	
	/**
	 * Caches a cell's four views; the constructor takes name, progress, cover and lock in that
	 * order.
	 */
	public static class UnitViewHolder
	{
		public ImageView coverView;
		public TextView nameView;
		public TextView progressView;
		public LinearLayout lockLayout;
		
		public UnitViewHolder(TextView nameView, TextView progressView, ImageView coverView, LinearLayout lockLayout)
		{
			this.nameView = nameView;
			this.progressView = progressView;
			this.coverView = coverView;
			this.lockLayout = lockLayout;
		}
	}
}

/*
 * Builds a paged word-exercise screen from the word JSON held in HtmlUtils.wordsJson. initData
 * parses it into Word objects, and initFragemntData walks each word's exercises. For every
 * exercise of type "1" to "6" it adds one fragment plus a tag of the form
 * wordIndex_typeN_exerciseIndex, at the same index in two parallel lists. ExercisePagerAdapter
 * then reads the tag at a page's position to choose the fragment cast and to recover the word and
 * exercise indexes it passes to load. initFragemntData needs viewPager, which injectView sets from
 * the binding.
 */
package com.nordetor.dmgzyy.functions.word;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import gallerio.CustomPagerBinding;

import app.text.HtmlUtils;

import json.JsonUtil;

import com.nordetor.dmgzyy.view.BaseActivity;
import com.nordetor.dmgzyy.view.CustomViewPager;
import com.nordetor.dmgzyy.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 单词练习，每道练习对应一个fragment
 */
public class ExerciseActivity extends BaseActivity
{
	public CustomViewPager viewPager;
	public CustomPagerBinding binding;
	/**
	 * Fragments in page order, at the same index as their tag in exerciseTags.
	 */
	public ArrayList fragments;
	public List words;
	/**
	 * Number of pages kept by initFragemntData; it is passed to the adapter as its page count and
	 * should equal the size of fragments and exerciseTags.
	 */
	public int exerciseCount = 0;
	/**
	 * Tags such as "3_type2_0", parallel to fragments, which the adapter splits on "_" to get the
	 * word index (part 0) and exercise index (part 2).
	 */
	public List exerciseTags = new ArrayList();
	
	@Override
	public void initData()
	{
		// A null or empty JSON string builds no pages and only shows an error toast.
		String json = HtmlUtils.wordsJson;
		if (json != null && !json.equals(""))
		{
			words = JsonUtil.parseList(json, Word.class);
			fragments = new ArrayList();
			exerciseTags.clear();
			// Starting at 0 builds pages for every word in the list.
			initFragemntData(0, words);
		}
		else
		{
			ToastUtil.showToast("数据错误！");
		}
	}
	
	/**
	 * Adds one tag and a matching fragment per exercise of types 1 to 6 of each word from index i
	 * onward, then sets the adapter. A word with a null or empty exercise list adds no
	 * pages.
	 */
	public void initFragemntData(int i, List words)
	{
		for (; i < words.size(); i++)
		{
			if (((Word) words.get(i)).getExercises() != null && ((Word) words.get(i)).getExercises().size() > 0)
			{
				// The count is raised by the full list size first, and each unknown type below
				// takes one back.
				exerciseCount += ((Word) words.get(i)).getExercises().size();
				for (int j = 0; j < ((Word) words.get(i)).getExercises().size(); j++)
				{
					//根据练习type创建相应fragment
					String type = ((Word.ExercisesBean) ((Word) words.get(i)).getExercises().get(j)).getType();
					//标记格式：单词序号_type类型_练习序号
					exerciseTags.add(i + "_" + "type" + type + "_" + j);
					if(type.equals("1")){
						WordExerciseType1Fragment fragment = new WordExerciseType1Fragment();
						fragments.add(fragment);
					}else if(type.equals("2")){
						WordExerciseType2Fragment fragment = new WordExerciseType2Fragment();
						fragments.add(fragment);
					}else if(type.equals("3")){
						WordExerciseType3Fragment fragment = new WordExerciseType3Fragment();
						fragments.add(fragment);
					} else if(type.equals("4")){
						WordExerciseType4Fragment fragment = new WordExerciseType4Fragment();
						fragments.add(fragment);
					}else if(type.equals("5")){
						WordExerciseType5Fragment fragment = new WordExerciseType5Fragment();
						fragments.add(fragment);
					} else if(type.equals("6")){
						WordExerciseType6Fragment fragment = new WordExerciseType6Fragment();
						fragments.add(fragment);
					} else {
						// An unsupported type drops the tag just added and lowers the count, so
						// tags, fragments and count stay aligned. Example: word 0 with types
						// "1","9","3" adds 3, keeps "0_type1_0", removes "0_type9_1" and keeps
						// "0_type3_2", leaving a count of 2.
						exerciseTags.remove(exerciseTags.size() - 1);
						exerciseCount--;
					}
				}
			}
		}
		// The adapter gets the shared fragment list and final count; exerciseTags is read from the
		// outer activity.
		viewPager.setAdapter(new ExercisePagerAdapter(words, getSupportFragmentManager(), fragments, exerciseCount));
	}
	
	@Override
	public void injectView()
	{
		super.injectView();
		binding = CustomPagerBinding.inflate(getLayoutInflater());
		setContentView(binding.getRootView());
		viewPager = binding.customPager;
	}
	
	@Override
	public void initView()
	{
	
	}
	
	@Override
	public void setListener()
	{
	
	}
	
	/**
	 * Hands out the fragments built in initFragemntData, loading each with its word and exercise
	 * indexes on request.
	 */
	public class ExercisePagerAdapter extends FragmentPagerAdapter
	{
		public final int count;
		public List words;
		public FragmentManager fragmentManager;
		public final List fragments;

		public ExercisePagerAdapter(List words, FragmentManager fragmentManager, List fragments, int count)
		{
			super(fragmentManager);
			this.fragmentManager = fragmentManager;
			this.count = count;
			this.fragments = fragments;
			this.words = words;
		}
		
		@Override
		public int getCount()
		{
			return count;
		}
		
		@Override
		public Fragment getItem(int position)
		{
			// Tag lookup by position works because tags were added in the same order as fragments.
			// Example: position 1 with tag "0_type3_2" returns the type-3 fragment loaded with
			// word 0, exercise 2, page 1 of count.
			if (((String) exerciseTags.get(position)).contains("type1"))
			{
				WordExerciseType1Fragment fragment = (WordExerciseType1Fragment) fragments.get(position);
				fragment.load(words, Integer.parseInt(((String) exerciseTags.get(position)).split("_")[0]), Integer.parseInt(((String) exerciseTags.get(position)).split("_")[2]), position, count);
				return fragment;
			}
			else if (((String) exerciseTags.get(position)).contains("type2"))
			{
				WordExerciseType2Fragment fragment = (WordExerciseType2Fragment) fragments.get(position);
				fragment.load(words, Integer.parseInt(((String) exerciseTags.get(position)).split("_")[0]), Integer.parseInt(((String) exerciseTags.get(position)).split("_")[2]), position, count);
				return fragment;
			}
			else if (((String) exerciseTags.get(position)).contains("type3"))
			{
				WordExerciseType3Fragment fragment = (WordExerciseType3Fragment) fragments.get(position);
				fragment.load(words, Integer.parseInt(((String) exerciseTags.get(position)).split("_")[0]), Integer.parseInt(((String) exerciseTags.get(position)).split("_")[2]), position, count);
				return fragment;
			}
			else if (((String) exerciseTags.get(position)).contains("type4"))
			{
				WordExerciseType4Fragment fragment = (WordExerciseType4Fragment) fragments.get(position);
				fragment.load(words, Integer.parseInt(((String) exerciseTags.get(position)).split("_")[0]), Integer.parseInt(((String) exerciseTags.get(position)).split("_")[2]), position, count);
				return fragment;
			}
			else if (((String) exerciseTags.get(position)).contains("type5"))
			{
				WordExerciseType5Fragment fragment = (WordExerciseType5Fragment) fragments.get(position);
				fragment.load(words, Integer.parseInt(((String) exerciseTags.get(position)).split("_")[0]), Integer.parseInt(((String) exerciseTags.get(position)).split("_")[2]), position, count);
				return fragment;
			}
			else if (((String) exerciseTags.get(position)).contains("type6"))
			{
				WordExerciseType6Fragment fragment = (WordExerciseType6Fragment) fragments.get(position);
				fragment.load(words, Integer.parseInt(((String) exerciseTags.get(position)).split("_")[0]), Integer.parseInt(((String) exerciseTags.get(position)).split("_")[2]), position, count);
				return fragment;
			}
			
			// Reached only when the tag holds none of "type1" to "type6"; the build loop keeps
			// only those six types.
			return null;
		}
	}
}

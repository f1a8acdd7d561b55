/*
 * Builds a paged exercise screen from the word list held as JSON in DataSave.word_info. initData
 * parses it into Word objects, and initFragemntData walks each exercise of each word, creating one
 * fragment per exercise of type "1" to "6" and, in step, a key in positionlist. The adapter then
 * reads the key at each page position to cast the stored fragment and call load with the word and
 * exercise indices, the position and the page count. mFragments, positionlist and fragment_length
 * must stay the same length for positions to map correctly.
 */
package com.nordetor.dmgzyy.word;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.nordetor.dmgzyy.BaseActivity;
import com.nordetor.dmgzyy.DataSave;
import com.nordetor.dmgzyy.R;
import com.nordetor.dmgzyy.view.CustomViewPager;
import com.nordetor.dmgzyy.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_word_detail)
public class ExerciseActivity extends BaseActivity {
    Bundle bundle;
    private ArrayList<Fragment> mFragments;
    @ViewInject(R.id.viewPager)
    CustomViewPager viewPager;
    private MyFragmentAdapter myFragmentAdapter;
    /**
     * Page count; after initFragemntData it counts only exercises that got a fragment, so it
     * matches mFragments.size().
     */
    private int fragment_length=0;
    private List<Word> wordArrayList;
    /**
     * One key per page, in page order, of the form "j_typeT_i", where j is the word index and i
     * the exercise index within that word; the first exercise of word 2 with type 3 gives
     * "2_type3_0".
     */
    private List<String> positionlist=new ArrayList<>();
    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true)
                .init();
    }

    @Override
    protected void initData() {
        bundle = getIntent().getExtras();
        String replace = DataSave.word_info;
        // A missing or empty value only shows a toast, leaving mFragments null and no adapter on
        // the pager.
        if(replace==null||replace.equals("")){
            ToastMaker.showLongToast("数据错误！");
        }
        else
        {
             wordArrayList= JSON.parseArray(replace,Word.class);
            mFragments = new ArrayList<>();
            // Starting at word 0 means every word contributes its exercises.
            initFragemntData(0,wordArrayList);
        }
    }
    /**
     * Appends pages for words from item_id to the end, then installs a new adapter built from
     * mFragments and fragment_length; words with a null or empty exercise list add no pages.
     */
    public void initFragemntData(int item_id, List<Word> wordArrayList) {
        for (int j = item_id; j < wordArrayList.size(); j++) {
            if (wordArrayList.get(j).getExercises()!=null&&wordArrayList.get(j).getExercises().size()>0) {
                 // The count is raised by the whole list up front, and each unsupported type is
                 // subtracted again further down.
                 fragment_length+=wordArrayList.get(j).getExercises().size();
                 for(int i=0;i<wordArrayList.get(j).getExercises().size();i++) {
                     // equals is called on the type, so each exercise needs a non-null type.
                     String typestr= wordArrayList.get(j).getExercises().get(i).getType();
                     positionlist.add(j+"_type"+typestr+"_"+i);
                     // The key is added and counted before the type is checked, and both are taken
                     // back below when the type is not "1" to "6", so the lists stay lined up.
                     if(typestr.equals("1")){
                         WordExerciseType1Fragment fragment1 = new WordExerciseType1Fragment();
                         mFragments.add(fragment1);
                     }
                     else if(typestr.equals("2")){
                         WordExerciseType2Fragment fragment1 = new WordExerciseType2Fragment();
                         mFragments.add(fragment1);
                     }
                    else if(typestr.equals("3")){
                       WordExerciseType3Fragment fragment1 = new WordExerciseType3Fragment();
                       mFragments.add(fragment1);
                     }
                     else if(typestr.equals("4")){
                         WordExerciseType4Fragment fragment1 = new WordExerciseType4Fragment();
                         mFragments.add(fragment1);
                     }
                     else if(typestr.equals("5")){
                         WordExerciseType5Fragment fragment1 = new WordExerciseType5Fragment();
                         mFragments.add(fragment1);
                     }
                     else if(typestr.equals("6")){
                         WordExerciseType6Fragment fragment1 = new WordExerciseType6Fragment();
                         mFragments.add(fragment1);
                     }
                     else {
                         positionlist.remove(positionlist.size()-1);
                         fragment_length--;
                     }
                 }
            }
        }

        // The adapter gets the same word list that the key indices point into, plus the final page
        // count.
        myFragmentAdapter = new MyFragmentAdapter(wordArrayList,getSupportFragmentManager(), mFragments,fragment_length);
        viewPager.setAdapter(myFragmentAdapter);
    }
     /**
     * ViewPager的适配器
     */
    public class MyFragmentAdapter extends FragmentStatePagerAdapter {
        FragmentManager fm;

        private List<Fragment> mFragments;
        List<Word> words;

        /**
         * The page count passed in from initFragemntData, reported by getCount and handed to each
         * fragment's load.
         */
        private int length = 0;

        public MyFragmentAdapter(List<Word> words1,FragmentManager fm, List<Fragment> Fragments, int size) {
            super(fm);
            this.fm=fm;
            this.length=size;
            this.mFragments=Fragments;
            this.words=words1;
        }

        /**
         * Picks the branch by the type part of the page's key, casts the fragment stored at the
         * same position to that class, and splits the key on "_" to get the word index (part 0)
         * and exercise index (part 2); for "2_type3_0" that is word 2, exercise 0. The contains
         * test works because only types 1 to 6 are kept, so no key holds a longer number beginning
         * with one of them.
         */
        @Override
        public Fragment getItem(int position) {
            if(positionlist.get(position).contains("type1")){
                WordExerciseType1Fragment wordFragment = (WordExerciseType1Fragment) mFragments.get(position);
                // Part 1 is the "typeN" label and is not parsed.
                int i = Integer.parseInt(positionlist.get(position).split("_")[0]);
                int j = Integer.parseInt(positionlist.get(position).split("_")[2]);
                wordFragment.load(words,i,j,position,length);
                return wordFragment;
            }
           else if(positionlist.get(position).contains("type2")){
                WordExerciseType2Fragment wordFragment = (WordExerciseType2Fragment) mFragments.get(position);
                int i = Integer.parseInt(positionlist.get(position).split("_")[0]);
                int j = Integer.parseInt(positionlist.get(position).split("_")[2]);
                wordFragment.load(words,i,j,position,length);
                return wordFragment;
            }
            else if(positionlist.get(position).contains("type3")){
                WordExerciseType3Fragment wordFragment = (WordExerciseType3Fragment) mFragments.get(position);
                int i = Integer.parseInt(positionlist.get(position).split("_")[0]);
                int j = Integer.parseInt(positionlist.get(position).split("_")[2]);
                wordFragment.load(words,i,j,position,length);
                return wordFragment;

            }
            else if(positionlist.get(position).contains("type4")){
                WordExerciseType4Fragment wordFragment = (WordExerciseType4Fragment) mFragments.get(position);
                int i = Integer.parseInt(positionlist.get(position).split("_")[0]);
                int j = Integer.parseInt(positionlist.get(position).split("_")[2]);
                wordFragment.load(words,i,j,position,length);
                return wordFragment;

            }
            else if(positionlist.get(position).contains("type5")){
                WordExerciseType5Fragment wordFragment = (WordExerciseType5Fragment) mFragments.get(position);
                int i = Integer.parseInt(positionlist.get(position).split("_")[0]);
                int j = Integer.parseInt(positionlist.get(position).split("_")[2]);
                wordFragment.load(words,i,j,position,length);
                return wordFragment;

            }
            else  if(positionlist.get(position).contains("type6")){
                WordExerciseType6Fragment wordFragment = (WordExerciseType6Fragment) mFragments.get(position);
                int i = Integer.parseInt(positionlist.get(position).split("_")[0]);
                int j = Integer.parseInt(positionlist.get(position).split("_")[2]);
                wordFragment.load(words,i,j,position,length);

                return wordFragment;

            }
            // Reached only for a key naming no type 1 to 6, which initFragemntData does not keep.
            return null;
        }

        @Override
        public int getCount() {
            // Must equal positionlist.size(), since each page position is looked up there.
            return length;
        }
    }
}

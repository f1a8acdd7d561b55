/*
 * Shows one multiple-choice word exercise and reveals right and wrong answers after a single tap.
 * The host calls load with the word list, word index, exercise index and position counters, and
 * initData and initView then read that stored state, so load has to run first. initData splits the
 * question text into a prompt and a translation, shows any media image, and turns the option text
 * into DataObj rows for ListViewAdapter. The adapter and the fragment share the if_submitted flag:
 * the first tap on an option sets it, which locks out later taps and switches every row into
 * reveal mode.
 */
package com.nordetor.dmgzyy.functions.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gallerio.WordExerciseType1Binding;

import app.resources3.AppResourceIds;
import app.resources3.DrawableIds;
import app.resources3.DrawableIds2;
import app.resources3.LayoutRes;
import app.text.HtmlUtils;
import statusbar.StatusBarUtil;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.functions.game.GameUnitListActivity;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WordExerciseType1Fragment extends BaseFragment {
    private LinearLayout left_ll;
    private RelativeLayout yx_rl;
    private ListView listview;
    private TextView title_tv;
    private Button yx_bt;
    private List<Word> wordArrayList;
    private Word nowword;
    private TextView tv1;
    private TextView tv2;
    private ImageView iv;
    private ImageView iv2;
    private LinearLayout iv_ll;
    private Word.ExercisesBean exercise;
    /**
     * poos and summ are compared only in initData, where the bottom "yx" panel appears when poos
     * equals summ-1, for example poos 4 with summ 5.
     */
    private int poos,summ;
    private WordExerciseType1Binding binding;

    private int _index;
    private int ex_index;

    /**
     * wordArrayList.get(index) throws if index is out of range; ex_index later picks the exercise
     * from this word's exercise list in initData.
     */
    public void load(List<Word> wordArrayList,int index,int ex_index,int poos,int summ){
        this.wordArrayList = wordArrayList;
        _index = index;
        this.ex_index = ex_index;
        this.nowword = wordArrayList.get(index);
        this.poos = poos;
        this.summ = summ;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields are cached from the binding here, so the lifecycle methods below use
        // them directly rather than through binding.
        binding = WordExerciseType1Binding.inflate(inflater, container, false);
        left_ll = binding.toolbar.headerLayout;
        yx_rl = binding.yxRl;
        yx_bt = binding.yxBt;
        listview = binding.listview;
        title_tv = binding.toolbar.subtitleView;
        tv1 = binding.tv1;
        tv2 = binding.tv2;
        iv_ll = binding.ivLl;
        iv = binding.iv;
        iv2 = binding.iv2;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is dropped so it does not outlive the view; setImmersionBar reads
        // binding.toolbar, so it depends on the view still existing.
        binding = null;
    }

    @Override
    public void setImmersionBar() {
        super.setImmersionBar();
        // Status bar padding is applied to the toolbar root only while the fragment is attached to
        // an activity.
        if(getActivity()!=null)
            StatusBarUtil.setStatusBarPadding(this.getActivity(), binding.toolbar.rootToolbar);
    }

    /**
     * Starts false in initData and becomes true on the first option tap; after that, taps are
     * ignored and getView draws the answer marks.
     */
    private boolean if_submitted;

    public class ListViewAdapter extends BaseListAdapter {

        public ListViewAdapter(Context context, List<DataObj> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // View-holder pattern: a recycled row reuses the TextViewTag stored on it instead of
            // looking its views up again.
            final TextViewTag textViewTag;
            if (convertView == null) {
                convertView = layoutInflater.inflate(LayoutRes.list_item, parent, false);

                TextView tv1 = convertView.findViewById(AppResourceIds.text_view);
                ImageView iv1 = convertView.findViewById(AppResourceIds.image_view);
                textViewTag = new TextViewTag(tv1,iv1);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) (convertView.getTag());
            }
            final DataObj dataObj = (DataObj) datas.get(position);
            textViewTag.textView.setText(HtmlUtils.fromHtml(dataObj.getItem_()));
            // Before submission the icon visibility is left as inflated. After it, a selected row
            // shows right or wrong, an unselected correct row shows right, and the rest are
            // hidden. Example: answer 2 and tap on row 0 gives row 0 wrong and row 2 right.
            if (if_submitted){
                if (dataObj.getIf_select()){
                    if (dataObj.getIf_answer()) {
                        textViewTag.imageView.setImageResource(DrawableIds.right);
                    }else {
                        textViewTag.imageView.setImageResource(DrawableIds2.wrong);
                    }
                    textViewTag.imageView.setVisibility(View.VISIBLE);
                }else {
                    if (dataObj.getIf_answer()) {
                        textViewTag.imageView.setImageResource(DrawableIds.right);
                        textViewTag.imageView.setVisibility(View.VISIBLE);
                    }else {
                        textViewTag.imageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // The listener is set again on every getView call because rows are recycled, so each
            // click captures the DataObj currently shown in that row.
            textViewTag.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!if_submitted) {
                        dataObj.setIf_select(true);
                        if_submitted = true;
                        // notifyDataSetChanged reruns getView for every visible row so all marks
                        // appear at once. tv2 then reveals the translation.
                        listViewAdpater.notifyDataSetChanged();
                        tv2.setVisibility(View.VISIBLE);
                        if (dataObj.getIf_answer()) {
                            playRightAudio();
                        }else {
                            playErrorAudio();
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    public static class TextViewTag {
        public TextView textView;
        public ImageView imageView;
        public TextViewTag(TextView textView, ImageView imageView) {
            this.textView = textView;
            this.imageView = imageView;
        }

    }

    private ListViewAdapter listViewAdpater;

    /**
     * Row model. The Boolean fields are unboxed in the if tests, which is safe here because
     * initData sets both of them for every row.
     */
    public  static class DataObj{
        private String item_;
        private Boolean if_answer;
        private Boolean if_select;

        private DataObj() {}

        public Boolean getIf_answer() {
            return if_answer;
        }

        public Boolean getIf_select() {
            return if_select;
        }

        public String getItem_() {
            return item_;
        }

        public void setIf_answer(Boolean if_answer) {
            this.if_answer = if_answer;
        }

        public void setIf_select(Boolean if_select) {
            this.if_select = if_select;
        }

        public void setItem_(String item_) {
            this.item_ = item_;
        }
    }

    @Override
    public void initData() {
        if_submitted = false;
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(DrawableIds.placeholder).setFailureDrawableId(DrawableIds.placeholder).build();
        // ex_index selects which exercise of the current word this fragment shows.
        exercise = nowword.getExercises().get(ex_index);

        // The question is "prompt^translation". Exactly two parts render both as HTML. Otherwise
        // the first part is shown as plain text with an empty translation. "^" alone splits to
        // zero parts, so neither branch sets the text.
        String[] arr_t2 = exercise.getQuestion().split("\\^");
        if (arr_t2.length == 2){
            exercise.setQuestion_en(arr_t2[0]);
            exercise.setQuestion_zh(arr_t2[1]);
            tv1.setText(HtmlUtils.fromHtml(exercise.getQuestion_en()));
            tv2.setText(HtmlUtils.fromHtml(exercise.getQuestion_zh()));
        }else {
            if (arr_t2.length > 0) {
                exercise.setQuestion_en(arr_t2[0]);
                exercise.setQuestion_zh("");
                tv1.setText(arr_t2[0]);
                tv2.setText("");
            }
        }

        // The image is taken from the per-user local file (mediaRoot + userId + "_" + media) when
        // it exists, and otherwise from a proxy URL made from mediaurl plus the file name.
        if (exercise.getMedia()!=null && !exercise.getMedia().equals("")) {
            iv_ll.setVisibility(View.VISIBLE);
            String mediaPath = MyApplication.mediaRoot + myuser.userId+"_"+exercise.getMedia();
            File file = new File(mediaPath);
            String urlmedia = file.exists()?mediaPath:MyApplication.getInstance().getProxyUrl(exercise.mediaurl+"&filename="+exercise.getMedia());
            x.image().bind(iv, urlmedia,
                    imageOptions, null);
        }

        // Options are separated by CRLF and the answer is a zero-based option index; parseInt
        // throws on a non-numeric answer. Example: items "a\r\nb\r\nc" with answer "1" marks b
        // correct. An answer outside the range marks no row correct.
        String[] items = exercise.getItems().split("\r\n");
        String answerArr = exercise.getAnswer();
        int nanswer = Integer.parseInt(answerArr);
        if (items.length>0){
            List<DataObj> dataObjList = new ArrayList<>();
            for (int i = 0; i < items.length; i++) {
                DataObj dataObj =new DataObj();
                dataObj.setItem_(items[i]);
                dataObj.setIf_select(false);
                dataObj.setIf_answer(i == nanswer);

                dataObjList.add(dataObj);
            }
            listViewAdpater = new ListViewAdapter(getContext(), dataObjList);
            listview.setAdapter(listViewAdpater);
        }

        if (poos == summ-1){
            yx_rl.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public void initView() {
        // The title shows the one-based word position, for example index 2 of 10 words gives
        // "3/10".
        title_tv.setText("单词练习"+(_index +1)+"/"+wordArrayList.size());
    }

    private ImageOptions imageOptions;

    @Override
    public void setListener() {
        // Tapping the thumbnail hides it and loads the same media into iv2, again preferring the
        // local file over the proxy URL. Tapping iv2 hides it and shows the thumbnail again.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                String mediaPath = MyApplication.mediaRoot + myuser.userId+"_"+exercise.getMedia();
                File file = new File(mediaPath);
                String urlmedia = file.exists()?mediaPath:MyApplication.getInstance().getProxyUrl(exercise.mediaurl+"&filename="+exercise.getMedia());
                x.image().bind(iv2, urlmedia,
                        imageOptions, null);

                iv2.setVisibility(View.VISIBLE);
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }
        });
        // Opens the game unit list on top of the current screen.
        yx_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header acts as a back button by finishing the host activity, guarded against
                // the fragment being detached.
                if(getActivity() != null)
                    getActivity().finish();
            }
        });
    }
}

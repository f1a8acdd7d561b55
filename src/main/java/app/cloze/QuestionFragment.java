/*
 * Shows one multiple-choice exercise taken from a shared list and lets the user answer it once.
 * setItems supplies the list and index. onCreateView caches the bound views, and initData and
 * setListener use those cached views, so they need it to run first. initData splits the stored
 * question/answer text, shows the analysis and image, and builds one OptionItem per option line,
 * flagging the correct one. OptionAdapter draws the rows and handles the first tap: it records the
 * choice and result, reveals the answer and analysis, and plays a sound. Tapping the question
 * image swaps it for a second view showing the same image, and tapping that view swaps back.
 */
package app.cloze;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import gallerio.ListPanelBinding2;

import app.resources3.AppResourceIds;
import app.resources3.DrawableIds;
import app.resources3.DrawableIds2;
import app.resources3.LayoutRes;

import app.text.HtmlUtils;

import com.nordetor.dmgzyy.application.MyApplication;
import com.nordetor.dmgzyy.view.BaseListAdapter;
import com.nordetor.dmgzyy.view.fragment.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class QuestionFragment extends BaseFragment {

    /**
     * Holds the exercises; initData casts the element at ex_index to Exercise.
     */
    public ArrayList items;

    public TextView titleText;
    public TextView answerText;
    public OptionAdapter optionAdapter;

    /**
     * Shared by initData, every adapter row and the click handlers; its answered flag decides
     * whether rows show result icons and whether taps still count.
     */
    public Exercise currentItem;
    public TextView analysisText;
    public LinearLayout imageContainer;
    public ListView optionList;
    public ImageView questionImage;
    public ImageOptions imageOptions;
    public ImageView hintIcon;
    public ListPanelBinding2 binding;

    /**
     * Must be called before initData, which reads items at ex_index without a bounds check.
     */
    public void setItems(ArrayList items, int ex_index) {
        this.items = items;
        this.ex_index = ex_index;
    }

    @Override
    public void initData() {
        // Sets a 120dp square with 5dp rounded corners, and uses the same placeholder while
        // loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(DrawableIds.placeholderImage)//加载中默认显示图片
                .setFailureDrawableId(DrawableIds.placeholderImage)//加载失败后默认显示图片
                .build();

        currentItem = (Exercise) this.items.get(ex_index);
        //题目设置答案，有的是^，分隔
        String[] quesAndAnswer = currentItem.getAnswerPair().split("\\^");
        // For example, "Q^A" gives question Q and answer A, while "Q" gives question Q with an
        // empty, hidden answer. "Q^" also gives one part, because split drops trailing empty
        // strings, and "a^b^c" keeps only "a".
        if (quesAndAnswer.length == 2) {
            currentItem.setQuestion(quesAndAnswer[0]);
            currentItem.setAnswer(quesAndAnswer[1]);
            titleText.setText(HtmlUtils.fromHtml(currentItem.getQuestion()));
            answerText.setText(HtmlUtils.fromHtml(currentItem.getAnswer()));
        } else if (quesAndAnswer.length > 0) {
            currentItem.setQuestion(quesAndAnswer[0]);
            currentItem.setAnswer("");
            titleText.setText(HtmlUtils.fromHtml(currentItem.getQuestion()));
            answerText.setVisibility(View.GONE);
        }

        // Only already-answered exercises show the analysis here; unanswered ones reveal it in the
        // option click handler.
        if (currentItem.getAnalysis() != null && !currentItem.getAnalysis().equals("") && currentItem.isAnswered()) {
            analysisText.setText("解析：" + currentItem.getAnalysis());
            analysisText.setVisibility(View.VISIBLE);
        }

        if (currentItem.getImageName() != null
                && !currentItem.getImageName().equals("")) {
            imageContainer.setVisibility(View.VISIBLE);
            // Prefers a cached file named userId_imageName under cacheDir; if the file is missing,
            // it loads a proxied URL built from mediaurl plus a filename parameter.
            String path = MyApplication.cacheDir + myuser.userId + "_" + currentItem.getImageName();
            File file = new File(path);
            if (!file.exists()) {
                path = MyApplication.getHttpProxy().getProxyUrl(currentItem.mediaurl + "&filename=" + currentItem.getImageName());
            }
            x.image().bind(questionImage, path, imageOptions, null);
        }

        // One option per CRLF-separated line. For example, "A\r\nB\r\nC" with correct index "1"
        // marks only B as correct. parseInt throws NumberFormatException on a non-numeric index.
        String[] options = currentItem.getOptionLines().split("\r\n");
        int correctIndex = Integer.parseInt(currentItem.getCorrectIndex());
        if (options.length > 0) {
            ArrayList optionDatas = new ArrayList();
            for (int i = 0; i < options.length; i++) {
                OptionItem item = new OptionItem();
                item.setText2(options[i]);
                item.setSelected(false);
                item.setCorrect((i == correctIndex));
                optionDatas.add(item);
            }

            // Kept in a field because each row's click handler calls
            // optionAdapter.notifyDataSetChanged to redraw every row after an answer.
            optionAdapter = new OptionAdapter(getContext(), optionDatas);
            optionList.setAdapter(optionAdapter);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields below are the only references initData and setListener use, so they are
        // filled before either runs.
        binding = ListPanelBinding2.inflate(inflater, container, false);
        optionList = binding.itemList;
        titleText = binding.primaryText;
        answerText = binding.secondaryText;
        analysisText = binding.tertiaryText;
        imageContainer = binding.bodyLayout;
        questionImage = binding.firstImage;
        hintIcon = binding.secondImage;
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding reference once the view hierarchy is gone.
        binding = null;
    }

    @Override
    public void setListener() {
        // Rebuilds the path with the same cache-then-proxy rule as initData, so both views show
        // the same image. The question image is hidden and hintIcon shown in its place.
        questionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                String path = MyApplication.cacheDir + QuestionFragment.this.myuser.userId + "_" + QuestionFragment.this.currentItem.getImageName();
                File file = new File(path);

                if (!file.exists()) {
                    path = MyApplication.getHttpProxy().getProxyUrl(QuestionFragment.this.currentItem.mediaurl + "&filename=" + QuestionFragment.this.currentItem.getImageName());
                }
                x.image().bind(hintIcon, path, imageOptions, null);

                hintIcon.setVisibility(View.VISIBLE);
            }
        });

        // Reverses the swap: hides hintIcon and shows the question image again.
        hintIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.setVisibility(View.GONE);
                questionImage.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Draws OptionItem rows; getItemId simply returns the position.
     */
    public class OptionAdapter extends BaseListAdapter {
        public OptionAdapter(Context context, List datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Reuses recycled rows by storing the ViewHolder in the view tag, so findViewById runs
            // only when a row is first inflated.
            if (view == null) {
                view = layoutInflater.inflate(LayoutRes.itemLayout, parent, false);
                TextView textView = (TextView) view.findViewById(AppResourceIds.textViewId);
                ImageView iconView = (ImageView) view.findViewById(AppResourceIds.iconViewId);
                holder = new ViewHolder(textView, iconView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final OptionItem item = (OptionItem) datas.get(position);
            holder.textView.setText(HtmlUtils.fromHtml(item.getText()));
            // When the exercise is answered, each row recomputes its selection from
            // getAnswerIndex. A selected correct row gets the correct icon and a selected wrong
            // row the wrong icon. An unselected correct row still shows the correct icon, and any
            // other row hides its icon.
            if (currentItem.isAnswered()) {
                item.setSelected(position == Integer.parseInt(currentItem.getAnswerIndex()));
                if (item.isSelected()) {//选中
                    if (item.isCorrect()) {//选中并正确
                        holder.iconView.setImageResource(DrawableIds.correctIcon);
                    } else {//选中但错误
                        holder.iconView.setImageResource(DrawableIds2.wrongIcon);
                    }
                    holder.iconView.setVisibility(View.VISIBLE);
                } else {//没选中
                    if (item.isCorrect()) {//没选中但实际正确
                        holder.iconView.setImageResource(DrawableIds.correctIcon);
                        holder.iconView.setVisibility(View.VISIBLE);
                    } else {//没选中且实际错误
                        holder.iconView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Re-attached on every bind so it captures this row's position and item. Only the
            // first tap on an unanswered exercise has any effect.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!currentItem.isAnswered()) {

                        item.setSelected(true);
                        currentItem.setAnswered(true);

                        currentItem.setSelectedOption("" + position);

                        // Redraws all rows so the answered branch above shows the result icons
                        // immediately.
                        optionAdapter.notifyDataSetChanged();

                        answerText.setVisibility(View.VISIBLE);

                        if (currentItem.getAnalysis() != null && !currentItem.getAnalysis().equals("")) {
                            analysisText.setText("解析：" + currentItem.getAnalysis());
                            analysisText.setVisibility(View.VISIBLE);
                        }

                        // The result is recorded on the exercise, and the matching right or wrong
                        // sound is played.
                        if (item.isCorrect()) {

                            currentItem.recordResult(true);
                            playRightAudio();
                        } else {
                            currentItem.recordResult(false);
                            playErrorAudio();

                        }
                    }
                }
            });

            return view;
        }
    }

    /**
     * initData sets both flags on every item. The getters return boxed Booleans that getView
     * unboxes in if tests, so an item with either flag unset would throw NullPointerException.
     */
    public static class OptionItem {
        public String text;
        public Boolean selected;
        public Boolean correct;

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public Boolean isCorrect() {
            return correct;
        }

        public Boolean isSelected() {
            return selected;
        }

        public String getText() {
            return text;
        }

        public void setCorrect(Boolean correct) {
            this.correct = correct;
        }

        public void setText2(String text) {
            this.text = text;
        }
    }

    /**
     * Caches a row's text and icon views between getView calls.
     */
    public static class ViewHolder {
        public TextView textView;
        public ImageView iconView;

        public ViewHolder(TextView textView, ImageView iconView) {
            this.textView = textView;
            this.iconView = iconView;
        }
    }
}

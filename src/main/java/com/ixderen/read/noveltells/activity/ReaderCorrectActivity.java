/*
 * Gets a ReaderCorrectBean from the launching intent, shows its chapter name and text, and lists
 * its tags through ReaderCorrectAdapter, which keeps the selection on the tag objects. submit
 * reads that selection back from the same tags. It posts book id, chapter, text, tag name and the
 * trimmed description as one JSON request.
 */
package com.ixderen.read.noveltells.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixderen.read.noveltells.activity.adapter.ReaderCorrectAdapter;
import com.ixderen.read.noveltells.bean.BookFinishTipBean;
import com.ixderen.read.noveltells.bean.ReaderCorrectBean;
import com.ixderen.read.noveltells.http.ReaderParams;
import com.ixderen.read.noveltells.utils.HttpUtils;
import com.ixderen.read.noveltells.view.MyLayoutManager;
import com.dorretra.R;

import ixderen.read.lib_common.activity.BaseActivity;

/**
 * Reports an error in the text selected in the reader: the user picks the kind of error and may
 * describe it; the report goes to /book/correct.
 */
public class ReaderCorrectActivity extends BaseActivity {
    private TextView textViewChapter, textViewText;
    private RecyclerView recyclerViewTags;
    private EditText editTextContent;
    /**
     * Set in initData; submit assumes it is not null, which holds because a null bean closes the
     * screen first.
     */
    private ReaderCorrectBean correctBean;

    @Override
    protected int resolveLayoutRes(int themeFlag) {
        return R.layout.activity_reader_correct;
    }

    @Override
    protected void initView() {
        textViewChapter = findViewById(R.id.correct_chapter);
        textViewText = findViewById(R.id.correct_text);
        recyclerViewTags = findViewById(R.id.correct_tags);
        editTextContent = findViewById(R.id.correct_content);
        recyclerViewTags.setLayoutManager(new MyLayoutManager());
        findViewById(R.id.correct_back).setOnClickListener(this);
        findViewById(R.id.correct_submit).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Read under the key readercorrectbean; if that extra is missing or not this type's bean,
        // the screen closes at once.
        correctBean = (ReaderCorrectBean) getIntent().getSerializableExtra("readercorrectbean");
        if (correctBean == null) {
            finish();
            // Returning here keeps the setText calls below from running on a null bean.
            return;
        }
        textViewChapter.setText(correctBean.chapterName);
        textViewText.setText(correctBean.text);
        // The adapter works on the bean's own tag objects, so the marks it sets are the ones
        // submit checks.
        recyclerViewTags.setAdapter(new ReaderCorrectAdapter(correctBean.tags));
    }

    @Override
    protected void onViewClick(View view) {
        if (view.getId() == R.id.correct_back) {
            finish();
        } else if (view.getId() == R.id.correct_submit) {
            submit();
        }
    }

    /**
     * An error kind must be chosen. The screen closes once the server has the report.
     */
    private void submit() {
        BookFinishTipBean.RecoverTag selected = null;
        // A null tag list is treated as nothing chosen. If several tags are marked, the last one
        // in the list wins.
        if (correctBean.tags != null) {
            for (BookFinishTipBean.RecoverTag tag : correctBean.tags) {
                if (tag.isSelected()) {
                    selected = tag;
                }
            }
        }
        if (selected == null) {
            showToastMsg("Please choose the type of error");
            return;
        }
        ReaderParams params = new ReaderParams(this);
        params.putExtraParams("book_id", correctBean.book_id);
        params.putExtraParams("chapter_name", correctBean.chapterName);
        params.putExtraParams("text", correctBean.text);
        params.putExtraParams("tag_name", selected.getTag_name());
        // The description is trimmed and may be empty; it is sent either way.
        params.putExtraParams("content", editTextContent.getText().toString().trim());
        showLoaddingDialog("");
        HttpUtils.getInstance().sendRequestRequestParams3("https://api.reader.example/book/correct",
                params.generateParamsJson(), false, new HttpUtils.ResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is hidden on both paths. Only success closes the screen, so
                        // after an error the user can submit again.
                        hideLoaddingDialog();
                        showToastMsg("Thank you for your report");
                        finish();
                    }

                    @Override
                    public void onErrorResponse(String error) {
                        hideLoaddingDialog();
                    }
                });
    }
}

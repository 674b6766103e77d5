package com.ixderen.read.noveltells.newreader.page;

import android.graphics.Paint;

import com.ixderen.read.noveltells.newreader.bean.YyChar;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * One page of a chapter as PageLoader lays it out: its lines (the first titleLines of them are
 * title lines) and, for text selection, the box of every body character.
 */
public class TxtPage {
    public int position;
    public String title;
    //当前 lines 中为 title 的行数
    public int titleLines;
    public List<String> lines;
    /**
     * 0 and 4 text, 1 nothing, 2 empty author page, 3 ad page, 5 only the like/comment buttons.
     */
    public int pageStyle;
    //书籍的介绍页
    public boolean isFirstPage;
    //章节的最后一页，带点赞和评论
    public boolean isLastPage;
    public boolean isAuthorPage;
    public boolean drawAdOver;
    /**
     * Spacing between lines stretched to fill the page; 0 uses the plain interval.
     */
    public float textInterval;
    public Paint paint;
    public int leftMargin;
    //点赞与评论
    public List<YyChar> attachmentList;
    /**
     * The character boxes of each body line, keyed by the entry of lines itself (not its text), so
     * that a line repeated on the same page keeps boxes of its own.
     */
    public Map<String, List<YyChar>> lineChars;

    /**
     * Measures every body character with paint from leftMargin; a paragraph's closing "\n" is kept
     * so copied text keeps its paragraphs. Tops and bottoms are only known once the page is drawn,
     * see updateCharTopAndBottom.
     */
    public void covertStrToCharList() {
        lineChars = new IdentityHashMap<>();
        if (lines == null || paint == null) {
            return;
        }
        for (int i = Math.max(titleLines, 0); i < lines.size(); i++) {
            String line = lines.get(i);
            List<YyChar> chars = new ArrayList<>();
            float left = leftMargin;
            for (int j = 0; j < line.length(); j++) {
                float right = leftMargin + paint.measureText(line, 0, j + 1);
                YyChar yyChar = new YyChar();
                yyChar.charData = line.charAt(j);
                yyChar.left = left;
                yyChar.width = right - left;
                chars.add(yyChar);
                left = right;
            }
            lineChars.put(line, chars);
        }
    }

    /**
     * Places the boxes of a line drawn at the given baseline.
     */
    public void updateCharTopAndBottom(String line, float baseline) {
        List<YyChar> chars = lineChars == null ? null : lineChars.get(line);
        if (chars == null) {
            return;
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        for (YyChar yyChar : chars) {
            yyChar.top = baseline + fontMetrics.ascent;
            yyChar.bottom = baseline + fontMetrics.descent;
            yyChar.height = yyChar.bottom - yyChar.top;
        }
    }

    public List<YyChar> getAllChars() {
        List<YyChar> chars = new ArrayList<>();
        if (lineChars != null && lines != null) {
            for (String line : lines) {
                if (lineChars.containsKey(line)) {
                    chars.addAll(lineChars.get(line));
                }
            }
        }
        return chars;
    }

    /**
     * The page's text, title lines included; paragraph ends keep their "\n".
     */
    public String getLineTexts() {
        StringBuilder text = new StringBuilder();
        if (lines != null) {
            for (String line : lines) {
                text.append(line);
            }
        }
        return text.toString();
    }
}

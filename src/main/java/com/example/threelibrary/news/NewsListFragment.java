/*
 * A SquareFragment that only overrides getPath, which returns /newsList.
 */
package com.example.threelibrary.news;

import com.example.threelibrary.circle.SquareFragment;

/** 新闻列表 */
public class NewsListFragment extends SquareFragment {
    @Override
    protected String getPath() {
        return "/newsList";
    }
}

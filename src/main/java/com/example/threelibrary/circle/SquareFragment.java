/*
 * Builds the list only in the lazy step, meaning the first time the fragment resumes.
 */
package com.example.threelibrary.circle;

import android.os.Bundle;

import com.example.threelibrary.DLazyFragment;
import com.example.threelibrary.R;
import com.example.threelibrary.present.QuanziPresent;
import com.example.threelibrary.zujian.WrapRecyclerView;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/** 广场: a QuanziPresent list of getPath() asked with the fragment's arguments; subclasses name their path. */
public class SquareFragment extends DLazyFragment {
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // super runs first so that arguments and EventBus registration are in place before the
        // list is requested.
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_square);
        WrapRecyclerView recyclerView = findViewById(R.id.recyclerView);
        RefreshLayout refreshLayout = findViewById(R.id.refreshLayout);
        QuanziPresent quanziPresent = new QuanziPresent(getActivity(), this, recyclerView, refreshLayout);
        // The request carries every String argument, such as queryUuid and queryCunMId, as a query
        // parameter.
        quanziPresent.setParams(getDParams(getPath()));
        quanziPresent.init();
    }

    /**
     * The default path. Each subclass overrides it to point the same list at another endpoint.
     */
    protected String getPath() {
        return "/squareList";
    }
}

/*
 * A base fragment. onCreateView returns an empty FrameLayout holding an optional preview. On the
 * first onResume, onCreateViewLazy runs: subclasses call super first, which reads the arguments
 * and registers on EventBus, and then call setContentView to swap the preview for their layout.
 * onDestroyView runs onDestroyViewLazy and clears the flag, so a recreated view is built lazily
 * again. findViewById searches only that root.
 */
package com.example.threelibrary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.model.UserInfo;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.TrStatic;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

/** The library's base fragment: shows a preview, builds its real view on the first resume. */
public class DLazyFragment extends Fragment {
    protected LayoutInflater inflater;
    public Activity thisActivity;
    public boolean hasEvenBus = false;
    public String queryUuid;
    public String queryCunMId;
    private FrameLayout root;
    private Bundle savedState;
    /**
     * This flag makes the lazy build happen once per view instance and is reset in onDestroyView.
     */
    private boolean lazyCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // Saved so that the lazy build, which happens later in onResume, still gets the state.
        savedState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        View preview = getPreviewLayout(inflater, root);
        if (preview != null) {
            root.addView(preview);
        }
        return root;
    }

    protected View getPreviewLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!lazyCreated) {
            lazyCreated = true;
            onCreateViewLazy(savedState);
        }
        onResumeLazy();
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
        // The arguments are read before registering, so any handler that runs already has
        // queryUuid and queryCunMId.
        initConfig();
        if (hasEvenBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onResumeLazy() {
    }

    @Override
    public void onDestroyView() {
        // The destroy hook runs only when the lazy build did, so an unresumed view does not try to
        // tear down what it never set up.
        if (lazyCreated) {
            lazyCreated = false;
            onDestroyViewLazy();
        }
        super.onDestroyView();
    }

    protected void onDestroyViewLazy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void initConfig() {
        thisActivity = getActivity();
        if (getArguments() != null) {
            queryUuid = getArguments().getString("queryUuid");
            queryCunMId = getArguments().getString("queryCunMId");
        }
    }

    /** Replaces the preview with the given layout. */
    public void setContentView(int layoutResId) {
        // Needs root, which exists only after onCreateView. The preview is discarded and the
        // layout is inflated straight into root.
        root.removeAllViews();
        inflater.inflate(layoutResId, root, true);
    }

    public <T extends View> T findViewById(int id) {
        return root.findViewById(id);
    }

    public TextView findTextView(int id) {
        return findViewById(id);
    }

    public Context getApplicationContext() {
        // requireContext throws IllegalStateException while the fragment is not attached.
        return requireContext().getApplicationContext();
    }

    /** getParams(url) plus every String argument of this fragment as a query parameter. */
    public RequestParams getDParams(String url) {
        RequestParams params = TrStatic.getParams(url);
        Bundle args = getArguments();
        if (args != null) {
            for (String key : args.keySet()) {
                // Only String values are sent. For example, arguments {queryUuid:"u1", page:2} add
                // queryUuid=u1 and skip page.
                if (args.get(key) instanceof String) {
                    params.addQueryStringParameter(key, args.getString(key));
                }
            }
        }
        return params;
    }

    /** True when the signed-in user is the one this page shows. */
    public boolean isAdmin() {
        UserInfo user = TrStatic.getUserInfo();
        // A missing user, a missing uuid or a null queryUuid all give false.
        return user != null && user.getUuid() != null && user.getUuid().equals(queryUuid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUtil event) {
        doEvent(event);
    }

    public void doEvent(EventUtil event) {
    }
}

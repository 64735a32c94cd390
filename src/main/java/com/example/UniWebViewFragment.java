/*
 * Builds a WebView in code, loads the "url" argument and exposes a Bridge to the page's
 * JavaScript. Each bridge call parses the JSON it receives and posts the result on the default
 * EventBus. DActivity's sendMsgToApp and onEvent subscribers then pick it up on the main thread,
 * because bridge methods are called off the UI thread.
 */
package com.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.example.threelibrary.model.SuperBean;
import com.example.threelibrary.util.EventUtil;
import com.example.threelibrary.util.ResultUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/** A WebView page ("url" argument) whose script talks to the app through the "android" object. */
public class UniWebViewFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new Bridge(), "android");
        // With no arguments or no "url" key, an empty WebView is returned.
        String url = getArguments() == null ? null : getArguments().getString("url");
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    /** The page's calls: a list answer, or an event with one place. */
    public static class Bridge {
        @JavascriptInterface
        public void sendMsgToApp(String json) {
            EventBus.getDefault().post(ResultUtil.getDataList(json, SuperBean.class));
        }

        @JavascriptInterface
        public void sendEventToApp(int typeCode, String json) {
            // The page's JSON becomes one SuperBean, wrapped with the caller's typeCode so that
            // doEvent handlers can filter on it.
            EventBus.getDefault().post(new EventUtil().setTypeCode(typeCode).setData(new Gson().fromJson(json, SuperBean.class)));
        }
    }
}

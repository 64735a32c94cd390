/*
 * Shows a text box whose title comes from the "title" extra. The publish button checks the text
 * and the sign-in, then sends it through TrStatic. Only a result of type 2 counts as published and
 * closes the screen.
 */
package com.example.threelibrary.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.DActivity;
import com.example.threelibrary.R;
import com.example.threelibrary.util.TrStatic;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/** Publishes a square text with /publishSquare, into the "fromCunMId" village when given. */
public class PublichCircleActivity extends DActivity {
    private EditText content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publich_circle);
        Minit(this);
        TextView title = findViewById(R.id.title);
        // "发布动态" is used when no "title" extra was given.
        title.setText(paramBundle.getString("title", "发布动态"));
        content = findViewById(R.id.content);
        findViewById(R.id.publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void publish() {
        String text = content.getText().toString().trim();
        // Text made only of spaces is empty after trim, so it is refused.
        if (text.isEmpty()) {
            TrStatic.toasty("请输入内容");
            return;
        }
        // When iflogin returns false, nothing is sent.
        if (!TrStatic.iflogin(true)) {
            return;
        }
        RequestParams params = TrStatic.getParams("/publishSquare");
        params.addQueryStringParameter("content", text);
        // The village key is added only when the extra exists, so without it the square is posted
        // with content alone.
        if (paramBundle.getString("fromCunMId") != null) {
            params.addQueryStringParameter("fromCunMId", paramBundle.getString("fromCunMId"));
        }
        TrStatic.getWebData(params, new TrStatic.XCallBack() {
            @Override
            public void onSuccess(String result, int type) {
                // Other result types are ignored: no message is shown and the screen stays open.
                if (type != 2) {
                    return;
                }
                TrStatic.toasty("发布成功");
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // After a failure the text stays in the box, so the user can tap publish again.
                TrStatic.toasty("发布失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
